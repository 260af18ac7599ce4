package com.quariria.security.util;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * Android key attestation record of a keystore certificate (extension 1.3.6.1.4.1.11129.2.1.17):
 * the security levels of the attestation and of the key, and the root of trust of the
 * TEE-enforced authorization list.
 */
public final class CertVerifyResult {

    private static final String KEY_DESCRIPTION_OID = "1.3.6.1.4.1.11129.2.1.17";
    private static final int ROOT_OF_TRUST_TAG = 704;

    /** SecurityLevel, in the order of the record's ENUMERATED values. */
    public enum TrustLevel {
        SOFTWARE, TRUSTED_ENVIRONMENT, STRONG_BOX
    }

    /** The TEE-enforced authorization list; only its root of trust is read. */
    public static final class EnforcedList {
        public OptionalValue<CertStatus> certStatus = OptionalValue.empty();
    }

    /** attestationSecurityLevel. */
    public TrustLevel primaryLevel = TrustLevel.SOFTWARE;
    /** keymasterSecurityLevel (keyMintSecurityLevel). */
    public TrustLevel secondaryLevel = TrustLevel.SOFTWARE;
    public EnforcedList status = new EnforcedList();

    /**
     * Reads the attestation record of the certificate. A certificate without a readable record
     * gives software levels and no root of trust.
     */
    public static CertVerifyResult parse(X509Certificate certificate) {
        CertVerifyResult result = new CertVerifyResult();
        try {
            byte[] extension = certificate.getExtensionValue(KEY_DESCRIPTION_OID);
            if (extension == null) {
                return result;
            }
            ASN1Sequence record = (ASN1Sequence) ASN1Primitive.fromByteArray(
                    ASN1OctetString.getInstance(extension).getOctets());
            result.primaryLevel = level(record.getObjectAt(1));
            result.secondaryLevel = level(record.getObjectAt(3));
            ASN1Sequence teeEnforced = (ASN1Sequence) record.getObjectAt(7);
            for (ASN1Encodable item : teeEnforced.toArray()) {
                ASN1TaggedObject tagged = (ASN1TaggedObject) item;
                if (tagged.getTagNo() == ROOT_OF_TRUST_TAG) {
                    ASN1Sequence rootOfTrust = (ASN1Sequence) tagged.getObject();
                    boolean locked = ASN1Boolean.getInstance(rootOfTrust.getObjectAt(1)).isTrue();
                    int state = ASN1Enumerated.getInstance(rootOfTrust.getObjectAt(2)).intValueExact();
                    result.status.certStatus = OptionalValue.of(
                            new CertStatus(locked, CertStatus.CertVerifyState.values()[state]));
                }
            }
        } catch (RuntimeException | java.io.IOException e) {
            // an unreadable record counts as none
        }
        return result;
    }

    private static TrustLevel level(ASN1Encodable value) {
        return TrustLevel.values()[ASN1Enumerated.getInstance(value).intValueExact()];
    }
}
