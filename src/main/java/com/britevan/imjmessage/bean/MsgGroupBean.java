/*
 * Plain data for a group chat event message: one event text, read and set as given.
 */
package com.britevan.imjmessage.bean;

/**
 * 群聊相关事件.
 */
public class MsgGroupBean {

    private String eventText;

    public String getEventText() {
        return eventText;
    }

    public void setEventText(String eventText) {
        this.eventText = eventText;
    }
}
