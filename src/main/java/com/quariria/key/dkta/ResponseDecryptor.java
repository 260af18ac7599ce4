package com.quariria.key.dkta;

import android.text.TextUtils;
import android.util.Base64;

import com.quariria.key.components.implementation.log.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wire cipher of the SDK server: the "parameters" of every request and the "resData" of every
 * answer. AES-128 in GCM mode; the text on the wire is Base64 (NO_WRAP) of a 12-byte random IV
 * followed by the cipher text and its 16-byte tag. The key is the first 16 bytes of SHA-256 over
 * {@link #WIRE_KEY_SEED}; the key server must hold the same key.
 */
public final class ResponseDecryptor {
    private static final String TAG = "ResponseDecryptor";

    private static final String WIRE_KEY_SEED = "quariria-sdk-wire-v3";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static volatile ResponseDecryptor instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private ResponseDecryptor() {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(WIRE_KEY_SEED.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static ResponseDecryptor getInstance() {
        if (instance == null) {
            synchronized (ResponseDecryptor.class) {
                if (instance == null) {
                    instance = new ResponseDecryptor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" for a null text or when the cipher fails.
     */
    public String encrypt(String clear) {
        if (clear == null) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "encrypt failed: " + e);
            return "";
        }
    }

    /**
     * Returns "" for an empty text, text that is not Base64, or text whose tag does not verify.
     */
    public String decrypt(String sealedText) {
        if (TextUtils.isEmpty(sealedText)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(sealedText, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            byte[] clear = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(clear, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "decrypt failed: " + e);
            return "";
        }
    }
}
