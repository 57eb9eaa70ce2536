/*
 * Reply type whose retArr holds the user's system notices when parsed.
 */
package com.britevan.busmsgcenter.model;

import base.net.http.client.HttpRetArr;

public class AppHomeSystemNoticeVO_RetArr extends HttpRetArr<AppHomeSystemNoticeVO> {
}
