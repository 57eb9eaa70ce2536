package com.britevan.libbas.model;

/**
 * A result that is one string.
 */
public class SingleString {

    public String value;
}
