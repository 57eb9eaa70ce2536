/*
 * Reply type whose retObj wraps a single string value.
 */
package com.britevan.libbas.model;

import base.net.http.client.HttpRetObj;

public class SingleString_Ret extends HttpRetObj<SingleString> {
}
