/*
 * Name and value pair, used as the owner field of CertificateBundle.
 */
package com.quariria.security;

public final class Subject {

    public String name;
    public String value;
}
