package com.britevan.imjmessage.bean;

/**
 * 视频通话: status 0 talked for time, 1 cancelled, 2 hung up, 3 not answered.
 */
public class MsgCallVideoBean {

    private int status;
    private String time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
