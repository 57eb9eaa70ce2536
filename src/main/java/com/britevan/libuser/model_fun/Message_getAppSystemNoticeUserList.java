package com.britevan.libuser.model_fun;

/**
 * Page pageIndex, from 1, of notice noticeId's user list.
 */
public class Message_getAppSystemNoticeUserList {

    public int noticeId;
    public int pageIndex;
    public int pageSize;
}
