/*
 * Plain data for a voice chat message: its duration as a string and the recording URL.
 */
package com.britevan.imjmessage.bean;

/**
 * 语音: time in seconds, or milliseconds when above 1000.
 */
public class MsgVoiceBean {

    /**
     * A string, so it must be parsed before it is compared against 1000.
     */
    private String time;
    private String recordUrl;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }
}
