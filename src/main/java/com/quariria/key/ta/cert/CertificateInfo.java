/*
 * Plain mutable holder for certificate fields that CertificateAdapter fills from, and copies back
 * into, the engine's CertificateBundle, with nested spec and validity parts.
 */
package com.quariria.key.ta.cert;

/**
 * 证书信息
 */
public class CertificateInfo {
    public String version;
    public String algorithm;
    public String certificateType;
    public String serialNumber;
    public long validUntil;
    public String deviceId;
    public String issuer;
    public String vehicleId;
    public String subject;
    public CertificateTaInfo taInfo;
    public CertificateSpec certificateSpec;
}
