package com.britevan.libbas.model;

/**
 * The result of a call that answers only its code and message.
 */
public class HttpNone {
}
