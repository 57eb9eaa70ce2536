package com.britevan.imjmessage.bean;

/**
 * 视频通话: the same record as a voice call's.
 */
public class MsgCallVideoBean extends MsgCallVoiceBean {
}
