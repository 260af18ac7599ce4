package com.quariria.key.ta.cert;

/**
 * CertificateAdapter copies taVersion to and from the owner's name, and taId to and from its
 * value.
 */
public final class CertificateTaInfo {
    public String taId;
    public String taVersion;
}
