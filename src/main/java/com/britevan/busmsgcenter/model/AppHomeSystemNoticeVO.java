package com.britevan.busmsgcenter.model;

/**
 * A system notice in the user's notice list.
 */
public class AppHomeSystemNoticeVO {

    public long id;
    public String title;
    public String content;
    public boolean read;
}
