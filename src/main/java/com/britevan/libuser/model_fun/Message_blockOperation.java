package com.britevan.libuser.model_fun;

/**
 * type 1 adds userId to the block list, 0 removes it.
 */
public class Message_blockOperation {

    public int type;
    public long userId;
}
