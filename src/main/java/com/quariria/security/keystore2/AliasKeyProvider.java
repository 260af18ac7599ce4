/*
 * Resolves certificates, private keys and trusted public keys for an alias by looking them up
 * directly in a KeyStore with getCertificate and getKey, rather than by entry type. Each lookup
 * first checks hasAlias and that the weakly held store still exists, and returns null otherwise.
 * Exceptions are logged through the inherited logException and also yield null. The inherited
 * verify(alias, ...) uses getTrustedPublicKey, so here it checks against the public key of
 * whatever certificate is stored under the alias.
 */
package com.quariria.security.keystore2;

import java.lang.ref.WeakReference;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

public final class AliasKeyProvider
        extends KeyStoreProvider {

    /**
     * Weak reference, separate from the parent's, so this class does not keep the store alive;
     * once it is collected, every lookup returns null.
     */
    private WeakReference<KeyStore> keyStoreRef;

    public AliasKeyProvider(KeyStore keyStore) {
        super(keyStore);
        this.keyStoreRef = new WeakReference<KeyStore>(keyStore);
    }

    @Override
    public final PublicKey getPublicKey(String alias) {
        return super.getPublicKey(alias);
    }

    @Override
    public final Certificate getCertificate(String alias) {
        Certificate certificate = null;
        try {
            if (hasAlias(alias) && keyStoreRef.get() != null) {
                certificate = keyStoreRef.get().getCertificate(alias);
            }
        } catch (KeyStoreException e) {
            logException(e);
        }
        return certificate;
    }

    @Override
    public final PrivateKey getPrivateKey(String alias) {
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {
                // A null password is passed; a key that exists but is not a PrivateKey, such as a
                // secret key, falls through to the final null.
                Key key = keyStoreRef.get().getKey(alias, null);
                if (key == null) {
                    return null;
                } else if (key instanceof PrivateKey) {
                    return (PrivateKey) key;
                }
            } catch (Exception e) {
                logException(e);
            }
        }
        return null;
    }

    @Override
    public final PublicKey getTrustedPublicKey(String alias) {
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {

                // Any certificate under the alias is accepted, whether the alias holds a private
                // key entry or a trusted certificate entry.
                Certificate certificate = keyStoreRef.get().getCertificate(alias);
                if (certificate == null) return null;
                else {
                    return certificate.getPublicKey();
                }
            } catch (Exception e) {
                logException(e);
            }
        }
        return null;
    }
}
