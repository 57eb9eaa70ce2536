package com.britevan.libuser.model;

import base.net.http.client.HttpRetObj;

/**
 * Reply type whose retObj holds the count of unread system notices.
 */
public class ApiNoRead_Ret extends HttpRetObj<ApiNoRead> {
}
