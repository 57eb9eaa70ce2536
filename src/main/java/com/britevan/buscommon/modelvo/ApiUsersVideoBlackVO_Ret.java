/*
 * Reply type whose retObj carries one user's block state when parsed.
 */
package com.britevan.buscommon.modelvo;

import base.net.http.client.HttpRetObj;

public class ApiUsersVideoBlackVO_Ret extends HttpRetObj<ApiUsersVideoBlackVO> {
}
