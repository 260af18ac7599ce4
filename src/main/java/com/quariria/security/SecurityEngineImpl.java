package com.quariria.security;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.quariria.security.keystore.SecurityTaClient;
import com.quariria.security.keystore.callback.TaCallback;
import com.quariria.security.keystore2.ClassLoaderHelper;
import com.quariria.security.keystore2.WrappedKeyStore;
import com.quariria.security.parse.BinaryMessage;
import com.quariria.security.storage.DeviceIdProvider;
import com.quariria.security.storage.StorageDirs;
import com.quariria.security.util.CertStatus;
import com.quariria.security.util.CertVerifyResult;
import com.quariria.security.util.OptionalValue;

public class SecurityEngineImpl extends SecurityEngine {

    private static final String TAG = "SecurityEngineImpl";

    private static final int AES_KEY_HEADER_SIZE = 12;

    /**
     * Width of the big-endian block counter that calcKeyMaterial places between the shared secret
     * and the shared info; only its last byte changes, from 1 to 2.
     */
    private static final byte QUARIRIA_COUNTER_LENGTH = 4;
    private static final int QUARIRIA_MAX_SIGNAURE_LENGTH = 512;
    /**
     * The first 16 bytes of the counter-1 digest in calcKeyMaterial become the session IV.
     */
    private static final int QUARIRIA_SESSION_IV_LENGTH = 16;
    /**
     * Session and decrypt keys are 16 bytes; deriveSessionKey trims a longer incremented key back
     * to this size and rejects a shorter one.
     */
    private static final int QUARIRIA_SESSION_KEY_LENGTH = 16;
    private static final int QUARIRIA_SHA256_OUTPUT_LEN = 32;
    /**
     * Size of the tag that encryptSessionData appends and decryptSessionData strips from the end
     * of a session message.
     */
    private static final int QUARIRIA_HMAC_SHA256_OUTPUT_LEN = 32;
    private static final int QUARIRIA_HMAC_KEY_LEN = 32;
    /**
     * Set only by initializeNativeLibs, under the class lock, and only to true once
     * nativeClassInit has reported success.
     */
    private static boolean sLibLoaded;
    /**
     * Fingerprints here are the first 6 bytes of a SHA-256 digest, and the auth and session
     * packets carry them in a 6-byte field.
     */
    private static final int QUARIRIA_SHORT_FINGERPRINT_LENGTH = 6;

    /**
     * Number of ECDH secret bytes copied into the key-derivation input; a derived secret shorter
     * than 32 bytes makes that copy throw.
     */
    private static final byte QUARIRIA_SHARED_KEY_LENGTH = 32;
    /**
     * An uncompressed EC point is one 0x04 prefix byte plus two 32-byte coordinates, 1 + 32 + 32 =
     * 65 bytes, which fixes the offsets used in every packet layout here.
     */
    private static final byte QUARIRIA_EC_PUBKEY_LENGTH = 65;
    /**
     * Two 65-byte public keys back to back: the local temporary key followed by the remote one, 65
     * + 65 = 130.
     */
    private static final int QUARIRIA_SHARED_INFO_LENGTH = 130;
    /**
     * Fixed length of the encrypted SE root public key field in the SE-root session packet;
     * decomposeSessionSERootPacket rejects any other length byte.
     */
    private static final byte QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH = 80;

    /**
     * Returned by nativeObjectInit in the constructor, passed to each instance native call, and
     * set to 0 by doDestroy.
     */
    private long mNativeHandle;
    /**
     * Filled by the constructor and again by initTA if it is still null; every TA operation in
     * this class goes through it.
     */
    private SecurityTaClient securityTA;
    /**
     * One KeyState per keyId, holding the temporary key pair, remote key, shared secret and
     * derived session keys; it is read and filled only inside the synchronized getLink, and no
     * entry is ever removed here.
     */
    private Map<String, KeyState> mLinks = new HashMap<>();
    /**
     * Held weakly so the engine does not keep the Context alive; get() can return null once the
     * Context has been collected.
     */
    private WeakReference<Context> mContext;
    // Two interleaved guard counters; one always stays odd, the other even.
    private static int guardCounter;
    private static int guardIndex;
    /**
     * Set once by initByteTable; buildLookupName reads deltas from it and the alias helpers read
     * its entry 38 as a lookup argument.
     */
    private static byte[] byteTable;
    /**
     * Set by initByteTable to 16 or 77 depending on the guard branch taken; the alias helpers use
     * only its low two bits, tableMode & 3.
     */
    private static int tableMode;
    private static char[] charTable;

    private static native int nativeClassInit();

    /**
     * Creates the native engine state and returns the handle stored in mNativeHandle; it has to
     * run after the library is loaded, or the JNI call fails with UnsatisfiedLinkError.
     */
    private native long nativeObjectInit(Object context, String deviceId, String packageStorageDir, String workingDir, String nativeLibsDir);

    private native int nativeDestroy(long nativeHandle);

    /**
     * Stores the key and IV under keyId together with the 15-byte header split off the
     * configuration by storeKey.
     */
    private native int nativeStoreKey(long nativeHandle, String keyId, byte[] key, byte[] initVector, byte[] header);

    private native int nativeDeleteKey(long nativeHandle, String keyId);

    /**
     * Like the encrypt, decrypt, auth and session natives, returns a 4-byte big-endian status
     * followed by a payload, or null; the Java callers split that buffer themselves.
     */
    private native byte[] nativeKeyInfo(long nativeHandle, String keyId);

    private native byte[] nativeEncryptData(long nativeHandle, String keyId, byte[] data);

    private native byte[] nativeDecryptData(long nativeHandle, String keyId, byte[] data);

    private native int nativeSetAESMode(long nativeHandle, int mode);

    private native byte[] nativeRequestAuth(long nativeHandle, String keyId);

    private native byte[] nativeRequestSession(long nativeHandle, String keyId, byte[] input);

    private native int nativeVerifySession(long nativeHandle, String keyId, byte[] id);

    private native int nativeRegisterSession(long nativeHandle, String keyId, byte[] bArr, byte[] bArr2);

    /**
     * Returns JSON text describing the certificate; getCertificateInfo passes it on to
     * parseCertificateInfoFromStr.
     */
    private native byte[] nativeGetCertificateInfo(long nativeHandle, byte[] certificate);

    /**
     * Builds a CSR from the subject parts and the public key bytes; requestCSR passes the owner's
     * numeric level as certType.
     */
    private native byte[] nativeCreateCSR(long nativeHandle, String keyId, int certType, List<SubjectItem> subject, byte[] publicKey);

    /**
     * Adds value to the byte array read as a big number; deriveSessionKey uses it with 1 to step
     * the session key before each encryption.
     */
    private native byte[] nativeAddToBigNumber(long nativeHandle, byte[] data, int value);

    /**
     * caCertificates carries the intermediate certificates; on failure native code puts a detail
     * code in errCode[0], and callers treat a negative return as failure.
     */
    private native int nativeVerifyCertificate(long nativeHandle, byte[] certificate, byte[] rootCertificate, List<byte[]> caCertificates, byte[] errCode);

    private native String nativeGetSdkVersion();

    static {
        // guardCounter is seeded before initByteTable runs because that method reads it to choose
        // its branch.
        guardCounter = 1;
        byteTable = null;
        initCharTable();
        initByteTable();
        // The library counts as unloaded until initializeNativeLibs succeeds.
        sLibLoaded = false;
        int guard = guardIndex + 51;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object foo = null;
            foo.hashCode();
        }
    }

    /**
     * Prepares the working directory, reads the device id, creates the native engine state and
     * grabs the TA client; the native library must already be loaded through initializeNativeLibs.
     */
    public SecurityEngineImpl(Context context) {
        super();

        mContext = new WeakReference<>(context);

        // Both directories come from the same StorageDirs call, so native code receives the same
        // path for package storage and working directory.
        String packageStorageDir = StorageDirs.getStorageDir(context);
        String workingDir = StorageDirs.getStorageDir(context);

        String nativeLibsDir = context.getApplicationInfo().nativeLibraryDir;
        // The working directory is created if missing; a false result from mkdirs is only logged,
        // and construction goes on regardless.
        File dir = new File(workingDir);
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            Log.i(TAG, "mkdirs result is " + result + "when install " + TAG);
        }

        String did = DeviceIdProvider.getDeviceId(context);
        Log.i(TAG, "Initialize Quariria Security Engine deviceId '" + did + ", " + workingDir);

        // The native side gets the Context, device id, both storage paths and the native library
        // directory; the returned handle is used by every later instance native call.
        mNativeHandle = nativeObjectInit(context, did, packageStorageDir, workingDir, nativeLibsDir);

        // The TA client is a process-wide singleton, so all engines share it.
        securityTA = SecurityTaClient.getInstance();
    }

    private static String transformChars(int[] arg, boolean reverse, String str) {
        try {
            byte[] ba = null;
            if (str != null) {
                int guard = guardIndex + 41;
                guardCounter = guard % 128;
                if (guard % 2 == 0) {
                    ba = str.getBytes("ISO-8859-1");
                    int unused = 2 / 0;
                } else {
                    ba = str.getBytes("ISO-8859-1");
                }
            }
            int offset = arg[0];
            int length = arg[1];
            int vflag = arg[2];
            int shift = arg[3];
            char[] output = new char[length];
            System.arraycopy(charTable, offset, output, 0, length);

            if (ba != null) {
                char[] tmpA = new char[length];
                char tmpB = 0;

                for (int i = 0; i < length; i++) {
                    if (ba[i] == 1) {
                        tmpA[i] = (char) ((output[i] << 1) + 1 - tmpB);
                    } else {
                        tmpA[i] = (char) ((output[i] << 1) - tmpB);
                    }
                    tmpB = tmpA[i];
                    int guard = guardCounter + 23;
                    guardIndex = guard % 128;
                }
                output = tmpA;
            }
            if (shift > 0) {
                int guard = guardIndex + 23;
                guardCounter = guard % 128;
                if (guard % 2 != 0) {
                    char[] output_2 = new char[length];
                    System.arraycopy(output, 0, output_2, 0, length);
                    System.arraycopy(output_2, 0, output, length - shift, shift);
                    System.arraycopy(output_2, shift, output, 0, length - shift);
                } else {
                    char[] output_1 = new char[length];
                    System.arraycopy(output, 1, output_1, 0, length);
                    System.arraycopy(output_1, 0, output, length << shift, shift);
                    System.arraycopy(output_1, shift, output, 0, length * shift);
                }
            }
            if (reverse) {
                int guard = guardCounter + 17;
                guardIndex = guard % 128;
                char[] reversed = new char[length];

                for (int i = 0; i < length; i++) {
                    reversed[i] = output[length - i - 1];
                }
                output = reversed;
            }
            if (vflag > 0) {
                int guard = guardIndex + 57;
                guardCounter = guard % 128;
                for (int i = 0; i < length; i++) {
                    guard = guardCounter + 39;
                    guardIndex = guard % 128;
                    output[i] -= arg[2];
                }
            }
            String result = new String(output);

            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void initCharTable() {
        charTable = new char[]{(char) 22, (char) 47, (char) 51, (char) 53, (char) 68, (char) 77, (char) 68};
    }

    private static void initByteTable() {
        int guard = guardCounter + 93;
        guardIndex = guard % 128;
        if (guard % 2 != 0) {
            byteTable = new byte[]{118, -16, -38, 100, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
            tableMode = 16;
        } else {
            byteTable = new byte[]{118, -16, -38, 100, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
            tableMode = 77;
        }
        guard = guardCounter + 81;
        guardIndex = guard % 128;
    }

    // Rebuilds a name from byteTable as a running sum of table deltas.
    private static String buildLookupName(byte primaryOffset,
                                          int secondaryOffset,
                                          int tertiaryOffset) {
        int guard = guardCounter + 47;
        guardIndex = guard % 128;
        // The three arguments are scaled into a starting byte value, an output length and a start
        // index into byteTable; for example a secondary offset of 0 gives 0 * 9 + 14 = 14 output
        // bytes.
        int value = primaryOffset * 6 + 97;
        int length = secondaryOffset * 9 + 14;
        int index = tertiaryOffset * 22 + 4;
        byte[] table = byteTable;
        byte[] bytes = new byte[length];
        // running ends up as the last output position, length - 1, which becomes terminal once the
        // table branch is taken.
        int running = length - 1;

        decode:
        {
            int cursor;
            int terminal;
            if (table == null) {
                cursor = 0;
                terminal = running;
            } else {
                // The first output byte is the starting value itself; each following byte comes
                // from the previous one plus a table delta.
                bytes[0] = (byte) value;
                cursor = 1;
                // A one-byte result needs no deltas, so decoding stops right after the first byte.
                if (0 == running) {
                    break decode;
                }
                byte delta = table[index];
                terminal = running;
                running = value;
                value = delta;
            }
            while (true) {
                // Each new byte is the previous byte plus the current delta minus 8; with a
                // previous byte of 97 and a delta of 10 the next byte is 97 + 10 - 8 = 99.
                running = running + value - 8;
                index++;
                guard = guardIndex + 105;
                guardCounter = guard % 128;
                int target = cursor;
                bytes[target] = (byte) running;
                cursor = target + 1;
                // The loop ends after writing position terminal, so exactly length bytes are
                // filled and index has moved length - 1 entries through the table.
                if (target == terminal) {
                    break;
                }
                value = table[index];
            }
        }

        // The hibyte constructor turns each byte into the char (0 << 8) | (b & 0xFF), so no
        // charset is involved and bytes map one to one onto chars 0 to 255.
        String result = new String(bytes, 0);

        guard = guardCounter + 61;
        guardIndex = guard % 128;
        return result;
    }

    /**
     * Builds the 01 01 01 header, then tag 02 with the 6-byte fingerprint, tag 03 with the 65-byte
     * public key and tag 04 with a one-byte length and the signature, all at fixed offsets.
     */
    static byte[] composeAuthPacket(byte[] challenge, byte[] pubkey, byte[] signature) {
        int guard = guardIndex + 83;
        guardCounter = guard % 128;
        byte[] buffer_out = new byte[256];

        buffer_out[0] = 0x01;
        buffer_out[1] = 0x01;
        buffer_out[2] = 0x01;
        buffer_out[3] = 0x02;
        buffer_out[4] = QUARIRIA_SHORT_FINGERPRINT_LENGTH;

        // Only the first 6 challenge bytes are copied to offsets 5 to 10, so tag 03 sits at 11 and
        // the key occupies 13 to 77.
        System.arraycopy(challenge, 0, buffer_out, 5, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        buffer_out[11] = 0x03;
        buffer_out[12] = QUARIRIA_EC_PUBKEY_LENGTH;
        System.arraycopy(pubkey, 0, buffer_out, 13, QUARIRIA_EC_PUBKEY_LENGTH);
        buffer_out[78] = 0x04;
        buffer_out[79] = (byte) signature.length;
        // The signature starts at offset 80 and must fit the remaining 176 bytes of the 256-byte
        // buffer, or arraycopy throws; its length is stored as a single byte.
        System.arraycopy(signature, 0, buffer_out, 80, signature.length);

        // The packet is trimmed to 80 header bytes plus the signature, so a 72-byte signature
        // gives a 152-byte packet.
        byte[] result = Arrays.copyOf(buffer_out, 80 + signature.length);

        guard = guardCounter + 91;
        guardIndex = guard % 128;
        return result;
    }

    /**
     * Same tag layout as composeAuthPacket, but the first field holds the whole challenge, here
     * the SE root certificate DER, with a two-byte length, so later offsets depend on its size.
     */
    private byte[] composeAuthSERootPacket(byte[] challenge, byte[] pubkey, byte[] signature) {
        byte[] buffer_out = new byte[2048];
        short slen = (short) challenge.length;
        int pos;
        buffer_out[0] = (byte) 0x01;
        buffer_out[1] = (byte) 0x01;
        buffer_out[2] = (byte) 0x01;
        buffer_out[3] = (byte) 0x02;
        // 0x82 followed by a two-byte big-endian length mirrors a DER long-form length; a 500-byte
        // certificate is written as 82 01 F4.
        buffer_out[4] = (byte) 0x82;
        buffer_out[5] = (byte) (slen >>> 8);
        buffer_out[6] = (byte) (slen);
        pos = 7;
        // Each field is checked against the 2048-byte buffer before writing, and null is returned
        // instead of overflowing.
        if (pos + challenge.length > buffer_out.length) {
            return null;
        }
        System.arraycopy(challenge, 0, buffer_out, pos, challenge.length);
        pos += challenge.length;
        // The 2 covers the 03 tag and length bytes in front of the 65-byte key; with a 500-byte
        // certificate the key lands at offsets 509 to 573.
        if (pos + QUARIRIA_EC_PUBKEY_LENGTH + 2 > buffer_out.length) {
            int guard = guardIndex + 77;
            guardCounter = guard % 128;
            guard = guardCounter + 29;
            guardIndex = guard % 128;
            return null;
        }
        buffer_out[pos] = 0x03;
        pos += 1;
        buffer_out[pos] = QUARIRIA_EC_PUBKEY_LENGTH;
        pos += 1;
        System.arraycopy(pubkey, 0, buffer_out, pos, QUARIRIA_EC_PUBKEY_LENGTH);
        pos += QUARIRIA_EC_PUBKEY_LENGTH;
        if (pos + signature.length + 2 > buffer_out.length) {
            int guard = guardCounter + 61;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                int fd = 25 / 0;
            }
            return null;
        }
        buffer_out[pos] = 0x04;
        pos += 1;
        buffer_out[pos] = (byte) signature.length;
        pos += 1;
        System.arraycopy(signature, 0, buffer_out, pos, signature.length);
        pos += signature.length;
        // Only the written prefix is returned; a 500-byte certificate with a 72-byte signature
        // gives 576 + 72 = 648 bytes.
        return Arrays.copyOf(buffer_out, pos);
    }

    private static byte[] composeSessionPacket(byte[] fingerprint, byte[] publicKey, byte[] signature) {
        int guard = guardCounter + 97;
        guardIndex = guard % 128;
        int length = 256;
        byte[] packet = new byte[length];

        packet[0] = 0x01;
        packet[1] = 0x01;
        packet[2] = 0x01;
        packet[3] = 0x02;
        packet[4] = QUARIRIA_SHORT_FINGERPRINT_LENGTH;

        System.arraycopy(fingerprint, 0, packet, 5, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        packet[11] = 0x03;
        packet[12] = QUARIRIA_EC_PUBKEY_LENGTH;
        System.arraycopy(publicKey, 0, packet, 13, QUARIRIA_EC_PUBKEY_LENGTH);
        packet[78] = 0x04;
        packet[79] = (byte) signature.length;
        System.arraycopy(signature, 0, packet, 80, signature.length);

        byte[] result = Arrays.copyOf(packet, 80 + signature.length);

        guard = guardIndex + 65;
        guardCounter = guard % 128;
        return result;
    }

    private static byte[] composeSessionSERootPacket(byte[] encryptedPublicKey, byte[] publicKey, byte[] signature) {
        int guard = guardCounter + 77;
        guardIndex = guard % 128;
        int length = 256;
        byte[] packet = new byte[length];

        packet[0] = 0x01;
        packet[1] = 0x01;
        packet[2] = 0x01;
        packet[3] = 0x02;
        packet[4] = QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH;

        System.arraycopy(encryptedPublicKey, 0, packet, 5, QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH);
        packet[85] = 0x03;
        packet[86] = QUARIRIA_EC_PUBKEY_LENGTH;
        System.arraycopy(publicKey, 0, packet, 87, QUARIRIA_EC_PUBKEY_LENGTH);
        packet[152] = 0x04;
        packet[153] = (byte) signature.length;
        System.arraycopy(signature, 0, packet, 154, signature.length);

        byte[] result = Arrays.copyOf(packet, 154 + signature.length);

        guard = guardCounter + 123;
        guardIndex = guard % 128;
        return result;
    }

    /**
     * Maps a numeric owner level, such as the type byte of event 1003, to its Owner by comparing
     * it with each constant's getLevel(); a level matching none of them yields Owner.Unknow.
     */
    private CertificateOwner.Owner convertToCertType(int level) {
        int guard = guardCounter + 123;
        guardIndex = guard % 128;

        CertificateOwner.Owner result = CertificateOwner.Owner.Unknow;

        boolean isRoot;
        if (guard % 2 == 0) {
            isRoot = level == CertificateOwner.Owner.Root.getLevel();
        } else {
            int rootLevel = CertificateOwner.Owner.Root.getLevel();
            Object foo = null;
            foo.hashCode();
            isRoot = level == rootLevel;
        }

        if (isRoot) {
            result = CertificateOwner.Owner.Root;
            guard = guardIndex + 61;
            guardCounter = guard % 128;
            return result;
        }

        // Checks run in a fixed order and the first match wins, which matters only if two owners
        // were to share a level.
        if (level == CertificateOwner.Owner.SeRoot.getLevel()) {
            return CertificateOwner.Owner.SeRoot;
        }

        if (level == CertificateOwner.Owner.VehicleOEM.getLevel()) {
            return CertificateOwner.Owner.VehicleOEM;
        }

        if (level == CertificateOwner.Owner.DeviceOEM.getLevel()) {
            guard = guardCounter + 59;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
            return CertificateOwner.Owner.DeviceOEM;
        }
        if (level == CertificateOwner.Owner.Device.getLevel()) {
            return CertificateOwner.Owner.Device;
        }
        if (level == CertificateOwner.Owner.Vehicle.getLevel()) {
            result = CertificateOwner.Owner.Vehicle;
        }
        // result is still Unknow here unless the Vehicle level matched.
        return result;
    }

    /**
     * Loads the native library and runs nativeClassInit at most until the first success; the
     * synchronized static method keeps two threads from initialising at once, and the return value
     * tells the caller whether native methods can be used.
     */
    public static synchronized boolean initializeNativeLibs() {
        // When an earlier attempt failed, sLibLoaded is still false and the next call tries both
        // steps again.
        if (!sLibLoaded) {
            // System.loadLibrary throws UnsatisfiedLinkError when the library can't be found; that
            // error is not caught here and reaches the caller.
            System.loadLibrary("quariria-security-engine");
            boolean loaded;
            // A nonzero result from nativeClassInit leaves the engine marked as not loaded.
            if (nativeClassInit() == 0) {
                int guard = guardIndex + 83;
                guardCounter = guard % 128;
                loaded = guard % 2 != 0;
            } else {
                loaded = false;
            }
            sLibLoaded = loaded;
        }
        boolean rtn = sLibLoaded;
        int guard = guardIndex + 87;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            int unused = 28 / 0;
        }
        return rtn;
    }

    /**
     * Stores a key only after the TA accepts the configuration that follows its 15-byte header;
     * -9801 means a bad argument, -1 a TA rejection or error, anything else comes from native
     * storage.
     */
    @Override
    public int storeKey(String keyId, byte[] key, byte[] initVector, byte[] config) {
        // An empty or null keyId, a null key and a null IV each return -9801 before anything else
        // runs.
        boolean nullKeyId = TextUtils.isEmpty(keyId);
        int result = -9801;
        if (nullKeyId) {
            return result;
        }
        int guard = guardIndex + 123;
        guardCounter = guard % 128;
        if (key == null) {
            return result;
        }
        guard = guardCounter + 113;
        guardIndex = guard % 128;
        if (guard % 2 != 0) {
            int unused = 63 / 0;
        }
        if (initVector == null) {
            return result;
        }
        // A null config leaves result at -9801, so no key is stored without a configuration.
        if (config != null) {
            // FrameHeader.parse must accept the configuration first; otherwise -9801 is returned
            // before the TA is contacted.
            if (FrameHeader.parse(config) == null) {
                return -9801;
            }
            // the TA gets the config without its 15-byte header
            byte[] data = new byte[config.length - 15];
            System.arraycopy(config, 15, data, 0, data.length);
            result = -1;
            boolean verified;
            try {
                // The TA checks the configuration body against the keyId; native storage only runs
                // when result ends up 0.
                verified = securityTA.verify(keyId, data);
                if (verified) {
                    guard = guardCounter + 49;
                    guardIndex = guard % 128;
                    result = guard % 2 == 0 ? 0 : 1;
                } else {
                    result = -1;
                }
            } catch (Exception exception) {
                // A TA exception is logged and result keeps the -1 set just before the try.
                Log.e(TAG, "store key failed: " + exception.toString());
            }
            if (result == 0) {
                guard = guardIndex + 59;
                guardCounter = guard % 128;
                if (config.length < 15) {
                    return -2;
                }
                // Only the 15-byte header goes to native storage; the body has already served its
                // purpose in TA verification.
                result = nativeStoreKey(mNativeHandle, keyId, key, initVector, Arrays.copyOfRange(config, 0, 15));
            }
        }
        return result;
    }

    /**
     * Hands the deletion to native code and returns its status unchanged.
     */
    @Override
    public int deleteKey(String keyId) {
        int guard = guardIndex + 65;
        guardCounter = guard % 128;
        int result;
        if (guard % 2 != 0) {
            result = nativeDeleteKey(mNativeHandle, keyId);
        } else {
            result = nativeDeleteKey(mNativeHandle, keyId);
            Object foo = null;
            foo.hashCode();
        }
        guard = guardIndex + 9;
        guardCounter = guard % 128;
        return result;
    }

    /**
     * Returns the native key description; status comes from the first four bytes, and data is
     * filled only when that status is 0.
     */
    @Override
    public CryptoResult getKeyInfo(String keyId) {
        CryptoResult result = new CryptoResult();
        byte[] ret = nativeKeyInfo(mNativeHandle, keyId);
        if (ret == null) {
            int guard = guardCounter + 21;
            guardIndex = guard % 128;
            result.status = -1;
            if (guard % 2 != 0) {
                Object obj = null;
                obj.hashCode();
            }
            guard = guardCounter + 19;
            guardIndex = guard % 128;
            return result;
        }
        // A reply of four bytes or fewer carries no payload, so it is treated as failure with
        // status -1.
        if (ret.length <= Integer.BYTES) {
            result.status = -1;
            result.data = null;
            return result;
        }
        byte[] status = Arrays.copyOfRange(ret, 0, Integer.BYTES);
        // ByteBuffer reads big-endian by default, so bytes 00 00 00 02 give status 2.
        result.status = ByteBuffer.wrap(status).getInt();
        if (result.status != 0) {
            int guard = guardIndex + 49;
            guardCounter = guard % 128;
            result.data = null;
            if (guard % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
        } else {
            // For a reply 00 00 00 00 AB CD the status is 0 and data becomes AB CD.
            result.data = Arrays.copyOfRange(ret, Integer.BYTES, ret.length);
            int guard = guardCounter + 41;
            guardIndex = guard % 128;
        }
        return result;
    }

    /**
     * Encrypts through native code with the key stored under keyId; unlike getKeyInfo, data is
     * filled even when the status is nonzero.
     */
    @Override
    public CryptoResult encryptData(String keyId, byte[] data) {
        CryptoResult result = new CryptoResult();
        byte[] ret = nativeEncryptData(mNativeHandle, keyId, data);
        if (ret == null) {
            int guard = guardCounter + 13;
            guardIndex = guard % 128;
            result.status = -1;
            guard = guardIndex + 1;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object bar = null;
                bar.hashCode();
            }
            return result;
        }
        // The first four bytes hold a big-endian status and everything after them is the payload.
        byte[] status = Arrays.copyOfRange(ret, 0, Integer.BYTES);
        result.status = ByteBuffer.wrap(status).getInt();
        result.data = Arrays.copyOfRange(ret, Integer.BYTES, ret.length);
        return result;
    }

    /**
     * Native decryption with the stored key; the reply is split into status and payload just as in
     * encryptData.
     */
    @Override
    public CryptoResult decryptData(String keyId, byte[] data) {
        CryptoResult result = new CryptoResult();
        byte[] ret = nativeDecryptData(mNativeHandle, keyId, data);
        if (ret == null) {
            int guard = guardCounter + 33;
            guardIndex = guard % 128;
            result.status = -1;
            guard = guardIndex + 73;
            guardCounter = guard % 128;
            return result;
        }
        byte[] status = Arrays.copyOfRange(ret, 0, Integer.BYTES);
        result.status = ByteBuffer.wrap(status).getInt();
        result.data = Arrays.copyOfRange(ret, Integer.BYTES, ret.length);
        return result;
    }

    /**
     * Encrypts with the session material derived for keyId by a certificate session handshake,
     * returning ciphertext followed by a 32-byte HMAC; -2 means no derived material for this
     * keyId.
     */
    @Override
    public CryptoResult encryptWithCertificate(String keyId, byte[] data) {
        CryptoResult result = new CryptoResult();
        result.status = -1;
        KeyState keyState = getLink(keyId);
        // getLink creates an empty KeyState for any new non-null keyId, so the null check only
        // catches a null keyId; a null IV is what shows that no session has been negotiated yet.
        if (keyState == null || keyState.getIv() == null) {
            result.status = -2;
            result.message = "no linkinfo for " + keyId;
            return result;
        }
        // Each call advances the stored session key before encrypting, so consecutive results use
        // different keys.
        byte[] encrypted = encryptSessionData(keyId, data);
        if (encrypted == null) {
            int guard = guardIndex + 71;
            guardCounter = guard % 128;
            result.status = guard % 2 == 0 ? 108 : -8;
            result.message = "failed to encrypt data";
            return result;
        }
        result.status = 0;
        // data is the ciphertext with the HMAC appended, the layout that decryptSessionData
        // expects.
        result.data = encrypted;
        int guard = guardIndex + 27;
        guardCounter = guard % 128;
        return result;
    }

    /**
     * Reverses encryptWithCertificate: verifies the trailing HMAC and decrypts with the session's
     * decrypt key; -7 means the data was too short, the tag did not match or decryption failed.
     */
    @Override
    public CryptoResult decryptWithCertificate(String keyId, byte[] data) {
        CryptoResult result = new CryptoResult();
        result.status = -1;
        KeyState keyState = getLink(keyId);
        if (keyState == null) {
            result.status = -2;
            result.message = "no linkinfo for " + keyId;
            return result;
        }
        int guard = guardIndex + 53;
        guardCounter = guard % 128;
        byte[] iv;
        if (guard % 2 == 0) {
            iv = keyState.getIv();
            Object foo = null;
            foo.hashCode();
        } else {
            iv = keyState.getIv();
        }
        // A KeyState without an IV has no derived session material, so the call is refused with -2
        // like a missing link.
        if (iv == null) {
            result.status = -2;
            result.message = "no linkinfo for " + keyId;
            return result;
        }
        // decryptSessionData returns null for a tag mismatch as well as for a cipher failure, so
        // both report -7.
        byte[] plain = decryptSessionData(keyId, data);
        if (plain == null) {
            result.status = -7;
            result.message = "failed to decrypt data";
            guard = guardIndex + 125;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                int unused = 7 / 0;
            }
            return result;
        }
        result.status = 0;
        result.data = plain;
        return result;
    }

    /**
     * Hands the session id check to native code for this keyId and returns its status.
     */
    @Override
    public int verifySession(String keyId, byte[] id) {
        int guard = guardCounter + 47;
        guardIndex = guard % 128;
        int result = nativeVerifySession(mNativeHandle, keyId, id);
        guard = guardCounter + 37;
        guardIndex = guard % 128;
        return result;
    }

    /**
     * Removes the Device certificate and the Device private key stored for keyId; entries that
     * don't exist are skipped, so status is 0 even when nothing was stored.
     */
    @Override
    public CryptoResult deleteDeviceCertificate(String keyId) {
        CryptoResult result = new CryptoResult();
        result.data = null;
        result.status = -1;
        // Both aliases include keyId, so only this keyId's Device entries are affected.
        String certAlias = getCertificateAlias(keyId, CertificateOwner.Owner.Device);
        String keyAlias = getPrivateKeyAlias(keyId, CertificateOwner.Owner.Device);
        try {
            // The existence check comes first so that deleting a missing alias is skipped rather
            // than attempted.
            boolean hasKey = WrappedKeyStore.getInstance().hasKey(certAlias);
            if (hasKey) {
                int guard = guardCounter + 75;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {
                    WrappedKeyStore.getInstance().getKeyStore().deleteEntry(certAlias);
                    Object bar = null;
                    bar.hashCode();
                } else {
                    WrappedKeyStore.getInstance().getKeyStore().deleteEntry(certAlias);
                }
            }
            hasKey = WrappedKeyStore.getInstance().hasKey(keyAlias);
            if (hasKey) {
                WrappedKeyStore.getInstance().getKeyStore().deleteEntry(keyAlias);
            }
            // Reached only when both deletions, or their skips, finished without an exception.
            result.status = 0;
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            result.status = -6;
            result.message = "exception when delete keystore item, keyId: " + keyId;
            return result;
        }
        int guard = guardCounter + 3;
        guardIndex = guard % 128;
        return result;
    }

    /**
     * Removes only the Vehicle certificate for keyId; there is no Vehicle private key to delete,
     * as getPrivateKeyAlias accepts only SeRoot and Device.
     */
    @Override
    public CryptoResult deleteVehicleCertificate(String keyId) {
        CryptoResult result = new CryptoResult();
        result.data = null;
        result.status = -1;

        // The Vehicle alias includes keyId, so other keyIds keep their vehicle certificates.
        String certAlias = getCertificateAlias(keyId, CertificateOwner.Owner.Vehicle);

        try {
            boolean hasKey = WrappedKeyStore.getInstance().hasKey(certAlias);
            if (hasKey) {
                int guard = guardIndex + 61;
                guardCounter = guard % 128;
                if (guard % 2 != 0) {
                    WrappedKeyStore.getInstance().getKeyStore().deleteEntry(certAlias);
                } else {
                    WrappedKeyStore.getInstance().getKeyStore().deleteEntry(certAlias);
                    Object obj = null;
                    obj.hashCode();
                }
                guard = guardCounter + 107;
                guardIndex = guard % 128;
            }
            result.status = 0;
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            result.status = -6;
            result.message = "exception when delete keystore item, alias: " + certAlias;
            return result;
        }
        int guard = guardCounter + 49;
        guardIndex = guard % 128;
        return result;
    }

    /**
     * Returns the stored DER certificate for keyId and type; SeRoot, Device and Vehicle
     * certificates are also checked against the Root and OEM chain, while other types come back
     * unchecked with status 0.
     */
    @Override
    public CryptoResult getCertificate(String keyId, CertificateOwner.Owner type) {
        CryptoResult result = new CryptoResult();
        result.data = null;
        result.status = -1;
        String certAlias = getCertificateAlias(keyId, type);
        byte[] data = getCertDER(certAlias);
        // -6 means no certificate under the alias or the keystore read failed.
        if (data == null) {
            result.status = -6;
            result.message = "get cert failed, alias: " + getCertificateAlias(keyId, type);
            return result;
        }
        int guard = guardIndex + 5;
        guardCounter = guard % 128;
        // data is set before verification, so a certificate that fails the chain check is still
        // returned alongside status -3.
        result.data = data;
        // only SeRoot, Device and Vehicle certificates are verified against the chain
        if (type != CertificateOwner.Owner.SeRoot) {
            guard = guardIndex + 115;
            guardCounter = guard % 128;
            if (type != CertificateOwner.Owner.Device) {
                guard = guardCounter + 109;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {
                    int unused = 40 / 0;
                }
                if (type != CertificateOwner.Owner.Vehicle) {
                    result.status = 0;
                    return result;
                }
            }
        }
        // Single-byte slot that native verification fills with its detail code.
        byte[] errCode = new byte[1];

        int ret = verifyCertificate(keyId, type, data, errCode);
        // A negative result from verifyCertificate covers both a missing Root or OEM certificate
        // (-6) and a native rejection.
        if (ret < 0) {
            result.status = -3;
            result.message = "verify cert failed, type " + type.getLevel() + ", errCode: " + errCode[0];
            Log.e(TAG, "verify cert failed, type " + type.getLevel() + ", errCode: " + errCode[0]);
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * Reads the certificate under the alias and returns its DER encoding, or null when the alias
     * holds no certificate or the keystore read throws.
     */
    private byte[] getCertDER(String alias_in) {
        int guard = guardCounter + 41;
        guardIndex = guard % 128;
        byte[] encoded;
        try {
            Certificate item;
            if (guard % 2 == 0) {
                item = WrappedKeyStore.getInstance().getCertificate(alias_in);
                if (item == null) {
                    return null;
                }
            } else {
                item = WrappedKeyStore.getInstance().getCertificate(alias_in);
                int unused = 1 / 0;
                if (item == null) {
                    return null;
                }
            }
            // getEncoded yields the DER form the native verifier and the fingerprints work on.
            encoded = item.getEncoded();
        } catch (Exception exception) {
            Log.e(TAG, "getCertDER failed");
            return null;
        }
        guard = guardIndex + 115;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object foo = null;
            foo.hashCode();
        }
        return encoded;
    }

    private int verifyCertificate(String keyId, CertificateOwner.Owner type, byte[] certificate, byte[] errorCode) {
        List<byte[]> roots;
        byte[] ca;
        byte[] root;
        // The Root certificate is read under its own alias; without it verification stops with -6
        // before any native call.
        int guard = guardIndex + 79;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            root = getCertDER(getCertificateAlias(keyId, CertificateOwner.Owner.Root));
            Object foo = null;
            foo.hashCode();
            if (root == null) {
                return -6;
            }
        } else {
            root = getCertDER(getCertificateAlias(keyId, CertificateOwner.Owner.Root));
            if (root == null) {
                return -6;
            }
        }
        String caAlias;
        roots = new LinkedList<>();

        // SeRoot and Device certificates chain through DeviceOEM; any other type, in practice
        // Vehicle, chains through VehicleOEM.
        if (type == CertificateOwner.Owner.SeRoot || type == CertificateOwner.Owner.Device) {
            caAlias = getCertificateAlias(keyId, CertificateOwner.Owner.DeviceOEM);
        } else {
            caAlias = getCertificateAlias(keyId, CertificateOwner.Owner.VehicleOEM);
            guard = guardCounter + 57;
            guardIndex = guard % 128;
        }
        // A missing OEM certificate also ends with -6, so callers can't tell which link of the
        // chain is absent.
        ca = getCertDER(caAlias);
        if (ca == null) {
            guard = guardIndex + 85;
            guardCounter = guard % 128;
            guard = guardIndex + 11;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object bar = null;
                bar.hashCode();
            }
            return -6;
        }
        // The chain holds exactly one intermediate: the leaf certificate, then the OEM
        // certificate, then the Root passed separately.
        roots.add(ca);
        // The native result is returned as is, and errorCode[0] carries the native detail code.
        return nativeVerifyCertificate(mNativeHandle, certificate, root, roots, errorCode);
    }

    @Override
    public int registerSessionInfo(String keyId, SessionInfo info) {
        int guard = guardIndex + 33;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return -1;
    }

    /**
     * Asks native code for an auth challenge for keyId; the reply is split into a big-endian
     * status and payload as in encryptData.
     */
    @Override
    public CryptoResult requestAuth(String keyId) {
        CryptoResult result = new CryptoResult();
        byte[] ret = nativeRequestAuth(mNativeHandle, keyId);
        if (ret == null) {
            int guard = guardCounter + 113;
            guardIndex = guard % 128;
            result.status = -1;
            return result;
        }
        // No length check runs on this reply before the split, unlike getKeyInfo.
        byte[] status = Arrays.copyOfRange(ret, 0, Integer.BYTES);
        result.status = ByteBuffer.wrap(status).getInt();
        result.data = Arrays.copyOfRange(ret, Integer.BYTES, ret.length);
        int guard = guardIndex + 21;
        guardCounter = guard % 128;
        return result;
    }

    /**
     * Starts a certificate-based session for keyId: both stored certificates must pass the chain
     * check, then a fresh temporary EC key pair is created, its public key is signed with the
     * Device private key and the packet is returned for the peer.
     */
    @Override
    public CryptoResult requestAuthWithCertificate(String keyId) {
        CryptoResult result = new CryptoResult();
        result.status = -1;
        // The Device certificate must be present and valid before the Vehicle certificate is
        // looked at.
        String certAlias = getCertificateAlias(keyId, CertificateOwner.Owner.Device);
        byte[] cert = getCertDER(certAlias);
        if (cert == null) {
            result.status = -6;
            result.message = "failed to get device cert data";
            return result;
        }
        byte[] errCode = new byte[1];
        // errCode is reused for the Vehicle check, so after a failure it holds the detail code of
        // whichever check failed.
        int ret = verifyCertificate(keyId, CertificateOwner.Owner.Device, cert, errCode);
        if (ret < 0) {
            result.status = -3;
            result.message = "verify device cert failed, errCode: " + errCode[0];
            Log.e(TAG, "verify device cert failed, errCode: " + errCode[0]);
            return result;
        }

        // A missing Vehicle certificate skips the block below and ends with the "failed to get
        // vehicle cert data" result.
        certAlias = getCertificateAlias(keyId, CertificateOwner.Owner.Vehicle);
        cert = getCertDER(certAlias);
        // All handshake steps run inside this block, so a packet is produced only when the Vehicle
        // certificate exists.
        if (cert != null) {
            ret = verifyCertificate(keyId, CertificateOwner.Owner.Vehicle, cert, errCode);
            if (ret < 0) {
                result.status = -3;
                result.message = "verify vehicle cert failed, errCode: " + errCode[0];
                Log.e(TAG, "verify vehicle cert failed, errCode: " + errCode[0]);
                return result;
            }
            // getLink returns null only for a null keyId; any other keyId gets an existing or new
            // KeyState.
            KeyState keyState = getLink(keyId);
            if (keyState == null) {
                result.status = -2;
                result.message = "no linkinfo for " + keyId;
                return result;
            }
            WrappedKeyStore.getInstance();
            // The temporary key pair is created per call and replaces any pair stored earlier for
            // this keyId.
            KeyPair keyPairTmp = WrappedKeyStore.generateEcKeyPair();
            if (keyPairTmp == null) {
                int guard = guardIndex + 99;
                guardCounter = guard % 128;
                result.status = -13;
                result.message = "failed to gen tmp keypair";
                guard = guardIndex + 63;
                guardCounter = guard % 128;
                return result;
            }
            // The pair is stored before the fingerprint and signature are made, so it stays in the
            // KeyState even if a later step here fails; storeRemoteTmpECPublicKey needs it later.
            keyState.setKeyPair(keyPairTmp);

            // The fingerprint is the first 6 bytes of SHA-256 over the Device certificate DER.
            byte[] fingerprint = getCertFingerprint(getCertificateAlias(keyId, CertificateOwner.Owner.Device));

            if (fingerprint == null) {
                int guard = guardCounter + 15;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {
                    result.status = 25;
                    result.message = "failed to getCertFingerprint device";
                } else {
                    result.status = -2;
                    result.message = "failed to getCertFingerprint device";
                }
                return result;
            }
            WrappedKeyStore.getInstance();
            // The public key is sent as a 65-byte uncompressed point.
            byte[] pubkey = WrappedKeyStore.encodeUncompressedPoint((ECPublicKey) keyPairTmp.getPublic());

            // Signed data is fingerprint followed by public key, 6 + 65 = 71 bytes.
            byte[] raw = new byte[fingerprint.length + pubkey.length];
            System.arraycopy(fingerprint, 0, raw, 0, fingerprint.length);
            System.arraycopy(pubkey, 0, raw, fingerprint.length, pubkey.length);
            // The Device private key alias includes keyId, so each keyId signs with its own key.
            byte[] signature = WrappedKeyStore.getInstance().sign(getPrivateKeyAlias(keyId, CertificateOwner.Owner.Device), raw);
            if (signature == null) {
                result.status = -14;
                result.message = "failed to sign data";
                return result;
            }
            // The packet repeats the fingerprint and public key so the peer can rebuild the same
            // 71 signed bytes.
            byte[] response = composeAuthPacket(fingerprint, pubkey, signature);
            if (response == null) {
                int guard = guardIndex + 17;
                guardCounter = guard % 128;
                result.status = -15;
                result.message = "failed to compose packet";
                return result;
            }
            result.status = 0;
            result.data = response;
            return result;
        }
        int guard = guardCounter + 25;
        guardIndex = guard % 128;
        if (guard % 2 != 0) {
            result.status = 41;
            result.message = "failed to get vehicle cert data";
        } else {
            result.status = -6;
            result.message = "failed to get vehicle cert data";
        }
        return result;
    }

    /**
     * Starts an SE-root session: checks the SE root certificate, creates a temporary EC key pair,
     * signs its public key with the SE root private key and returns a packet carrying the SE root
     * certificate, the public key and the signature.
     */
    @Override
    public CryptoResult requestAuthWithSERootCertificate(String keyId) {
        CryptoResult result = new CryptoResult();
        result.status = -1;

        String certAlias = getCertificateAlias(keyId, CertificateOwner.Owner.SeRoot);
        byte[] cert = getCertDER(certAlias);
        if (cert == null) {
            int guard = guardCounter + 39;
            guardIndex = guard % 128;
            result.status = -6;
            result.message = "failed to get seroot cert data";
            return result;
        }
        byte[] errCode = new byte[1];
        // SeRoot certificates chain through DeviceOEM to Root, as in verifyCertificate.
        int ret = verifyCertificate(keyId, CertificateOwner.Owner.SeRoot, cert, errCode);
        if (ret < 0) {
            result.status = -3;
            result.message = "verify seroot cert failed, errCode: " + errCode[0];
            Log.e(TAG, "verify seroot cert failed, errCode: " + errCode[0]);
            return result;
        }
        // The KeyState is looked up only after the certificate check, so an invalid certificate
        // leaves session state untouched.
        KeyState keyState = getLink(keyId);
        if (keyState == null) {
            int guard = guardCounter + 85;
            guardIndex = guard % 128;
            result.status = guard % 2 != 0 ? 29 : -2;
            result.message = "no linkinfo for " + keyId;
            return result;
        }
        WrappedKeyStore.getInstance();
        // A new pair replaces any earlier temporary pair for this keyId.
        KeyPair keyPairTmp = WrappedKeyStore.generateEcKeyPair();
        if (keyPairTmp == null) {
            result.status = -13;
            result.message = "failed to gen tmp keypair";
            return result;
        }
        // storeRemoteTmpECPublicKey later reads this pair for its curve parameters and for ECDH.
        keyState.setKeyPair(keyPairTmp);
        String pubAlias = getCertificateAlias(keyId, CertificateOwner.Owner.SeRoot);
        String priAlias = getPrivateKeyAlias(keyId, CertificateOwner.Owner.SeRoot);

        WrappedKeyStore.getInstance();
        // The public key is sent as a 65-byte uncompressed point.
        byte[] pubkey = WrappedKeyStore.encodeUncompressedPoint((ECPublicKey) keyPairTmp.getPublic());
        // Only the 65-byte public key is signed here, unlike the Device flow, which also signs a
        // fingerprint.
        byte[] signature = WrappedKeyStore.getInstance().sign(priAlias, pubkey);
        if (signature == null) {
            result.status = -14;
            result.message = "failed to sign data";
            return result;
        }
        // The SE root certificate is read again so its full DER can travel in the packet's first
        // field.
        byte[] sign_cert = getCertDER(pubAlias);
        // composeAuthSERootPacket returns null if the certificate and signature don't fit its
        // 2048-byte buffer.
        byte[] response = composeAuthSERootPacket(sign_cert, pubkey, signature);
        if (response == null) {
            result.status = -15;
            result.message = "failed to compose packet";
            return result;
        }
        result.status = 0;
        result.data = response;
        return result;
    }

    /**
     * Passes the peer's session input to native code and splits the reply into a big-endian status
     * and payload.
     */
    @Override
    public CryptoResult requestSession(String keyId, byte[] input) {
        CryptoResult result = new CryptoResult();
        byte[] ret = nativeRequestSession(mNativeHandle, keyId, input);
        if (ret == null) {
            int guard = guardCounter + 93;
            guardIndex = guard % 128;
            result.status = -1;
            guard = guardCounter + 99;
            guardIndex = guard % 128;
            return result;
        }
        byte[] status = Arrays.copyOfRange(ret, 0, Integer.BYTES);
        result.status = ByteBuffer.wrap(status).getInt();
        result.data = Arrays.copyOfRange(ret, Integer.BYTES, ret.length);
        return result;
    }

    // Input layout: ciphertext followed by a 32-byte HMAC-SHA256 over it.
    private byte[] decryptSessionData(String keyId, byte[] bytes) {
        // A null keyId returns null before any state is touched.
        if (keyId == null) {
            return null;
        }
        int guard = guardIndex + 25;
        guardCounter = guard % 128;
        // Input shorter than the 32-byte tag is rejected; exactly 32 bytes means an empty
        // ciphertext.
        if (bytes == null || bytes.length < QUARIRIA_HMAC_SHA256_OUTPUT_LEN) {
            return null;
        }
        // getLink creates a new KeyState for an unknown keyId, so a missing session shows up later
        // as absent key material.
        KeyState keyState = getLink(keyId);
        if (keyState == null) {
            guard = guardCounter + 27;
            guardIndex = guard % 128;
            return null;
        }
        // Decryption reads the stored decrypt key without stepping it, unlike encryption.
        ByteBundle keys = deriveSessionKey(keyState, false);
        if (keys == null) {
            return null;
        }
        // An 80-byte input splits into 48 bytes of ciphertext and the final 32 bytes of tag.
        byte[] encrypt = new byte[(bytes.length - QUARIRIA_HMAC_SHA256_OUTPUT_LEN)];
        System.arraycopy(bytes, 0, encrypt, 0, encrypt.length);
        byte[] mac = new byte[QUARIRIA_HMAC_SHA256_OUTPUT_LEN];
        System.arraycopy(bytes, encrypt.length, mac, 0, mac.length);
        WrappedKeyStore.getInstance();
        // The tag is computed over the ciphertext only, with the session MAC key.
        byte[] hmac = WrappedKeyStore.hmacSha256(encrypt, keys.macKey);
        if (hmac == null) {
            guard = guardIndex + 9;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        // Decryption runs only after the received tag equals the recomputed one; otherwise null is
        // returned.
        if (!Arrays.equals(mac, hmac)) {
            guard = guardIndex + 109;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        WrappedKeyStore.getInstance();
        // AES decryption uses the session IV and decrypt key; the result, or null on failure, goes
        // straight to the caller.
        byte[] plain = WrappedKeyStore.aesCrypt(encrypt, keys.iv, keys.key, false);
        guard = guardIndex + 123;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object foo = null;
            foo.hashCode();
        }
        return plain;
    }

    /**
     * Encrypts with a freshly stepped session key and appends an HMAC-SHA256 of the ciphertext;
     * returns null if keyId or bytes is null or any step fails.
     */
    private byte[] encryptSessionData(String keyId, byte[] bytes) {
        int guard = guardIndex + 71;
        guardCounter = guard % 128;
        byte[] encrypted = null;
        // Null keyId or null data skips all work and returns the initial null.
        if (keyId != null && bytes != null) {
            KeyState keyState = getLink(keyId);
            if (keyState == null) {
                guard = guardCounter + 41;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {
                    Object foo = null;
                    foo.hashCode();
                }
                return null;
            }
            // Passing true steps the stored session key by one before it is used.
            ByteBundle keys = deriveSessionKey(keyState, true);
            if (keys == null) {
                return null;
            }
            WrappedKeyStore.getInstance();
            // AES encryption uses the session IV and the stepped key.
            byte[] encData = WrappedKeyStore.aesCrypt(bytes, keys.iv, keys.key, true);
            if (encData == null) {
                guard = guardCounter + 73;
                guardIndex = guard % 128;
                return null;
            }
            WrappedKeyStore.getInstance();
            // The tag covers the ciphertext, matching the check in decryptSessionData.
            byte[] hmac = WrappedKeyStore.hmacSha256(encData, keys.macKey);
            if (hmac == null) {
                return null;
            }
            // Output is ciphertext then tag, so a 48-byte ciphertext gives an 80-byte result.
            encrypted = new byte[(encData.length + hmac.length)];
            System.arraycopy(encData, 0, encrypted, 0, encData.length);
            System.arraycopy(hmac, 0, encrypted, encData.length, hmac.length);
        }
        return encrypted;
    }

    /**
     * Collects the IV, MAC key and cipher key for one session operation; encryption steps the
     * stored session key by one and saves it back, decryption reads the stored decrypt key
     * unchanged.
     */
    private ByteBundle deriveSessionKey(KeyState keyState, boolean encrypt) {
        ByteBundle result = new ByteBundle();
        // IV and MAC key are the same for both directions; they are set together by setMaterial in
        // calcKeyMaterial.
        result.iv = keyState.getIv();
        result.macKey = keyState.getMacKey();

        if (encrypt) {
            // each encryption advances the session key by one
            byte[] key = nativeAddToBigNumber(mNativeHandle, keyState.getSessionKey(), 1);

            // A missing or short result from native code aborts the operation with null, and the
            // stored key stays unchanged.
            if (key == null || key.length < QUARIRIA_SESSION_KEY_LENGTH) {
                int guard = guardCounter + 29;
                guardIndex = guard % 128;
                return null;
            }
            // Only the leading 16 bytes are kept when native code returns a longer number, such as
            // one that grew through a carry.
            if (key.length > QUARIRIA_SESSION_KEY_LENGTH) {
                key = Arrays.copyOf(key, QUARIRIA_SESSION_KEY_LENGTH);
            }
            result.key = key;
            // Writing the stepped key back means three encryptions use the derived key plus 1,
            // plus 2 and plus 3 in turn.
            keyState.setSessionKey(key);
        } else {
            int guard = guardIndex + 51;
            guardCounter = guard % 128;
            // The decrypt key never changes here, so every decryption in a session uses the same
            // key.
            result.key = keyState.getDecryptKey();
            guard = guardIndex + 107;
            guardCounter = guard % 128;
        }
        return result;
    }

    /**
     * Accepts the peer's session packet after an auth request: checks the peer's signature over
     * fingerprint and public key with the stored Vehicle certificate, then stores the peer key and
     * derives session material; -9 bad packet, -11 bad signature, -10 storage or derivation
     * failure.
     */
    @Override
    public CryptoResult requestSessionWithCertificate(String keyId, byte[] input) {
        CryptoResult result = new CryptoResult();
        result.status = -1;

        ByteTriple inPack = parseRemoteSessionPacket(input);
        if (inPack == null) {
            int guard = guardCounter + 97;
            guardIndex = guard % 128;
            result.status = -9;
            result.message = "failed to parse packet";
            return result;
        }

        String keyName = getCertificateAlias(keyId, CertificateOwner.Owner.Vehicle);
        // Rebuilds the 71 signed bytes, 6 fingerprint bytes followed by the 65-byte public key, in
        // the same order the local auth packet uses.
        byte[] signedData = new byte[71];
        System.arraycopy(inPack.fingerprint, 0, signedData, 0, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        System.arraycopy(inPack.publicKey, 0, signedData, QUARIRIA_SHORT_FINGERPRINT_LENGTH, QUARIRIA_EC_PUBKEY_LENGTH);

        // The Vehicle certificate alias includes keyId, so the signature must come from that
        // keyId's vehicle.
        boolean verified = WrappedKeyStore.getInstance().verify(keyName, signedData, inPack.signature);
        if (!verified) {
            result.status = -11;
            result.message = "failed to verify packet signature";
            int guard = guardIndex + 77;
            guardCounter = guard % 128;
            return result;
        }
        // Key material is derived only after the signature has been accepted.
        if (storeRemoteTmpECPublicKey(keyId, inPack.publicKey) < 0) {
            result.status = -10;
            result.message = "failed to store remote pubkey";
        } else {
            result.status = 0;
        }
        return result;
    }

    // Layout: 01 01 01 | 02 06 fingerprint(6) | 03 41 pubkey(65) | 04 len signature(len)
    private ByteTriple parseRemoteSessionPacket(byte[] input) {
        // Checks each tag and length byte in order and fails with null at the first mismatch; the
        // lengths 3, 11, 78 and 80 are checked just before the bytes they guard are read.
        ByteTriple packet = new ByteTriple();
        int guard;
        // A null input throws here rather than returning null.
        if (3 > input.length) {
            guard = guardIndex + 27;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        if (input[0] != 1) {
            return null;
        }
        if (input[1] != 1) {
            guard = guardIndex + 17;
            guardCounter = guard % 128;
            guard = guardCounter + 75;
            guardIndex = guard % 128;
            return null;
        }
        if (input[2] != 1) {
            guard = guardCounter + 91;
            guardIndex = guard % 128;
            return null;
        }
        // 11 bytes cover the 3 header bytes, tag and length at 3 and 4, and the 6 fingerprint
        // bytes at 5 to 10.
        if (11 > input.length) {
            guard = guardIndex + 109;
            guardCounter = guard % 128;
            return null;
        }
        if (input[3] != 2) {
            return null;
        }
        if (input[4] != QUARIRIA_SHORT_FINGERPRINT_LENGTH) {
            guard = guardCounter + 91;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        packet.fingerprint = new byte[QUARIRIA_SHORT_FINGERPRINT_LENGTH];
        System.arraycopy(input, 5, packet.fingerprint, 0, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        // 78 bytes reach through the 65-byte key at offsets 13 to 77.
        if (78 > input.length) {
            guard = guardCounter + 117;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        if (input[11] != 3) {
            return null;
        }
        if (input[12] != QUARIRIA_EC_PUBKEY_LENGTH) {
            return null;
        }
        packet.publicKey = new byte[QUARIRIA_EC_PUBKEY_LENGTH];
        System.arraycopy(input, 13, packet.publicKey, 0, QUARIRIA_EC_PUBKEY_LENGTH);
        // 80 bytes cover the 04 tag and the signature length byte at 78 and 79.
        if (80 > input.length) {
            guard = guardCounter + 105;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                int unused = 85 / 0;
            }
            return null;
        }
        if (input[78] != 4) {
            guard = guardCounter + 43;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        // The length byte is read unsigned, so signatures of 0 to 255 bytes are possible.
        int length = input[79] & 0xFF;
        // A signature running past the input is rejected; bytes after the signature are ignored,
        // so a 200-byte input with length 72 uses only its first 152 bytes.
        if (length + 80 > input.length) {
            return null;
        }
        packet.signature = new byte[length];
        System.arraycopy(input, 80, packet.signature, 0, length);
        return packet;
    }

    /**
     * Stores the peer's 65-byte temporary key, runs ECDH with the local temporary key, builds the
     * shared info and derives session material; -2 means a bad argument and -6 a decode or ECDH
     * failure.
     */
    private int storeRemoteTmpECPublicKey(String keyId, byte[] pubKey) {
        // Null keyId, null key and a key that isn't 65 bytes all give -2.
        if (keyId == null) {
            return -2;
        }
        int guard = guardIndex + 35;
        guardCounter = guard % 128;
        if (pubKey == null) {
            return -2;
        }
        guard = guardCounter + 25;
        guardIndex = guard % 128;
        if (pubKey.length != QUARIRIA_EC_PUBKEY_LENGTH) {
            return -2;
        }
        // getLink is called only after all checks pass, so failed calls add no entry to mLinks.
        KeyState keyState = getLink(keyId);
        if (keyState == null) {
            return -2;
        }

        ECPublicKey remotePublicKey;
        try {
            WrappedKeyStore.getInstance();
            // The peer's key is decoded on the curve of the local temporary pair, so an auth
            // request must have stored that pair for this keyId first; otherwise the exception
            // lands in the catch below.
            remotePublicKey = WrappedKeyStore.decodeEcPublicKey(pubKey, ((ECPublicKey) keyState.getKeyPair().getPublic()).getParams());
        } catch (Exception ex) {
            ex.printStackTrace();
            return -6;
        }
        // The peer key is stored before ECDH, which reads it back from the KeyState.
        keyState.setPublicKey(remotePublicKey);
        // ecdh returns null on any exception from key agreement.
        byte[] sharedSecret = ecdh(keyState);
        if (sharedSecret == null) {
            guard = guardCounter + 9;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                return 6;
            }
            return -6;
        }
        keyState.setSharedSecret(sharedSecret);

        // shared info: local temporary public key followed by the remote one
        byte[] info = new byte[QUARIRIA_SHARED_INFO_LENGTH];
        WrappedKeyStore.getInstance();
        // Local temporary key first, then the peer's key; the shared info fixes this order, so
        // both keys change the derived material.
        System.arraycopy(WrappedKeyStore.encodeUncompressedPoint((ECPublicKey) keyState.getKeyPair().getPublic()), 0, info, 0, QUARIRIA_EC_PUBKEY_LENGTH);
        System.arraycopy(pubKey, 0, info, QUARIRIA_EC_PUBKEY_LENGTH, QUARIRIA_EC_PUBKEY_LENGTH);
        keyState.setSharedInfo(info);

        // The result of calcKeyMaterial becomes this method's result.
        return calcKeyMaterial(keyState);
    }

    // SHA-256 over sharedSecret || counter || sharedInfo, run with counter 1 and 2.
    private int calcKeyMaterial(KeyState keyState) {
        int guard = guardCounter + 21;
        guardIndex = guard % 128;
        // The derivation input is 32 + 4 + 130 = 166 bytes; only the four counter bytes differ
        // between the two digests.
        byte[] input_interior = new byte[QUARIRIA_SHARED_KEY_LENGTH + QUARIRIA_COUNTER_LENGTH + QUARIRIA_SHARED_INFO_LENGTH];
        byte[] iv = new byte[QUARIRIA_SESSION_IV_LENGTH];
        byte[] sessionKey = new byte[QUARIRIA_SESSION_KEY_LENGTH];
        byte[] decryptKey = new byte[QUARIRIA_SESSION_KEY_LENGTH];
        byte[] macKey = new byte[QUARIRIA_SESSION_KEY_LENGTH * 2];
        // Only the first 32 bytes of the shared secret are used, and a shorter secret makes this
        // copy throw.
        System.arraycopy(keyState.getSharedSecret(), 0, input_interior, 0, QUARIRIA_SHARED_KEY_LENGTH);
        // Counter bytes 00 00 00 01 are written in big-endian order for the first digest.
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 0] = 0;
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 1] = 0;
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 2] = 0;
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 3] = 1;
        System.arraycopy(keyState.getSharedInfo(), 0, input_interior, QUARIRIA_SHARED_KEY_LENGTH + QUARIRIA_COUNTER_LENGTH, QUARIRIA_SHARED_INFO_LENGTH);
        WrappedKeyStore.getInstance();
        // The first 32-byte digest is split in half: bytes 0 to 15 become the IV and bytes 16 to
        // 31 the session key.
        byte[] digest = WrappedKeyStore.sha256(input_interior);
        // The IV takes digest bytes 0 to 15.
        System.arraycopy(digest, 0, iv, 0, iv.length);
        System.arraycopy(digest, iv.length, sessionKey, 0, sessionKey.length);
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 0] = 0;
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 1] = 0;
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 2] = 0;
        // Counter 00 00 00 02 gives the second digest from the same secret and shared info.
        input_interior[QUARIRIA_SHARED_KEY_LENGTH + 3] = 2;
        WrappedKeyStore.getInstance();
        digest = WrappedKeyStore.sha256(input_interior);
        // The MAC key takes all 32 bytes of the second digest.
        System.arraycopy(digest, 0, macKey, 0, macKey.length);
        // The decrypt key is copied from offset 16, so it equals the second half of the MAC key.
        System.arraycopy(digest, decryptKey.length, decryptKey, 0, decryptKey.length);

        // All four values are stored together, so a KeyState holds either a complete set from one
        // handshake or none from this method.
        keyState.setMaterial(iv, sessionKey, decryptKey, macKey);
        guard = guardCounter + 101;
        guardIndex = guard % 128;
        if (guard % 2 != 0) {
            Object foo = null;
            foo.hashCode();
        }
        return 0;
    }

    /**
     * Derives the ECDH secret from the local temporary private key and the stored peer public key;
     * any exception is logged and gives null.
     */
    private byte[] ecdh(KeyState keyState) {
        int guard = guardCounter + 113;
        guardIndex = guard % 128;
        try {
            if (guard % 2 == 0) {
                PrivateKey privateKey = keyState.getKeyPair().getPrivate();
                ECPublicKey publicKey = keyState.getPublicKey();
                WrappedKeyStore.getInstance();
                return WrappedKeyStore.deriveSecret(privateKey, publicKey);
            }
            PrivateKey privateKey = keyState.getKeyPair().getPrivate();
            ECPublicKey publicKey = keyState.getPublicKey();
            WrappedKeyStore.getInstance();
            byte[] shared_secret = WrappedKeyStore.deriveSecret(privateKey, publicKey);
            int unused = 64 / 0;
            return shared_secret;
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
        }
        return null;
    }

    /**
     * Checks the peer's signature over the encrypted SE root key followed by the peer's temporary
     * key, using the SE root public key recovered by decryption; returns false on any exception.
     */
    private boolean verifySessionSERootSignature(KeyState keyState, byte[] pubKey, byte[] encryptedPublicKey, byte[] quariria_pkeR, byte[] sign) {
        int guard = guardCounter + 75;
        guardIndex = guard % 128;
        // The signed data is 80 + 65 = 145 bytes in the packet's field order.
        byte[] raw = new byte[encryptedPublicKey.length + quariria_pkeR.length];
        System.arraycopy(encryptedPublicKey, 0, raw, 0, encryptedPublicKey.length);
        System.arraycopy(quariria_pkeR, 0, raw, encryptedPublicKey.length, quariria_pkeR.length);

        boolean value;
        try {
            WrappedKeyStore.getInstance();
            // The decrypted SE root key bytes are decoded on the local temporary pair's curve, so
            // they must be a point on that curve.
            ECPublicKey seRootPublicKey = WrappedKeyStore.decodeEcPublicKey(pubKey, ((ECPublicKey) keyState.getKeyPair().getPublic()).getParams());
            // The verify result goes to the caller unchanged.
            value = WrappedKeyStore.getInstance().verifyWithKey(seRootPublicKey, raw, sign);
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return false;
        }
        guard = guardIndex + 65;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object foo = null;
            foo.hashCode();
        }
        return value;
    }

    /**
     * Finishes an SE-root session: parses the peer packet, derives session material from the
     * peer's temporary key, decrypts the peer's SE root public key with that material and checks
     * the peer's signature with it; -9, -10, -7 and -11 mark the step that failed.
     */
    @Override
    public CryptoResult requestSessionWithSERootCertificate(String keyId, byte[] input) {
        CryptoResult result = new CryptoResult();
        result.status = -1;
        // The KeyState is fetched first because the decryption and signature steps below read it
        // directly.
        KeyState keyState = getLink(keyId);
        if (keyState == null) {
            result.status = -2;
            result.message = "no linkinfo for " + keyId;
            return result;
        }
        // A null input throws inside decomposeSessionSERootPacket instead of returning -9.
        ByteSet inPack = decomposeSessionSERootPacket(input);
        if (inPack == null) {
            result.status = -9;
            result.message = "failed to decompose packet";
            return result;
        }
        // Deriving the session material must come before decryption, because the encrypted key can
        // only be opened with the IV and decrypt key produced here.
        if (storeRemoteTmpECPublicKey(keyId, inPack.quariria_pkeR) < 0) {
            int guard = guardIndex + 87;
            guardCounter = guard % 128;
            result.status = guard % 2 == 0 ? 93 : -10;
            result.message = "failed to store remote pubkey";
            return result;
        }
        // Uses the freshly derived decrypt key without stepping any counter.
        byte[] seRootPublicKeyBytes = decryptSessionSERootPubKey(keyState, inPack.encryptedPublicKey);
        if (seRootPublicKeyBytes == null) {
            result.status = -7;
            result.message = "failed to decrypt pubkey";
            return result;
        }

        // The signature is checked only after decryption, since the verifying key is the decrypted
        // one; the derived material stays stored even when this check fails.
        if (!verifySessionSERootSignature(keyState, seRootPublicKeyBytes, inPack.encryptedPublicKey, inPack.quariria_pkeR, inPack.signature)) {
            result.status = -11;
            result.message = "failed to verify packet signature";
            return result;
        }
        result.status = 0;
        int guard = guardIndex + 63;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            int unused = 59 / 0;
        }
        return result;
    }

    /**
     * Decrypts the peer's 80-byte encrypted SE root public key with the session IV and decrypt
     * key; returns null if no keys are available or decryption fails.
     */
    private byte[] decryptSessionSERootPubKey(KeyState keyState, byte[] encryptedPublicKey) {
        int guard = guardCounter + 13;
        guardIndex = guard % 128;
        // Passing false reads the stored decrypt key and leaves the session key counter untouched.
        ByteBundle keys = deriveSessionKey(keyState, false);
        if (keys == null) {
            return null;
        }
        WrappedKeyStore.getInstance();
        byte[] seRootPublicKeyBytes = WrappedKeyStore.aesCrypt(encryptedPublicKey, keys.iv, keys.key, false);
        guard = guardIndex + 3;
        guardCounter = guard % 128;
        return seRootPublicKeyBytes;
    }

    // Layout: 01 01 01 | 02 50 encryptedPubKey(80) | 03 41 pubkey(65) | 04 len signature(len)
    private ByteSet decomposeSessionSERootPacket(byte[] input) {
        // Checks each tag and length byte in order and returns null at the first mismatch; lengths
        // 3, 85, 152 and 154 are checked before the bytes they guard are read.
        ByteSet packet = new ByteSet();
        int guard;
        if (3 > input.length) {
            guard = guardIndex + 21;
            guardCounter = guard % 128;
            return null;
        }
        if (input[0] != (byte) 0x01) {
            guard = guardIndex + 73;
            guardCounter = guard % 128;
            return null;
        }
        if (input[1] != (byte) 0x01) {
            return null;
        }
        if (input[2] != (byte) 0x01) {
            return null;
        }
        // 85 bytes cover the 5 header bytes and the 80-byte encrypted key at offsets 5 to 84.
        if (85 > input.length) {
            return null;
        }
        if (input[3] != (byte) 0x02) {
            guard = guardIndex + 47;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        if (input[4] != QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH) {
            return null;
        }
        packet.encryptedPublicKey = new byte[QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH];
        System.arraycopy(input, 5, packet.encryptedPublicKey, 0, QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH);
        // 152 bytes reach through the 03 tag, length byte and the 65-byte key at offsets 87 to
        // 151.
        if (152 > input.length) {
            guard = guardCounter + 9;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                int unused = 81 / 0;
            }
            return null;
        }
        if (input[85] != 0x03) {
            guard = guardIndex + 113;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
            return null;
        }
        if (input[86] != QUARIRIA_EC_PUBKEY_LENGTH) {
            guard = guardCounter + 105;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                int unused = 73 / 0;
            }
            return null;
        }
        packet.quariria_pkeR = new byte[QUARIRIA_EC_PUBKEY_LENGTH];
        System.arraycopy(input, 87, packet.quariria_pkeR, 0, QUARIRIA_EC_PUBKEY_LENGTH);
        // 154 bytes cover the 04 tag and signature length byte at offsets 152 and 153.
        if (154 > input.length) {
            guard = guardIndex + 45;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        if (input[152] != 0x04) {
            guard = guardCounter + 7;
            guardIndex = guard % 128;
            return null;
        }
        // The signature length is read unsigned, 0 to 255; bytes after the signature are ignored.
        int length = input[153] & 0xFF;

        if (length + 154 > input.length) {
            return null;
        }
        packet.signature = new byte[length];
        System.arraycopy(input, 154, packet.signature, 0, length);
        return packet;
    }

    /**
     * Creates a fresh key pair bound to the challenge under a fixed alias and grades its
     * certificate chain: -1 for a null challenge, -9802 for a chain shorter than two, -7 when both
     * trust levels are software, -8 when the leaf's status is present but untrusted or not
     * verified, otherwise 0.
     */
    @Override
    public Attestation<byte[][]> getAttestation(byte[] challenge) {
        Attestation<byte[][]> result = new Attestation<>();
        result.code = 0;
        if (challenge == null) {
            int guard = guardCounter + 9;
            guardIndex = guard % 128;
            result.code = -1;
            return result;
        }
        // Every call reuses this one alias, so each attestation replaces the previous key.
        String alias = "oO0O121nkdfa021412";
        // The old entry is deleted before creation; a failed delete is ignored and creation still
        // proceeds.
        if (WrappedKeyStore.getInstance().hasKey(alias)) {
            try {
                WrappedKeyStore.getInstance().getKeyStore().deleteEntry(alias);
            } catch (KeyStoreException ignored) {
            }
        }
        // mContext is a weak reference, so the Context passed here can be null once it has been
        // collected.
        WrappedKeyStore.getInstance().createWrapKeyPair(mContext.get(), alias, challenge);
        Certificate[] certChain = WrappedKeyStore.getInstance().getCertificateChain(alias);

        // At least a leaf and one issuer are needed before the chain is graded.
        if (certChain == null || certChain.length < 2) {
            result.code = -9802;
            return result;
        }
        byte[][] certs = new byte[certChain.length][];
        try {
            for (int i = 0; i < certChain.length; i++) {
                certs[i] = certChain[i].getEncoded();
            }
        } catch (CertificateEncodingException exception) {
            Log.e(TAG, "Failed to get certificate chain");
            return result;
        }

        WrappedKeyStore.getInstance();
        // Only the leaf certificate, element 0, is parsed for trust levels and status.
        CertVerifyResult parsed = WrappedKeyStore.parseCertificate(certChain[0]);
        // Both levels must be SOFTWARE for -7; one hardware-backed level is enough to keep the
        // code at 0.
        if (parsed.primaryLevel == CertVerifyResult.TrustLevel.SOFTWARE
                && parsed.secondaryLevel == CertVerifyResult.TrustLevel.SOFTWARE) {
            result.code = -7;
            int guard = guardCounter + 77;
            guardIndex = guard % 128;
        }

        // A present status that fails either check sets -8, overriding an earlier -7.
        OptionalValue<CertStatus> status = parsed.status.certStatus;
        if (status.isPresent()) {
            int guard = guardIndex + 81;
            guardCounter = guard % 128;
            if (!status.get().trusted || status.get().verifyState != CertStatus.CertVerifyState.VERIFIED) {
                result.code = -8;
            }
        }
        return result;
    }

    /**
     * Imports the certificate for keyId and type, then runs the chain check for SeRoot, Device and
     * Vehicle; -4 means the import failed and -3 that the stored certificate failed the chain
     * check.
     */
    @Override
    public CryptoResult storeCertificate(String keyId, CertificateOwner.Owner type, byte[] cert) {
        CryptoResult result = new CryptoResult();
        result.data = null;
        result.status = -1;

        // The same alias scheme as getCertificate, so a certificate stored here is what
        // getCertificate reads back.
        String certKeyId = getCertificateAlias(keyId, type);
        // A negative import result stops before any verification.
        int ret = loadCertificate(certKeyId, cert);
        if (ret < 0) {
            result.status = -4;
            result.message = "loadCertificate failed, keyId: " + certKeyId;
            return result;
        }

        // only SeRoot, Device and Vehicle certificates are verified against the chain
        if (type != CertificateOwner.Owner.SeRoot) {
            int guard = guardIndex + 79;
            guardCounter = guard % 128;
            if (type != CertificateOwner.Owner.Device) {
                guard = guardIndex + 53;
                guardCounter = guard % 128;
                if (guard % 2 == 0) {
                    Object foo = null;
                    foo.hashCode();
                }
                if (type != CertificateOwner.Owner.Vehicle) {
                    result.status = 0;
                    return result;
                }
            }
        }
        // The certificate is read back from the keystore, so verification covers what was actually
        // stored.
        byte[] newCert = getCertDER(certKeyId);
        byte[] errCode = new byte[1];
        ret = verifyCertificate(keyId, type, newCert, errCode);
        // On failure the certificate stays imported; the result only reports -3.
        if (ret < 0) {
            result.status = -3;
            result.message = "verify cert failed, type: " + type.getLevel() + ", errCode: " + errCode[0];
            Log.e(TAG, "verify cert failed, type: " + type.getLevel() + ", errCode: " + errCode[0]);
            int guard = guardIndex + 35;
            guardCounter = guard % 128;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * Imports the certificate bytes under the alias and returns the keystore wrapper's result;
     * callers treat a negative value as failure.
     */
    private int loadCertificate(String alias_in, byte[] cert) {
        int guard = guardIndex + 39;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            int result = WrappedKeyStore.getInstance().importCertificate(alias_in, cert);
            Object foo = null;
            foo.hashCode();
            return result;
        } else {
            return WrappedKeyStore.getInstance().importCertificate(alias_in, cert);
        }
    }

    /**
     * Reads the stored certificate, asks native code to describe it and fills the given bundle
     * from the returned JSON; result.data stays null, so the details reach the caller only through
     * the bundle.
     */
    @Override
    public CryptoResult getCertificateInfo(String keyId, CertificateOwner.Owner type, CertificateBundle data) {
        CryptoResult result = new CryptoResult();
        result.data = null;
        result.status = -1;
        String certAlias = getCertificateAlias(keyId, type);
        byte[] cert = getCertDER(certAlias);

        if (cert == null) {
            result.status = -6;
            result.message = "get cert data from keystore failed, keyid: " + keyId + ", type: " + type;
            return result;
        }

        // Native code receives the raw DER and returns JSON text, or null on failure.
        byte[] info = nativeGetCertificateInfo(mNativeHandle, cert);

        if (info == null) {
            int guard = guardCounter + 63;
            guardIndex = guard % 128;
            if (guard % 2 == 0) {
                result.status = -18;
            } else {
                result.status = 21;
            }
            result.message = "nativeGetCertificateInfo failed";
        } else {
            // A null bundle is replaced by a local one, so the parsed details then go nowhere
            // visible to the caller.
            if (data == null) {
                data = new CertificateBundle();
                int guard = guardCounter + 67;
                guardIndex = guard % 128;
            }
            data.owner = new Subject();
            data.detail = new CertificateDetail();
            // A JSON error is only logged; status is still 0, and the bundle keeps its new empty
            // owner and detail objects.
            try {
                parseCertificateInfoFromStr(new String(info), data);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to get cert info: " + e.toString());
            }

            result.data = null;
            result.status = 0;
        }
        return result;
    }

    /**
     * Makes a new EC key for a Device or SeRoot owner and returns a CSR for it; keyName is
     * required and becomes CN, while missing signature, alias and subject values fall back to
     * defaults for C, O and OU.
     */
    @Override
    public CryptoResult requestCSR(String keyId, CertificateOwner.Owner type, CertificateBundle info) {
        final String DEFAULT_COUNTRY = "CN";
        final String DEFAULT_ORG = "default";
        final String DEFAULT_ORGNIZATION = "default";
        CryptoResult result = new CryptoResult();
        result.data = null;
        result.status = -1;
        int guard;

        // Only Device and SeRoot owners pass; every other type gets -2 and no key is created.
        if (type != CertificateOwner.Owner.Device) {
            guard = guardCounter + 35;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                int unused = 4 / 0;
            }
            if (type != CertificateOwner.Owner.SeRoot) {
                result.status = -2;
                result.message = "wrong key type for csr, type: " + type.getLevel();
                return result;
            }
        }
        if (info == null) {
            guard = guardIndex + 19;
            guardCounter = guard % 128;
            result.status = -2;
            result.message = "null info parameter";
            return result;
        }
        // keyName is the one required subject value, because it becomes the CN.
        if (info.keyName == null) {
            guard = guardCounter + 95;
            guardIndex = guard % 128;
            result.status = -2;
            result.message = "null commonName";
            return result;
        }

        // Defaults are written into the caller's bundle, so it keeps them after the call.
        if (info.signature == null) {
            guard = guardIndex + 27;
            guardCounter = guard % 128;
            info.signature = DEFAULT_COUNTRY;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }
        }
        if (info.alias == null) {
            guard = guardCounter + 69;
            guardIndex = guard % 128;
            info.alias = DEFAULT_ORG;
        }
        if (info.subject == null) {
            guard = guardCounter + 51;
            guardIndex = guard % 128;
            info.subject = DEFAULT_ORGNIZATION;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
        }
        // Subject order is O, OU, CN, C, and native code receives that order.
        List<SubjectItem> subject = new LinkedList<>();
        subject.add(new SubjectItem("O", info.alias));
        subject.add(new SubjectItem("OU", info.subject));
        subject.add(new SubjectItem("CN", info.keyName));
        subject.add(new SubjectItem("C", info.signature));
        String keyAlias = getPrivateKeyAlias(keyId, type);
        // The key is created under the owner's private key alias before any check of the result;
        // the Device alias includes keyId, the SeRoot alias does not.
        WrappedKeyStore.getInstance().createEcKey(keyAlias);

        // A null public key means the key could not be created or read, which gives -16.
        byte[] publicKey = WrappedKeyStore.getInstance().getPublicKeyBytes(keyAlias);
        if (publicKey != null) {
            // The owner's numeric level tells native code which certificate type to request.
            byte[] csr = nativeCreateCSR(mNativeHandle, keyId, type.getLevel(), subject, publicKey);
            if (csr != null) {
                result.data = csr;
                result.status = 0;
            } else {
                result.status = -17;
                result.message = "nativeCreateCSR failed";
            }
            return result;
        }

        result.status = -16;
        result.message = "getECPubKeyData failed";
        guard = guardIndex + 17;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object foo = null;
            foo.hashCode();
        }
        return result;
    }

    /**
     * Copies fields from the native certificate JSON into the bundle; optString gives an empty
     * string and optInt 0 for a missing key, so only malformed JSON throws.
     */
    private void parseCertificateInfoFromStr(String json, CertificateBundle out) throws JSONException {
        JSONObject object = new JSONObject(json);
        // The JSON key names don't match the field names; the pairing on each line is what fills
        // the bundle.
        out.issuer = object.optString("serial_number");
        out.signature = object.optString("version");
        out.certificate = object.optString("signature_algorithm");
        out.appId = object.optString("subject");
        out.serial = object.optString("issuer");

        // validity is optional; when it is absent the owner fields keep whatever they held.
        JSONObject validity = object.optJSONObject("validity");
        if (validity != null) {
            int guard = guardCounter + 89;
            guardIndex = guard % 128;
            out.owner.value = validity.optString("not_after");
            out.owner.name = validity.optString("not_before");
            guard = guardCounter + 81;
            guardIndex = guard % 128;
        }
        JSONObject publicKeyInfo = object.optJSONObject("subject_public_key_info");

        if (publicKeyInfo != null) {
            int guard = guardCounter + 79;
            guardIndex = guard % 128;
            String type = publicKeyInfo.optString("public_key_algorithm");
            String publicKey = publicKeyInfo.optString("public_key");
            // A missing size reads as 0.
            int version = publicKeyInfo.optInt("public_key_size");
            String format = publicKeyInfo.optString("asn1_oid");
            String name = publicKeyInfo.optString("nist_curve");
            out.detail.type = type;
            // The public key text is turned into bytes with the platform default charset.
            out.detail.data = publicKey.getBytes();
            out.detail.version = version;
            out.detail.format = format;
            out.detail.name = name;
        }
    }

    /**
     * Releases the native engine state and zeroes the handle; later native calls on this instance
     * receive handle 0.
     */
    public void doDestroy() {
        int guard = guardCounter + 89;
        guardIndex = guard % 128;
        nativeDestroy(mNativeHandle);
        // Zeroing the handle keeps the released native value from being passed on again.
        mNativeHandle = 0;
        guard = guardIndex + 101;
        guardCounter = guard % 128;
    }

    /**
     * Returns the TA client's report, or null when no TA client is set.
     */
    @Override
    public TaInfo getTAInfo() {
        int guard = guardCounter + 95;
        guardIndex = guard % 128;
        if (securityTA == null) {
            guard = guardCounter + 83;
            guardIndex = guard % 128;
            return null;
        }
        TaInfo quaririaTaInfo = securityTA.getReport();
        guard = guardIndex + 109;
        guardCounter = guard % 128;

        return quaririaTaInfo;
    }

    /**
     * Handles a numbered event buffer: 1001 encrypts and 1002 decrypts the packet's payload
     * through the TA, and 1003 signs a payload with a keystore private key; unknown events and
     * null data give null.
     */
    protected byte[] handleEvent(int event, byte[] data) {
        int guard = guardIndex + 125;
        guardCounter = guard % 128;
        // A null buffer is refused for every event before any parsing.
        if (data == null) {
            return null;
        }
        switch (event) {
            case 1001: {
                // The buffer is parsed as a BinaryMessage packet whose label, payload and
                // signature are handed to the TA.
                BinaryMessage.Packet message = new BinaryMessage.Packet();
                message.parse(data);
                Log.e(TAG, "onEvent: " + message.label + ", " + message.flags + ", " + hexBytes2String(message.payload));
                try {
                    // TA exceptions are logged and turned into null.
                    return securityTA.encrypt(message.label, message.payload, message.signature);
                } catch (Exception exception) {
                    Log.e(TAG, "\u52a0\u5bc6\u5931\u8d25" + exception.getMessage());
                    return null;
                }
            }
            case 1002: {
                BinaryMessage.Packet message = new BinaryMessage.Packet();
                message.parse(data);
                Log.e(TAG, "onEvent: " + message.label + ", " + message.flags + ", " + hexBytes2String(message.payload));
                byte[] plain;
                try {
                    // Decryption follows the same packet parsing as 1001; a TA exception gives
                    // null.
                    plain = securityTA.decrypt(message.label, message.payload, message.signature);
                } catch (Exception exception) {
                    Log.e(TAG, "\u89e3\u5bc6\u5931\u8d25" + exception.getMessage());
                    return null;
                }
                guard = guardIndex + 117;
                guardCounter = guard % 128;
                if (guard % 2 == 0) {
                    int unused = 34 / 0;
                }
                return plain;
            }
            case 1003: {
                // layout: idLength(1) | keyId(idLength) | certType(1) | payload
                if (data.length < 1) {
                    return null;
                }
                // The id length is a signed byte, so ids of 0 to 127 bytes are possible and
                // negative values are refused.
                byte idLength = data[0];
                // idLength + 2 counts the length byte and the type byte; for data 03 'a' 'b' 'c'
                // 05 ... the keyId is "abc", the type byte sits at offset 4 and the payload starts
                // at offset 5.
                if (idLength < 0 || idLength + 2 > data.length) {
                    return null;
                }
                int typeIndex = idLength + 1;
                // The keyId bytes are decoded with the platform default charset.
                String keyId = new String(Arrays.copyOfRange(data, 1, typeIndex));
                byte certType = data[typeIndex];
                byte[] payload = Arrays.copyOfRange(data, idLength + 2, data.length);
                // The type byte becomes an Owner through its numeric level.
                CertificateOwner.Owner owner = convertToCertType(certType);
                // getPrivateKeyAlias throws IllegalArgumentException for any owner but SeRoot and
                // Device; onEvent catches it and returns null.
                return WrappedKeyStore.getInstance().sign(getPrivateKeyAlias(keyId, owner), payload);
            }
            default:
                return null;
        }
    }

    /**
     * Runs handleEvent and turns any Exception into a logged null, so callers receive either the
     * event result or null.
     */
    protected byte[] onEvent(int event, byte[] data) {
        int guard = guardCounter + 97;
        guardIndex = guard % 128;
        byte[] result;
        try {
            if (guard % 2 == 0) {
                result = handleEvent(event, data);
            } else {
                result = handleEvent(event, data);
                Object foo = null;
                foo.hashCode();
            }
        } catch (Exception exception) {
            Log.e(TAG, "onEvent error: " + exception.toString());
            return null;
        }
        guard = guardIndex + 69;
        guardCounter = guard % 128;
        return result;
    }

    /**
     * Formats bytes as uppercase two-digit hex for logging; null gives an empty string.
     */
    private static String hexBytes2String(byte[] bytes) {
        int guard = guardCounter + 51;
        guardIndex = guard % 128;
        String result = "";
        // The null check keeps the log call in handleEvent from failing on a packet without a
        // payload.
        if (bytes == null) {
            guard = guardCounter + 113;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
            return "";
        }
        // One Formatter accumulates all output, so result always holds the whole text written so
        // far.
        Formatter formatter = new Formatter();
        int length = bytes.length;
        guard = guardIndex + 33;
        guardCounter = guard % 128;
        int index = 0;
        while (index < length) {
            guard = guardCounter + 81;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                result = formatter.format("%02X", Byte.valueOf(bytes[index])).toString();
                index += 69;
                continue;
            }
            // For a Byte argument %02X formats negative values as unsigned, so -1 appears as FF
            // and 10 as 0A.
            result = formatter.format("%02X", Byte.valueOf(bytes[index])).toString();
            index++;
        }
        return result;
    }

    private String getAppStorageDir(Context context) {
        int guard = guardIndex + 89;
        guardCounter = guard % 128;
        String absolutePath;
        if (guard % 2 != 0) {
            absolutePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } else {
            absolutePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            Object foo = null;
            foo.hashCode();
        }
        guard = guardIndex + 119;
        guardCounter = guard % 128;
        return absolutePath;
    }

    /**
     * Returns the KeyState for keyId, creating and storing an empty one on first use; a null keyId
     * gives null, which is the only null result.
     */
    private synchronized KeyState getLink(String keyId) {
        // Without this check a null keyId would be stored in the map as a key.
        if (keyId == null) {
            int guard = guardCounter + 117;
            guardIndex = guard % 128;
            guard = guardIndex + 3;
            guardCounter = guard % 128;
            return null;
        }
        KeyState item = mLinks.get(keyId);
        // Creating the entry here means session steps for a keyId always share one KeyState until
        // the engine is discarded.
        if (item == null) {
            item = new KeyState();
            mLinks.put(keyId, item);
        }
        return item;
    }

    private byte[] getPubKeyFingerPrint(String keyId) {
        int guard = guardIndex + 119;
        guardCounter = guard % 128;
        try {
            Certificate item = WrappedKeyStore.getInstance().getCertificate(keyId);
            if (item != null) {
                WrappedKeyStore.getInstance();
                byte[] pub = WrappedKeyStore.encodeUncompressedPoint((ECPublicKey) item.getPublicKey());
                WrappedKeyStore.getInstance();
                return Arrays.copyOf(WrappedKeyStore.sha256(pub), QUARIRIA_SHORT_FINGERPRINT_LENGTH);
            }
        } catch (Exception exception) {
            Log.e(TAG, exception.toString());
            return null;
        }
        guard = guardIndex + 55;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            Object foo = null;
            foo.hashCode();
        }
        return null;
    }

    /**
     * Returns the first 6 bytes of SHA-256 over the DER certificate stored under the alias, or
     * null when the certificate is missing or hashing fails.
     */
    private byte[] getCertFingerprint(String certKeyId) {
        byte[] data = getCertDER(certKeyId);

        if (data == null) {
            int guard = guardCounter + 99;
            guardIndex = guard % 128;
            return null;
        }
        WrappedKeyStore.getInstance();
        // Hashing the full DER ties the fingerprint to the whole certificate, not only its key.
        byte[] result = WrappedKeyStore.sha256(data);
        if (result == null) {
            int guard = guardCounter + 85;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object foo = null;
                foo.hashCode();
            }
            return null;
        }
        // Arrays.copyOf keeps the leading 6 digest bytes.
        return Arrays.copyOf(result, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
    }

    /**
     * Maps each owner to the alias prefix shared by its certificate and private key entries; a
     * null type throws in the switch.
     */
    private String getPrefix(CertificateOwner.Owner type) {
        String prefix;

        switch (type) {
            case Root:
                prefix = "quariria_root";
                break;
            case SeRoot:
                prefix = "quariria_se_root";
                break;
            case DeviceOEM:
                prefix = "quariria_device_oem";
                break;
            case VehicleOEM:
                prefix = "quariria_vehicle_oem";
                break;
            case Device:
                prefix = "quariria_device";
                break;
            case Vehicle: {
                int guard = guardIndex + 75;
                guardCounter = guard % 128;
                if (guard % 2 == 0) {
                    int unused = 46 / 0;
                }
                prefix = "quariria_vehicle";
                break;
            }
            // Any other owner, such as Unknow, falls back to the bare prefix.
            default: {
                int guard = guardCounter + 119;
                guardIndex = guard % 128;
                if (guard % 2 != 0) {
                    Object foo = null;
                    foo.hashCode();
                }
                prefix = "quariria";
                break;
            }
        }
        return prefix;
    }

    /**
     * Builds the keystore alias for a certificate: Device and Vehicle aliases end in keyId, such
     * as "quariria_device_device_cert42" for keyId "42", while the other owners take a suffix from
     * a reflective call and ignore keyId.
     */
    private String getCertificateAlias(String keyId, CertificateOwner.Owner type) {
        try {
            int guard = guardCounter + 21;
            guardIndex = guard % 128;
            String prefix;
            if (guard % 2 != 0) {
                prefix = getPrefix(type);
                Object foo = null;
                foo.hashCode();
            } else {
                prefix = getPrefix(type);
            }
            // The Device alias repeats "device": the prefix "quariria_device" plus "_device_cert"
            // plus keyId.
            if (type == CertificateOwner.Owner.Device) {
                return prefix + "_device_cert" + keyId;
            }
            String ret;
            // The Vehicle alias likewise comes out as "quariria_vehicle_vehicle_cert" plus keyId.
            if (type == CertificateOwner.Owner.Vehicle) {
                ret = prefix + "_vehicle_cert" + keyId;
                guard = guardIndex + 113;
            } else {
                // Root, SeRoot and the OEM owners share one certificate per suffix value across
                // all keyIds.
                Object context = mContext.get();
                guard = guardCounter + 79;
                guardIndex = guard % 128;
                String info;
                try {
                    byte first = byteTable[38];
                    // The class and method names are built by buildLookupName from byteTable; the
                    // method takes no arguments, is invoked on the Context and returns the String
                    // suffix.
                    Class<?> helperClass = Class.forName(buildLookupName(first, (byte) (first + 1), (byte) byteTable[38]));
                    byte param1 = (byte) (tableMode & 3);
                    byte param2 = byteTable[38];
                    info = (String) helperClass.getMethod(buildLookupName(param1, param2, (byte) (param2 + 1))).invoke(context);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The suffix follows "_cert_", as in the prefix plus "_cert_" plus the returned
                // value.
                ret = prefix + "_cert_" + info;
                guard = guardIndex + 89;
            }
            guardCounter = guard % 128;
            return ret;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds the private key alias: SeRoot takes the same reflective suffix as the SeRoot
     * certificate alias, Device appends keyId, and any other owner throws
     * IllegalArgumentException.
     */
    private String getPrivateKeyAlias(String keyId, CertificateOwner.Owner type) {
        try {
            String prefix = getPrefix(type) + "_private_";
            String ret;
            // The SeRoot private key alias ignores keyId, so one SeRoot key serves every keyId.
            if (type == CertificateOwner.Owner.SeRoot) {
                Object context = mContext.get();
                int guard = guardIndex + 1;
                guardCounter = guard % 128;
                String info;
                try {
                    byte first = byteTable[38];
                    Class<?> helperClass = Class.forName(buildLookupName(first, (byte) (first + 1), (byte) byteTable[38]));
                    byte param1 = (byte) (tableMode & 3);
                    byte param2 = byteTable[38];
                    info = (String) helperClass.getMethod(buildLookupName(param1, param2, (byte) (param2 + 1))).invoke(context);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ret = prefix + info;
            } else {
                // Only Device is left at this point; Vehicle, Root and the OEM owners have no
                // private key alias.
                if (type != CertificateOwner.Owner.Device) {
                    throw new IllegalArgumentException("illegal type while generating private key alias.");
                }
                ret = prefix + keyId;
                int guard = guardCounter + 41;
                guardIndex = guard % 128;
            }
            return ret;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Asks a helper class loaded through ClassLoaderHelper whether key import is supported, by
     * invoking its static no-argument method O000000o reflectively.
     */
    @Override
    public boolean isSupportImportKey() {
        try {
            int guard = guardCounter + 39;
            guardIndex = guard % 128;
            boolean result;
            try {
                // The returned Boolean is unboxed, so a null result throws; reflective failures
                // rethrow their cause through sneakyThrow.
                result = (Boolean) ((Class<?>) ClassLoaderHelper.loadHelperClass('\0', 32, 0))
                        .getMethod("O000000o").invoke(null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            guard = guardCounter + 93;
            guardIndex = guard % 128;
            if (guard % 2 != 0) {
                Object obj = null;
                obj.hashCode();
            }
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same reflective pattern as isSupportImportKey, calling the static method O00000Oo with the
     * given Context and returning its Boolean.
     */
    @Override
    public boolean hasStrongBox(Context context) {
        try {
            int guard = guardIndex + 43;
            guardCounter = guard % 128;
            boolean result;
            try {
                result = (Boolean) ((Class<?>) ClassLoaderHelper.loadHelperClass('\0', 32, 0))
                        .getMethod("O00000Oo", Context.class).invoke(null, context);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            guard = guardIndex + 81;
            guardCounter = guard % 128;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same reflective pattern, calling the static no-argument method O00000oO on the helper class
     * and returning its Boolean.
     */
    @Override
    public boolean hasSecureHardware() {
        try {
            int guard = guardIndex + 73;
            guardCounter = guard % 128;
            boolean result;
            if (guard % 2 == 0) {
                try {
                    result = (Boolean) ((Class<?>) ClassLoaderHelper.loadHelperClass('\0', 32, 0))
                            .getMethod("O00000oO").invoke(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object foo = null;
                foo.hashCode();
            } else {
                try {
                    result = (Boolean) ((Class<?>) ClassLoaderHelper.loadHelperClass('\0', 32, 0))
                            .getMethod("O00000oO").invoke(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            guard = guardIndex + 97;
            guardCounter = guard % 128;
            if (guard % 2 == 0) {
                Object foo = null;
                foo.hashCode();
            }

            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Makes sure a TA client is present and returns the result of its init for the given Context.
     */
    @Override
    public boolean isInstalled(Context context) {
        int guard = guardCounter + 87;
        guardIndex = guard % 128;
        initTA(context);

        boolean ret = securityTA.init(context);
        guard = guardIndex + 89;
        guardCounter = guard % 128;
        if (guard % 2 == 0) {
            int unused = 79 / 0;
        }

        return ret;
    }

    /**
     * Fetches the TA client singleton only when the field is still null, so repeated calls do
     * nothing.
     */
    private void initTA(Context context) {
        if (securityTA == null) {
            int guard = guardCounter + 85;
            guardIndex = guard % 128;
            securityTA = SecurityTaClient.getInstance();
            guard = guardCounter + 105;
            guardIndex = guard % 128;
        }
    }

    /**
     * Makes sure a TA client is present, then hands the install and its callback to the client;
     * completion is reported through the callback, not a return value.
     */
    @Override
    public void installTAWhiteBox(Context context, TaCallback callback) {
        int guard = guardIndex + 111;
        guardCounter = guard % 128;

        Log.d(TAG, "call installTAWhiteBox");

        initTA(context);
        securityTA.installTa(context, callback);

        guard = guardCounter + 121;
        guardIndex = guard % 128;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t), and nothing
        // is ever returned.
        throw (T) thrown;
    }
}
