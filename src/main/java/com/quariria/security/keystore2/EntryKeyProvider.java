/*
 * Resolves keys and certificates for an alias through KeyStore.getEntry and selects by entry type.
 * Certificates and trusted public keys come only from TrustedCertificateEntry, and private keys
 * only from PrivateKeyEntry. For a private-key alias, getCertificate and getTrustedPublicKey
 * therefore return null, while the inherited getPublicKey still returns the entry certificate's
 * key. Every lookup checks hasAlias and that the weakly held store still exists. Exceptions are
 * logged and yield null.
 */
package com.quariria.security.keystore2;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

public final class EntryKeyProvider
        extends KeyStoreProvider {

    /**
     * Weak reference, separate from the parent's; after the store is collected all lookups return
     * null.
     */
    private WeakReference<KeyStore> keyStoreRef;

    public EntryKeyProvider(KeyStore keyStore) {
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
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {
                // A null protection parameter is passed, so entries that need a password cannot be
                // read and end in the logged exception path.
                KeyStore.Entry entry = keyStoreRef.get().getEntry(alias, null);

                if (entry == null) return null;
                else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                    KeyStore.TrustedCertificateEntry tce = (KeyStore.TrustedCertificateEntry) entry;
                    // Any other entry type leaves certificate null and returns it.
                    certificate = tce.getTrustedCertificate();
                }
            } catch (Exception e) {
                logException(e);
            }
        }
        return certificate;
    }

    @Override
    public final PrivateKey getPrivateKey(String alias) {
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {
                KeyStore.Entry entry = keyStoreRef.get().getEntry(alias, null);
                if (entry == null) return null;
                else if (entry instanceof KeyStore.PrivateKeyEntry) {
                    // Only a PrivateKeyEntry yields a key; secret-key or certificate entries give
                    // null, which makes the inherited sign return null.
                    return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                } else {
                    return null;
                }
            } catch (Exception e) {
                logException(e);
                return null;
            }
        }
        return null;
    }

    @Override
    public final PublicKey getTrustedPublicKey(String alias) {
        if (hasAlias(alias) && keyStoreRef.get() != null) {
            try {
                KeyStore.Entry entry = keyStoreRef.get().getEntry(alias, null);
                if (entry == null) return null;
                else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                    KeyStore.TrustedCertificateEntry tce = (KeyStore.TrustedCertificateEntry) entry;
                    // This key is what the inherited verify(alias, ...) checks signatures against,
                    // so signatures verify only for aliases stored as trusted certificates.
                    return tce.getTrustedCertificate().getPublicKey();
                } else {
                    return null;
                }
            } catch (Exception e) {
                logException(e);
                return null;
            }
        }
        return null;
    }
}
