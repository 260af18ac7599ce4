/*
 * Builds self-signed EC certificates carrying a hand-made attestation record and checks what
 * CertVerifyResult.parse reads from them. attested puts the given security level into both level
 * fields and takes the TEE-enforced list from the caller. One test puts a root of trust with an
 * unlocked device into that list. The other leaves the list empty.
 */
package com.quariria.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

/** The key attestation record getAttestation judges the device by. */
@RunWith(RobolectricTestRunner.class)
public class CertVerifyResultTest {

    /**
     * Each call makes a fresh P-256 key pair. The record follows the attestation layout: version
     * 3, attestation level, keymaster version 4, keymaster level, a two-byte challenge, an empty
     * unique id, an empty software-enforced list, then teeEnforced.
     */
    private static X509Certificate attested(int level, DERSequence teeEnforced) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();
        DERSequence record = new DERSequence(new ASN1Encodable[]{
                new ASN1Integer(3), new ASN1Enumerated(level), new ASN1Integer(4), new ASN1Enumerated(level),
                new DEROctetString(new byte[]{1, 2}), new DEROctetString(new byte[0]),
                new DERSequence(), teeEnforced});
        // Issuer CN=Android Keystore Key, subject CN=k, serial 1, valid from the epoch until now.
        // The record goes in as a non-critical extension, and the certificate is signed with the
        // private key of the pair it certifies.
        return new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(
                new X500Name("CN=Android Keystore Key"), BigInteger.ONE, new Date(0), new Date(), new X500Name("CN=k"),
                SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()))
                .addExtension(new ASN1ObjectIdentifier("1.3.6.1.4.1.11129.2.1.17"), false, record)
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())));
    }

    @Test
    public void teeRecordWithUnlockedBootloaderIsRead() throws Exception {
        // Root of trust: a 32-byte boot key, deviceLocked false and verified boot state 2, which
        // parse reports as UNVERIFIED below.
        DERSequence rootOfTrust = new DERSequence(new ASN1Encodable[]{
                new DEROctetString(new byte[32]), ASN1Boolean.FALSE, new ASN1Enumerated(2)});

        // The root of trust sits under explicit context tag 704 inside the TEE-enforced list.
        CertVerifyResult result = CertVerifyResult.parse(
                attested(1, new DERSequence(new DERTaggedObject(true, 704, rootOfTrust))));

        // Level 1 reads as TRUSTED_ENVIRONMENT in both level fields; with the device not locked,
        // the cert status has trusted false.
        assertEquals(CertVerifyResult.TrustLevel.TRUSTED_ENVIRONMENT, result.primaryLevel);
        assertEquals(CertVerifyResult.TrustLevel.TRUSTED_ENVIRONMENT, result.secondaryLevel);
        assertFalse(result.status.certStatus.get().trusted);
        assertEquals(CertStatus.CertVerifyState.UNVERIFIED, result.status.certStatus.get().verifyState);
    }

    @Test
    public void softwareRecordHasNoRootOfTrust() throws Exception {
        // Level 0 with an empty TEE list gives SOFTWARE and no certStatus at all, since there is
        // no root of trust to read.
        CertVerifyResult result = CertVerifyResult.parse(attested(0, new DERSequence()));

        assertEquals(CertVerifyResult.TrustLevel.SOFTWARE, result.primaryLevel);
        assertFalse(result.status.certStatus.isPresent());
    }
}
