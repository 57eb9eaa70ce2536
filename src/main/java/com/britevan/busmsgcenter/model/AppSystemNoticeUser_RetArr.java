/*
 * Reply type whose retArr holds the records of a notice's user list.
 */
package com.britevan.busmsgcenter.model;

import base.net.http.client.HttpRetArr;

public class AppSystemNoticeUser_RetArr extends HttpRetArr<AppSystemNoticeUser> {
}
