/*
 * Plain mutable certificate record: identifiers, the certificate string, serial, owner Subject,
 * issuer, alias, timestamp and a nested CertificateDetail. SecurityEngine's getCertificateInfo and
 * requestCSR take it as an argument.
 */
package com.quariria.security;

public class CertificateBundle {

    public String appId;
    public String keyName;

    public String certificate;

    public String serial;
    public Subject owner;
    public String subject;
    public String signature;
    public String issuer;
    public String alias;
    public long timestamp;

    public CertificateDetail detail;
}
