package com.britevan.buscommon.modelvo;

/**
 * Whether the signed-in user has blocked userId.
 */
public class ApiUsersVideoBlackVO {

    public long userId;
    public boolean blocked;
}
