/*
 * Stand-in for the key server's vehicle-secret work (the car maker's key backend): the key blob
 * (vckInfo) the TEE stores, the activation signature, the RTC frame and the virtual key code, all
 * derived from a per-vehicle secret = SHA-256("vehicle-secret:" + vin). A stand-in car can derive
 * the same secret and check them.
 */
package com.quariria.stubs.keyserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class KeyMaterial {
    /** Layout read by DKTAHelper: [38,54) start, [54,70) end, [103,119) SHA-256(userId), [119,130) phone,
     *  [130] style, [131,147) keyId, [147,153) BLE MAC. */
    static final int BLOB_LENGTH = 153;

    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyMaterial() {
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] vehicleSecret(String vin) {
        return sha256("vehicle-secret:" + vin);
    }

    static byte[] hmac(String vin, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(vehicleSecret(vin), "HmacSHA256"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The car's BLE address: SHA-256("ble:" + vin), first 6 bytes, as a static random address. */
    static byte[] bleMac(String vin) {
        byte[] mac = Arrays.copyOf(sha256("ble:" + vin), 6);
        mac[0] |= (byte) 0xC0;
        return mac;
    }

    static byte[] randomBytes(int length) {
        byte[] out = new byte[length];
        RANDOM.nextBytes(out);
        return out;
    }

    static byte[] keyBlob(String vin, String userId, String phone, int style, String keyId, long start, long end) {
        byte[] blob = new byte[BLOB_LENGTH];
        blob[0] = 'Q';
        blob[1] = 'K';
        put(blob, 2, 17, vin);
        put(blob, 38, 16, utcStamp(start));
        put(blob, 54, 16, utcStamp(end));
        System.arraycopy(sha256(userId), 0, blob, 103, 16);
        String digits = phone == null ? "" : phone;
        put(blob, 119, 11, digits.length() > 11 ? digits.substring(digits.length() - 11) : digits);
        blob[130] = (byte) style;
        put(blob, 131, 16, keyId);
        System.arraycopy(bleMac(vin), 0, blob, 147, 6);
        return blob;
    }

    /**
     * The session key as the TEE takes it: a 15-byte frame header (bytes 0-5 the car's BLE address,
     * 10-11 the key length in bits, byte 12 = 1, 13-14 the payload length, big-endian), then the key.
     */
    static byte[] sessionKeyFrame(String vin, byte[] key) {
        byte[] frame = new byte[15 + key.length];
        System.arraycopy(bleMac(vin), 0, frame, 0, 6);
        int bits = key.length * 8;
        frame[10] = (byte) (bits >>> 8);
        frame[11] = (byte) bits;
        frame[12] = 1;
        frame[13] = (byte) (key.length >>> 8);
        frame[14] = (byte) key.length;
        System.arraycopy(key, 0, frame, 15, key.length);
        return frame;
    }

    /** Activation: the server signs the car's bind data with the car's secret. */
    static byte[] activationSignature(String vin, byte[] bindData) {
        return hmac(vin, "bind".getBytes(StandardCharsets.UTF_8), bindData);
    }

    /** RTC frame: seconds since 1970 (4 bytes, big-endian) + 8 bytes of HMAC over random, time and those seconds. */
    static byte[] rtcFrame(String vin, byte[] random, byte[] time, long nowMillis) {
        long seconds = nowMillis / 1000L;
        byte[] stamp = {(byte) (seconds >>> 24), (byte) (seconds >>> 16), (byte) (seconds >>> 8), (byte) seconds};
        byte[] tag = hmac(vin, random, time, stamp);
        byte[] frame = new byte[12];
        System.arraycopy(stamp, 0, frame, 0, 4);
        System.arraycopy(tag, 0, frame, 4, 8);
        return frame;
    }

    /** Six decimal digits from HMAC(keyId, 30-second window), like a one-time password. */
    static String virtualCode(String vin, String keyId, long nowMillis) {
        byte[] tag = hmac(vin, keyId.getBytes(StandardCharsets.UTF_8),
                Long.toString(nowMillis / 30000L).getBytes(StandardCharsets.UTF_8));
        int value = ((tag[0] & 0x7F) << 24) | ((tag[1] & 0xFF) << 16) | ((tag[2] & 0xFF) << 8) | (tag[3] & 0xFF);
        return String.format(Locale.US, "%06d", value % 1000000);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Hex text as bytes; other text as its UTF-8 bytes. */
    static byte[] bytesOf(String text) {
        if (text == null) {
            return new byte[0];
        }
        if (text.length() % 2 == 0 && text.matches("[0-9a-fA-F]*")) {
            byte[] out = new byte[text.length() / 2];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return out;
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String utcStamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static void put(byte[] blob, int offset, int length, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, blob, offset, Math.min(length, bytes.length));
    }
}
