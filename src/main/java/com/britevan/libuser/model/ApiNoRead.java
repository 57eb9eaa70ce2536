package com.britevan.libuser.model;

/**
 * How many system notices are unread.
 */
public class ApiNoRead {

    public int count;
}
