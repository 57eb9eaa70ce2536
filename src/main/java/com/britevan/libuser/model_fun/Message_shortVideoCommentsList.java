package com.britevan.libuser.model_fun;

/**
 * Page page, from 1, of the short-video comment notices.
 */
public class Message_shortVideoCommentsList {

    public int page;
    public int pageSize;
}
