package com.quariria.key.ta.cert;

/**
 * The certificate's validity as the engine prints it ("MMM dd HH:mm:ss yyyy z"). CertificateAdapter
 * copies startTime to and from the owner's name, and endTime to and from its value.
 */
public final class CertificateTaInfo {
    public String endTime;
    public String startTime;
}
