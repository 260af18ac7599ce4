/*
 * Stand-in for the key server's certificate authority (PKI keys): a root (type 1), a vehicle OEM
 * CA (type 2), a device OEM CA (type 3) and a friend CA, all EC P-256 made at start with the
 * served BouncyCastle. It signs the SDK's PKCS#10 requests into SE-root (5), vehicle (4) and
 * device (6) certificates and remembers every serial it issued.
 */
package com.quariria.stubs.keyserver;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class CertAuthority {
    static final int ROOT = 1;
    static final int VEHICLE_OEM = 2;
    static final int DEVICE_OEM = 3;
    static final int VEHICLE = 4;
    static final int SE_ROOT = 5;
    static final int DEVICE = 6;

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** What a serial was issued for; keyId links a device certificate to a key record. */
    static final class Issued {
        final int type;
        final String pem;
        final BigInteger serial;
        final String keyId;
        final long notAfter;

        Issued(int type, String pem, BigInteger serial, String keyId, long notAfter) {
            this.type = type;
            this.pem = pem;
            this.serial = serial;
            this.keyId = keyId;
            this.notAfter = notAfter;
        }
    }

    private static final class Ca {
        final X500Name name;
        final KeyPair keys;
        final Issued cert;

        Ca(X500Name name, KeyPair keys, Issued cert) {
            this.name = name;
            this.keys = keys;
            this.cert = cert;
        }
    }

    private final Provider bc = new BouncyCastleProvider();
    private final Map<BigInteger, Issued> issued = new HashMap<>();
    private final Map<String, KeyPair> vehicleKeys = new HashMap<>();
    private BigInteger nextSerial = BigInteger.valueOf(KeyServer.now());
    private final Ca root;
    private final Ca vehicleOem;
    private final Ca deviceOem;
    private final Ca friend;

    CertAuthority() {
        long now = KeyServer.now();
        KeyPair rootKeys = newKeyPair();
        X500Name rootName = new X500Name("CN=KEYSERVER.ROOT");
        root = new Ca(rootName, rootKeys, sign(ROOT, rootName, rootKeys, rootName,
                SubjectPublicKeyInfo.getInstance(rootKeys.getPublic().getEncoded()), true, now, now + 3650 * DAY, null));
        vehicleOem = newCa("CN=VEHICLE.OEM", VEHICLE_OEM, now);
        deviceOem = newCa("CN=DIGK.OWNR.CA", DEVICE_OEM, now);
        friend = newCa("CN=DIGK.FRND.CA", 0, now);
    }

    synchronized Issued chainCert(int type) {
        switch (type) {
            case ROOT:
                return root.cert;
            case VEHICLE_OEM:
                return vehicleOem.cert;
            case DEVICE_OEM:
                return deviceOem.cert;
            default:
                return null;
        }
    }

    /**
     * Signs a Base64 PKCS#10 request. Device certificates (type 6) whose subject names a friend key
     * (CN=DIGK.FRND...) come from the friend CA, so the SDK can tell them apart by issuer.
     */
    synchronized Issued signCsr(int type, String csrBase64, long notBefore, long notAfter, String keyId) {
        PKCS10CertificationRequest csr = parseCsr(csrBase64);
        Ca issuer = type == VEHICLE ? vehicleOem
                : type == DEVICE && csr.getSubject().toString().contains("CN=DIGK.FRND") ? friend : deviceOem;
        return sign(type, issuer.name, issuer.keys, csr.getSubject(), csr.getSubjectPublicKeyInfo(), false,
                notBefore, notAfter, keyId);
    }

    /**
     * The vehicle certificate: for the car's own request when it is a valid PKCS#10, else for a key
     * pair the server keeps for the vin.
     */
    synchronized Issued vehicleCert(String vin, String vehicleCsrBase64, long notBefore, long notAfter) {
        if (vehicleCsrBase64 != null && !vehicleCsrBase64.isEmpty()) {
            try {
                return signCsr(VEHICLE, vehicleCsrBase64, notBefore, notAfter, null);
            } catch (IllegalArgumentException notACsr) {
                // the car sent a digest rather than a request: fall back to the server's key
            }
        }
        KeyPair keys = vehicleKeys.get(vin);
        if (keys == null) {
            keys = newKeyPair();
            vehicleKeys.put(vin, keys);
        }
        return sign(VEHICLE, vehicleOem.name, vehicleOem.keys, new X500Name("CN=V." + vin),
                SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()), false, notBefore, notAfter, null);
    }

    /** A serial as the SDK reports it, in hex or in decimal. */
    synchronized Issued find(String serial) {
        if (serial == null || serial.isEmpty()) {
            return null;
        }
        try {
            Issued hit = issued.get(new BigInteger(serial, 16));
            if (hit != null) {
                return hit;
            }
        } catch (NumberFormatException ignored) {
            // not hex
        }
        try {
            return issued.get(new BigInteger(serial, 10));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Ca newCa(String dn, int type, long now) {
        KeyPair keys = newKeyPair();
        X500Name name = new X500Name(dn);
        Issued cert = sign(type, root.name, root.keys, name,
                SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()), true, now, now + 3650 * DAY, null);
        return new Ca(name, keys, cert);
    }

    private PKCS10CertificationRequest parseCsr(String csrBase64) {
        try {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(csrBase64.trim()));
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(bc)
                    .build(csr.getSubjectPublicKeyInfo()))) {
                throw new IllegalArgumentException("CSR signature does not verify");
            }
            return csr;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("not a PKCS#10 request: " + e.getMessage(), e);
        }
    }

    private Issued sign(int type, X500Name issuer, KeyPair issuerKeys, X500Name subject, SubjectPublicKeyInfo publicKey,
                        boolean ca, long notBefore, long notAfter, String keyId) {
        try {
            BigInteger serial = nextSerial;
            nextSerial = nextSerial.add(BigInteger.ONE);
            X509v3CertificateBuilder builder = new X509v3CertificateBuilder(issuer, serial, new Date(notBefore),
                    new Date(notAfter), subject, publicKey);
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
            X509CertificateHolder holder = builder.build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(bc)
                    .build(issuerKeys.getPrivate()));
            Issued result = new Issued(type, pem(holder.getEncoded()), serial, keyId, notAfter);
            issued.put(serial, result);
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("cannot issue certificate", e);
        }
    }

    private KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", bc);
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pem(byte[] der) {
        String body = Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der);
        return "-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----";
    }
}
