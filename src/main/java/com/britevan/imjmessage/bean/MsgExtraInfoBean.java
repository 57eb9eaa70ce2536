package com.britevan.imjmessage.bean;

/**
 * What the app keeps beside a message: played or opened, and an own voice message's review state (1 waiting, 2 failed) and text.
 */
public class MsgExtraInfoBean {

    private boolean clicked;
    private int voiceSendStatus;
    private String voiceExamineMsg;

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getVoiceSendStatus() {
        return voiceSendStatus;
    }

    public void setVoiceSendStatus(int voiceSendStatus) {
        this.voiceSendStatus = voiceSendStatus;
    }

    public String getVoiceExamineMsg() {
        return voiceExamineMsg;
    }

    public void setVoiceExamineMsg(String voiceExamineMsg) {
        this.voiceExamineMsg = voiceExamineMsg;
    }
}
