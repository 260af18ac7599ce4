/*
 * Base key provider over a weakly held KeyStore that signs and verifies with SHA256withECDSA.
 * Signing and alias verification resolve their keys through getPrivateKey and getTrustedPublicKey,
 * which return null here, so only subclasses that override them produce signatures or successful
 * verifications. Every failure, whether a missing alias, a collected store or a crypto exception,
 * is logged and turned into null or false rather than thrown. getPublicKey is the one lookup
 * implemented here and reads the certificate of a PrivateKeyEntry.
 */
package com.quariria.security.keystore2;

import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.ECPublicKey;

public class KeyStoreProvider implements KeyProvider {

    private static final String TAG = "O00000o0";
    /**
     * Weakly held so the provider does not keep the store alive; every method re-checks get() for
     * null.
     */
    private WeakReference<KeyStore> keyStoreRef;

    public KeyStoreProvider(KeyStore keyStore) {
        keyStoreRef = new WeakReference<>(keyStore);
    }

    @Override
    public PublicKey getPublicKey(String alias) {
        if (!hasAlias(alias) || keyStoreRef.get() == null) {
            return null;
        }
        try {
            KeyStore.Entry entry = keyStoreRef.get().getEntry(alias, null);
            if (entry == null) return null;
            else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry) entry;
                // Returns the public key of the entry's certificate, so it works only for aliases
                // that hold a private key entry.
                return pke.getCertificate().getPublicKey();
            } else {
                return null;
            }
        } catch (Exception e) {
            logException(e);
            return null;
        }

    }

    @Override
    public Certificate getCertificate(String alias) {
        return null;
    }

    /**
     * Returns null here; sign relies on a subclass override to obtain a key.
     */
    public PrivateKey getPrivateKey(String alias) {
        return null;
    }

    public PublicKey getTrustedPublicKey(String alias) {
        return null;
    }

    /**
     * @param alias 签名密钥在keystore中的别名
     * @param data  要签名的数据
     * @return 数据签名
     */
    @Override
    public final byte[] sign(final String alias, byte[] data) {
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {
                // A null private key makes initSign throw inside signWithKey, which logs and
                // returns null, so sign returns null too.
                return signWithKey(getPrivateKey(alias), data);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * @param alias 签名密钥在keystore中的别名
     * @return 该密钥别名得Key是否已存在
     */
    @Override
    public final boolean hasAlias(String alias) {
        // Returns false when the store is collected or containsAlias throws, for example a
        // KeyStoreException because the store was never loaded.
        try {
            if (keyStoreRef.get() == null) {
                return false;
            } else {
                return keyStoreRef.get().containsAlias(alias);
            }
        } catch (KeyStoreException e) {
            logException(e);
        }
        return false;
    }

    @Override
    public final void logException(Exception e) {
        String msg = e.getMessage();
        // Falls back to toString when the message is null or empty, so the log line always names
        // the exception.
        msg = TextUtils.isEmpty(msg) ? e.toString() : msg;
        Log.d(TAG, "catch an exception " + msg);
    }

    /**
     * @param alias 签名密钥在keystore中的别名
     * @param data  签名Data
     * @param sign  签名
     * @return 验签结果
     */
    @Override
    public final boolean verify(String alias, byte[] data, byte[] sign) {
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {
                // A non-EC key throws ClassCastException and gives false; a null key passes the
                // cast and then fails in initVerify, also giving false.
                ECPublicKey pubkey = (ECPublicKey) getTrustedPublicKey(alias);
                return verify(pubkey, data, sign);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return false;
    }

    @Override
    public final boolean verify(PublicKey pubkey, byte[] data, byte[] sign) {
        try {
            // Uses the standard JCA algorithm name; sign is expected in the DER-encoded ECDSA form
            // that this algorithm produces.
            Signature signature = Signature.getInstance("SHA256WithECDSA");
            signature.initVerify(pubkey);
            signature.update(data);
            return signature.verify(sign);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    private static byte[] signWithKey(PrivateKey privateKey, byte[] data) {

        byte[] encodedSig = null;

        try {
            Signature signature = Signature.getInstance("SHA256WithECDSA");
            signature.initSign(privateKey);
            signature.update(data);
            // Stays null if any step throws, so callers see null rather than an exception.
            encodedSig = signature.sign();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return encodedSig;
    }

}
