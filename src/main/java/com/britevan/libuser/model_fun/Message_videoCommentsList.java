package com.britevan.libuser.model_fun;

/**
 * Page page, from 1, of the video comment notices.
 */
public class Message_videoCommentsList {

    public int page;
    public int pageSize;
}
