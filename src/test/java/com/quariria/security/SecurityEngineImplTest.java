/*
 * Exercises SecurityEngine on the host from TA install to key use. Before each test, setUp creates
 * the engine and installs its TA, and tearDown calls SecurityEngine.destroy() so no engine state
 * carries over. Keys are addressed by the hex id KEY_ID. storeKey takes the key info, a 16-byte
 * value and a framed session key. Later calls read the key info back, encrypt and decrypt a
 * command, or build a device CSR.
 */
package com.quariria.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quariria.library.BaseApp;
import com.quariria.security.keystore.callback.TaCallback;
import com.quariria.security.keystore.error.TaException;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The security engine with its TA, on the software engine stand-in (the host's replacement for the
 * native library and the Android keystore).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SecurityEngineImplTest {

    /** The hex of a vin's lookup key, as the TA adapters name a key. */
    private static final String KEY_ID = "5553455231564940303030303030303120";
    /**
     * 16 ASCII bytes, so framed() writes a bit length of 128 and a byte length of 16.
     */
    private static final byte[] SESSION_KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    private SecurityEngine engine;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        engine = SecurityEngine.create(context);
        // -2 means that neither callback ran. onInstalled sets 0 and onError sets the error code,
        // so the assertion below also requires the install to finish before installTAWhiteBox
        // returns.
        final int[] installed = {-2};
        engine.installTAWhiteBox(context, new TaCallback() {
            @Override
            public void onInstalled() {
                installed[0] = 0;
            }

            @Override
            public void onError(TaException error) {
                installed[0] = error.getCode();
            }
        });
        assertEquals(0, installed[0]);
        assertTrue(engine.isInstalled(context));
    }

    @After
    public void tearDown() {
        // Releases the engine created in setUp before the next test creates a new one.
        SecurityEngine.destroy();
    }

    /** encKey as the engine takes it: a 15-byte frame header, then the AES key. */
    private static byte[] framed(byte[] key) {
        // For the 16-byte SESSION_KEY the frame is 31 bytes: byte 11 holds the bit length 128 (as
        // a signed byte), byte 12 is 1, byte 14 holds the byte length 16, the key starts at offset
        // 15, and every other header byte stays 0.
        byte[] frame = new byte[15 + key.length];
        frame[11] = (byte) (key.length * 8);
        frame[12] = 1;
        frame[14] = (byte) key.length;
        System.arraycopy(key, 0, frame, 15, key.length);
        return frame;
    }

    @Test
    public void storedKeyInfoIsReadBack() {
        // 153 bytes of key info, with bytes 38 through 69 set to '2'; getKeyInfo must return
        // exactly these bytes.
        byte[] keyInfo = new byte[153];
        Arrays.fill(keyInfo, 38, 70, (byte) '2');

        assertEquals(0, engine.storeKey(KEY_ID, keyInfo, new byte[16], framed(SESSION_KEY)));

        CryptoResult read = engine.getKeyInfo(KEY_ID);
        assertTrue(read.isSuccess());
        assertArrayEquals(keyInfo, read.data);
        // An id with no stored key gives a failed result, not empty data.
        assertFalse(engine.getKeyInfo("00").isSuccess());
    }

    @Test
    public void vehicleCommandIsEncryptedAndDecryptedBack() {
        assertEquals(0, engine.storeKey(KEY_ID, new byte[153], new byte[16], framed(SESSION_KEY)));
        byte[] command = {0x01, 0x10, 0x00, 0x02};

        CryptoResult packaged = engine.encryptData(KEY_ID, command);
        assertTrue(packaged.isSuccess());
        byte[] cipher = packaged.data;

        CryptoResult parsed = engine.decryptData(KEY_ID, cipher);
        assertTrue(parsed.isSuccess());
        assertArrayEquals(command, parsed.data);

        // Flipping the lowest bit of the last cipher byte must make decryptData fail, not return
        // altered plaintext.
        cipher[cipher.length - 1] ^= 1;
        assertFalse(engine.decryptData(KEY_ID, cipher).isSuccess());
    }

    @Test
    public void keyWithoutFrameHeaderIsRefused() {
        // A separate id keeps this refusal apart from the other tests. Passing the bare 16-byte
        // key without its 15-byte header returns -9801, and nothing is stored under the id.
        String keyId = KEY_ID + "01";
        assertEquals(-9801, engine.storeKey(keyId, new byte[153], new byte[16], SESSION_KEY));
        assertFalse(engine.getKeyInfo(keyId).isSuccess());
    }

    @Test
    public void deviceCsrCarriesTheCommonNameAndVerifies() throws Exception {
        CertificateBundle info = new CertificateBundle();
        // The key name must come back as the CN of the request subject.
        info.keyName = "DIGK.OWNR.12345678.VIN00000000000001.FFFFFFFFFFFF";

        CryptoResult csr = engine.requestCSR(KEY_ID, CertificateOwner.Owner.Device, info);

        assertTrue(csr.message, csr.isSuccess());
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(csr.data);
        // The DER from requestCSR parses as a PKCS#10 request whose signature checks against its
        // own public key, so it is signed by the key it carries.
        assertTrue(request.isSignatureValid(new JcaContentVerifierProviderBuilder()
                .build(request.getSubjectPublicKeyInfo())));
        // The subject is built as O and OU "default", the key name as CN, and C "CN".
        assertEquals(new X500Name("O=default,OU=default,CN=" + info.keyName + ",C=CN"), request.getSubject());
        assertNotNull(request.getSubjectPublicKeyInfo());
    }
}
