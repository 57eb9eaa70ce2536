package com.britevan.libuser.model;

/**
 * A notice of a comment on one of the user's videos: who wrote what, on which video.
 */
public class ApiCommentsMsg {

    public long id;
    public long videoId;
    public long userId;
    public String userName;
    public String content;
}
