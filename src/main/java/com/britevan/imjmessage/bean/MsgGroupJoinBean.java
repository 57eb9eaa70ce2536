/*
 * Plain data for a group join welcome message: the joining user's name and id, each with a getter
 * and setter.
 */
package com.britevan.imjmessage.bean;

/**
 * 入群欢迎.
 */
public class MsgGroupJoinBean {

    private String userName;
    private long userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
