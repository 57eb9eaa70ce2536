/*
 * Reply type for calls that answer only a code and message; its retObj has no fields.
 */
package com.britevan.libbas.model;

import base.net.http.client.HttpRetObj;

public class HttpNone_Ret extends HttpRetObj<HttpNone> {
}
