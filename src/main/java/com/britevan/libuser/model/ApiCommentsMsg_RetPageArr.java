/*
 * Paged reply type whose retObj holds one page of comment notices and the total.
 */
package com.britevan.libuser.model;

import base.net.http.client.HttpPage;
import base.net.http.client.HttpRetObj;

public class ApiCommentsMsg_RetPageArr extends HttpRetObj<HttpPage<ApiCommentsMsg>> {
}
