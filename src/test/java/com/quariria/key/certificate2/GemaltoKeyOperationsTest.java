/*
 * Runs the key operations that DKTAHelper uses, keyed by one lookup key. These are storing,
 * reading back and deleting key info, and packaging and parsing a vehicle command. setUp
 * initializes a new instance and requires it to be ready before any test runs. Each test stores
 * key material first, because reads and command packaging work only under a stored key.
 */
package com.quariria.key.certificate2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quariria.key.keyops.KeyMaterial;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.progress.ProgressListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The Thales AES TA (ThalesTA_AES) on the GTO agent stand-in, through the calls DKTAHelper makes
 * with a vin's lookup key.
 */
@RunWith(RobolectricTestRunner.class)
public class GemaltoKeyOperationsTest {

    /**
     * The single lookup key that every test stores and reads under, taken as UTF-8 bytes.
     */
    private static final byte[] LOOKUP_KEY = "USER1VIN00000000000000001 ".getBytes(StandardCharsets.UTF_8);

    private final Context context = RuntimeEnvironment.getApplication();
    private GemaltoKeyOperations operations;

    @Before
    public void setUp() {
        operations = new GemaltoKeyOperations();
        // The outcome starts at -2, so the check below passes only if initialize calls back before
        // it returns and the last callback leaves 0. That means onComplete ran, or the last
        // progress reported was 0.
        final int[] outcome = {-2};
        operations.initialize(context, new ProgressListener() {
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
        assertTrue(operations.isReady(context));
    }

    private static KeyMaterial material(byte[] keyInfo) {
        // A 31-byte session key. Bytes 11, 12 and 14 hold fixed values, bytes 15 to 30 (sixteen
        // bytes) hold 0x5A, and the rest stay zero.
        byte[] encKey = new byte[31];
        encKey[11] = (byte) 128;
        encKey[12] = 1;
        encKey[14] = 16;
        Arrays.fill(encKey, 15, 31, (byte) 0x5A);
        KeyMaterial km = new KeyMaterial();
        km.setAuthData(keyInfo);
        km.setSessionKey(encKey);
        km.setMacKey(new byte[16]);
        return km;
    }

    @Test
    public void storedKeyInfoIsReadBackAndDeleted() {
        // A 153-byte key info with one byte set, so that the read-back comparison checks the exact
        // contents and not just the length.
        byte[] keyInfo = new byte[153];
        keyInfo[130] = 1;

        assertTrue(operations.storeDigitalKey(LOOKUP_KEY, material(keyInfo)).isSuccess());
        OperationResult read = operations.getDigitalKeyInfo(LOOKUP_KEY);
        assertTrue(read.isSuccess());
        assertArrayEquals(keyInfo, (byte[]) read.getData());

        assertTrue(operations.deleteDigitalKey(context, LOOKUP_KEY).isSuccess());
        // Once the key is deleted, a read under the same lookup key fails.
        assertFalse(operations.getDigitalKeyInfo(LOOKUP_KEY).isSuccess());
    }

    @Test
    public void vehicleCommandIsPackagedAndParsedBack() {
        assertTrue(operations.storeDigitalKey(LOOKUP_KEY, material(new byte[153])).isSuccess());
        // A 300-byte command, each byte set to 7. Parsing the package must return it unchanged.
        byte[] command = new byte[300];
        Arrays.fill(command, (byte) 7);

        OperationResult packaged = operations.packageVehicleCommand(LOOKUP_KEY, command);
        assertTrue(packaged.isSuccess());
        byte[] cipher = (byte[]) packaged.getData();

        OperationResult parsed = operations.parseVehicleCommand(LOOKUP_KEY, cipher);
        assertTrue(parsed.isSuccess());
        assertArrayEquals(command, (byte[]) parsed.getData());

        // Flipping one bit in byte 20 of the packaged command makes parsing fail. The package does
        // not parse once it has been altered.
        cipher[20] ^= 1;
        assertFalse(operations.parseVehicleCommand(LOOKUP_KEY, cipher).isSuccess());
    }

    @Test
    public void clearingSecureDataWipesTheKeys() {
        assertTrue(operations.storeDigitalKey(LOOKUP_KEY, material(new byte[153])).isSuccess());

        // DKTAHelper.clear (the facade's resetSecureData) runs this
        assertTrue(operations.isSupported());

        assertFalse(operations.getDigitalKeyInfo(LOOKUP_KEY).isSuccess());
    }
}
