package com.britevan.busmsgcenter.model;

/**
 * A record in a system notice's user list; id is what clearNoticeMsg removes with type 2.
 */
public class AppSystemNoticeUser {

    public long id;
    public long userId;
    public String userName;
}
