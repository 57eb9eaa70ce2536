package com.britevan.libuser.model_fun;

/**
 * type 1: objId is a notice, removed with its user list; type 2: objId is a record of a notice's
 * user list.
 */
public class Message_clearNoticeMsg {

    public long objId;
    public int type;
}
