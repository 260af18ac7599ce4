package com.quariria.security;

/**
 * One relative name of a certificate subject (for example "CN" and its value), in the order
 * requestCSR lists them for nativeCreateCSR.
 */
public final class SubjectItem {

    public final String name;
    public final String value;

    public SubjectItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
