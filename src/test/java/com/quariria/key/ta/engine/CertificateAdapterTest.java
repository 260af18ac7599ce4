/*
 * Drives CertificateAdapter with certificates minted inside the test. setUp initializes the
 * adapter and makes two 256-bit EC key pairs. issue signs X.509 certificates with Bouncy Castle
 * and returns PEM, and deviceCertificate has the adapter produce a PKCS#10 request whose subject
 * and public key are then certified by a chosen key. One test stores a root, an intermediate and a
 * device certificate under the same lookup key and reads the device certificate's fields back. The
 * other signs the device certificate with the root key instead of the intermediate and expects
 * storage to fail with code -3. tearDown destroys the SecurityEngine after each test.
 */
package com.quariria.key.ta.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quariria.key.cert.CertInfo;
import com.quariria.key.components.implementation.http.bean.CertItemBean;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.library.BaseApp;
import com.quariria.security.SecurityEngine;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The QuariRia PKI TA on the software engine stand-in: device CSR, certificate chain and the
 * certificate info the key checks read (issuer, subject, validity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CertificateAdapterTest {

    /**
     * Every store, request and read below uses this same key; its UTF-8 bytes include the trailing
     * space.
     */
    private static final byte[] LOOKUP_KEY = "USER1VIN00000000000000001 ".getBytes(StandardCharsets.UTF_8);
    /**
     * These bounds are the validity of every issued certificate and are later compared with the
     * parsed start and end times.
     */
    private static final Date NOT_BEFORE = new Date(1704067200000L); // 2024-01-01 00:00:00 GMT
    private static final Date NOT_AFTER = new Date(2019686400000L); // 2034-01-01 00:00:00 GMT

    private CertificateAdapter operations;
    private KeyPair root;
    private KeyPair deviceCa;

    @Before
    public void setUp() throws Exception {
        operations = new CertificateAdapter();
        // -2 marks that no callback has run yet. The assertion needs onComplete's 0, so
        // initialization must finish before initialize returns, and a progress report after
        // completion would overwrite it.
        final int[] outcome = {-2};
        operations.initialize(RuntimeEnvironment.getApplication(), new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                outcome[0] = progress;
            }

            @Override
            public void onComplete() {
                outcome[0] = 0;
            }
        });
        assertEquals(0, outcome[0]);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        root = generator.generateKeyPair();
        deviceCa = generator.generateKeyPair();
    }

    @After
    public void tearDown() {
        SecurityEngine.destroy();
    }

    /**
     * Builds a certificate with the given issuer and subject names, serial and the fixed validity,
     * signs it with SHA256withECDSA, and returns it as PEM, so signer must be an EC private key.
     * Giving the same name as subject and issuer, together with the subject's own key, makes a
     * self-signed root.
     */
    private static String issue(String subject, SubjectPublicKeyInfo key, String issuer, PrivateKey signer,
                                long serial) throws Exception {
        X509CertificateHolder cert = new X509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(serial),
                NOT_BEFORE, NOT_AFTER, new X500Name(subject), key)
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer));
        StringWriter pem = new StringWriter();
        // Closing the writer flushes the PEM into the StringWriter before it is read.
        try (JcaPEMWriter writer = new JcaPEMWriter(pem)) {
            writer.writeObject(cert);
        }
        return pem.toString();
    }

    /**
     * Wraps the PEM in a CertItemBean with its numeric type and converts it through
     * CertInfo.fromBean, the form storeCertificate takes; the tests use 1 for the root, 3 for the
     * CA and 6 for the device certificate.
     */
    private static CertInfo cert(int type, String pem) {
        CertItemBean bean = new CertItemBean();
        bean.setCertType(type);
        bean.setCertContent(pem);
        return CertInfo.fromBean(bean);
    }

    private String deviceCertificate(PrivateKey issuerKey) throws Exception {
        CertificateInfo subject = new CertificateInfo();
        subject.deviceId = "DIGK.FRND.12345678.KEY1.000000000000";
        // Type 6 matches the type used later to store the resulting device certificate. The result
        // data holds the DER bytes of a PKCS#10 request whose subject carries the deviceId set
        // here.
        OperationResult csr = operations.requestVehicleDataWithCallback(LOOKUP_KEY, 6, subject);
        assertTrue(csr.isSuccess());
        PKCS10CertificationRequest request = new PKCS10CertificationRequest((byte[]) csr.getData());
        // The request's own subject and public key are certified under the issuer name
        // CN=DIGK.FRND.CA with serial 77; the key passed in decides whether the signature matches
        // the stored CA.
        return issue(request.getSubject().toString(), request.getSubjectPublicKeyInfo(), "CN=DIGK.FRND.CA",
                issuerKey, 77);
    }

    @Test
    public void deviceCertificateChainIsStoredAndItsInfoRead() throws Exception {
        SubjectPublicKeyInfo rootKey = SubjectPublicKeyInfo.getInstance(root.getPublic().getEncoded());
        SubjectPublicKeyInfo caKey = SubjectPublicKeyInfo.getInstance(deviceCa.getPublic().getEncoded());
        // The root is self-signed with serial 1 and the CA is issued by the root with serial 2.
        // Both are stored before the device certificate, so the chain is already present when it
        // arrives.
        assertTrue(operations.storeCertificate(LOOKUP_KEY,
                cert(1, issue("CN=TEST.ROOT", rootKey, "CN=TEST.ROOT", root.getPrivate(), 1))).isSuccess());
        assertTrue(operations.storeCertificate(LOOKUP_KEY,
                cert(3, issue("CN=DIGK.FRND.CA", caKey, "CN=TEST.ROOT", root.getPrivate(), 2))).isSuccess());

        assertTrue(operations.storeCertificate(LOOKUP_KEY, cert(6, deviceCertificate(deviceCa.getPrivate())))
                .isSuccess());

        // The assertion messages print the actual issuer and subject if the contains checks fail.
        CertificateInfo info = (CertificateInfo) operations.getCertificateInfo(LOOKUP_KEY).getData();
        assertTrue(info.issuer, info.issuer.contains("CN=DIGK.FRND"));
        assertTrue(info.subject, info.subject.contains("CN=DIGK.FRND.12345678.KEY1.000000000000"));
        // Serial 77 comes back as uppercase hex: 77 = 4 × 16 + 13, which is 4D.
        assertEquals("4D", info.serialNumber);
        assertEquals("3", info.version);
        // The times come back as text in month, day, time, year and zone order. Locale.US keeps
        // the month names English whatever the JVM locale, and the parsed dates must equal the
        // issued bounds exactly.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);
        assertEquals(NOT_BEFORE, format.parse(info.taInfo.startTime));
        assertEquals(NOT_AFTER, format.parse(info.taInfo.endTime));
    }

    @Test
    public void deviceCertificateFromAnotherCaIsRefused() throws Exception {
        SubjectPublicKeyInfo rootKey = SubjectPublicKeyInfo.getInstance(root.getPublic().getEncoded());
        SubjectPublicKeyInfo caKey = SubjectPublicKeyInfo.getInstance(deviceCa.getPublic().getEncoded());
        // These two stores are not asserted here; the first test shows the same calls succeed.
        operations.storeCertificate(LOOKUP_KEY,
                cert(1, issue("CN=TEST.ROOT", rootKey, "CN=TEST.ROOT", root.getPrivate(), 1)));
        operations.storeCertificate(LOOKUP_KEY,
                cert(3, issue("CN=DIGK.FRND.CA", caKey, "CN=TEST.ROOT", root.getPrivate(), 2)));

        // The device certificate names CN=DIGK.FRND.CA as issuer but is signed with the root's
        // key, so its signature does not verify against the stored CA certificate.
        OperationResult stored = operations.storeCertificate(LOOKUP_KEY, cert(6, deviceCertificate(root.getPrivate())));

        assertFalse(stored.isSuccess());
        // The refusal comes back as a result code rather than an exception.
        assertEquals(-3, stored.getCode());
    }
}
