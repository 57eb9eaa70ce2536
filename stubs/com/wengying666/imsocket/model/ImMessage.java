package com.wengying666.imsocket.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the IM socket library's message, which is not served: just the fields the chat
 * list reads.
 */
public class ImMessage {

    /**
     * messageType, and messageContent: the kind's own JSON as text.
     */
    public JSONObject jsonMsg;
    public boolean sendFromMy;
    public long msgCId;
    /**
     * Milliseconds.
     */
    public long createTime;
    /**
     * The sender's avatar, name, sex, age, wealthGradeImg and nobleGradeImg.
     */
    public JSONObject sender_UGID_extraInfo;
    public long senderId;
    public int sendStatus;
}
