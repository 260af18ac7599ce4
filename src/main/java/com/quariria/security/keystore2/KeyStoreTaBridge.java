package com.quariria.security.keystore2;

import android.content.Context;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.util.Log;

import com.quariria.security.TaInfo;
import com.quariria.security.keystore.SecurityBackend;
import com.quariria.security.keystore.callback.TaCallback;
import com.quariria.security.keystore.error.TaException;
import com.quariria.security.keystore.error.TaNotReadyException;

import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TA on the Android keystore. Installing it creates the TA key pair (its public key is what
 * TaInfo reports); the keys the server sends for a key id are kept as keystore AES keys under that
 * id, and the engine's encrypt/decrypt events run AES-GCM with them.
 *
 * <p>Cipher text layout: 12-byte IV, then the GCM cipher text with its 16-byte tag. The third
 * argument of encrypt and decrypt is the GCM additional data.
 */
public final class KeyStoreTaBridge implements SecurityBackend {

    private static final String TAG = "KeyStoreTaBridge";
    /** Alias of the TA key pair, the same one TaInfo reads. */
    private static final String TA_KEY_ALIAS = "BAo0O01I532oil";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final Context context;

    public KeyStoreTaBridge(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static KeyStore keyStore() {
        return WrappedKeyStore.getInstance().getKeyStore();
    }

    @Override
    public boolean isReady() {
        return WrappedKeyStore.getInstance().hasKey(TA_KEY_ALIAS);
    }

    /**
     * Installs the TA (creates its key pair when absent) and reports the outcome to the callback.
     */
    @Override
    public void setCallback(TaCallback callback) {
        if (!isReady()) {
            WrappedKeyStore.getInstance().createEcKey(TA_KEY_ALIAS);
        }
        if (isReady()) {
            callback.onInstalled();
        } else {
            callback.onError(new TaException());
        }
    }

    /** Null when alias has no key or the data does not encrypt. */
    @Override
    public byte[] encrypt(String alias, byte[] data, byte[] aad) throws TaNotReadyException {
        checkReady();
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(alias));
            if (aad != null && aad.length > 0) {
                cipher.updateAAD(aad);
            }
            byte[] body = cipher.doFinal(data);
            byte[] iv = cipher.getIV();
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            Log.e(TAG, "encrypt with " + alias + " failed: " + e);
            return null;
        }
    }

    /** Null when alias has no key or the content does not authenticate. */
    @Override
    public byte[] decrypt(String alias, byte[] content, byte[] aad) throws TaNotReadyException {
        checkReady();
        if (content == null || content.length < IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(alias),
                    new GCMParameterSpec(TAG_BITS, content, 0, IV_LENGTH));
            if (aad != null && aad.length > 0) {
                cipher.updateAAD(aad);
            }
            return cipher.doFinal(content, IV_LENGTH, content.length - IV_LENGTH);
        } catch (Exception e) {
            Log.e(TAG, "decrypt with " + alias + " failed: " + e);
            return null;
        }
    }

    @Override
    public TaInfo getReport() {
        return TaInfo.create(context);
    }

    /**
     * Takes the key the server sent for alias (the frame payload of the engine's storeKey): it
     * passes when it is an AES key and is kept in the keystore under alias.
     */
    @Override
    public boolean verify(String alias, byte[] payload) throws TaNotReadyException {
        checkReady();
        if (payload == null || (payload.length != 16 && payload.length != 24 && payload.length != 32)) {
            return false;
        }
        try {
            keyStore().setEntry(alias,
                    new KeyStore.SecretKeyEntry(new SecretKeySpec(payload, KeyProperties.KEY_ALGORITHM_AES)),
                    new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "store key " + alias + " failed: " + e);
            return false;
        }
    }

    private void checkReady() throws TaNotReadyException {
        if (!isReady()) {
            throw new TaNotReadyException();
        }
    }

    private static SecretKey secretKey(String alias) throws Exception {
        Key key = keyStore().getKey(alias, null);
        if (!(key instanceof SecretKey)) {
            throw new IllegalStateException("no key for " + alias);
        }
        return (SecretKey) key;
    }
}
