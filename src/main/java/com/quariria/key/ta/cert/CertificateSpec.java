/*
 * Key usage, naming and public-key fields of a certificate, copied to and from the bundle's
 * CertificateDetail.
 */
package com.quariria.key.ta.cert;

/**
 * 基础的证书信息
 */
public final class CertificateSpec {
    public int keyUsage;
    public String country;
    public byte[] publicKeyBytes;
    public String organization;
    public String commonName;
}
