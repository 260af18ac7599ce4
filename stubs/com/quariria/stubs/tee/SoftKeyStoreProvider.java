package com.quariria.stubs.tee;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Stand-in for the device's Android keystore (JCA provider "AndroidKeyStore", which the host
 * lacks): an in-memory key store with software keys, and EC key pair generation from a
 * KeyGenParameterSpec. Generated key pairs carry one self-signed certificate and no attestation
 * chain, as on a device without key attestation.
 */
public final class SoftKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** Entries by alias, shared by every KeyStore instance of the provider (one device). */
    private static final Map<String, Object[]> ENTRIES = new LinkedHashMap<>();

    public SoftKeyStoreProvider() {
        super(NAME, 1.0, "software stand-in for the Android keystore");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
    }

    /** Registers the provider unless one of that name is there already. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new SoftKeyStoreProvider());
        }
    }

    private static Object[] entry(String alias) {
        synchronized (ENTRIES) {
            return ENTRIES.get(alias);
        }
    }

    private static void putEntry(String alias, Key key, Certificate[] chain) {
        synchronized (ENTRIES) {
            ENTRIES.put(alias, new Object[]{key, chain, new Date()});
        }
    }

    /** The key store: entry = {key or null, certificate chain (one trusted certificate), date}. */
    public static final class Store extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object[] e = entry(alias);
            return e == null ? null : (Key) e[0];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = entry(alias);
            return e == null || e[0] == null || e[1] == null ? null : ((Certificate[]) e[1]).clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object[] e = entry(alias);
            return e == null || e[1] == null ? null : ((Certificate[]) e[1])[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Object[] e = entry(alias);
            return e == null ? null : (Date) e[2];
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            putEntry(alias, key, chain == null || chain.length == 0 ? null : chain.clone());
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            putEntry(alias, null, new Certificate[]{cert});
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (ENTRIES) {
                ENTRIES.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entry(alias) != null;
        }

        @Override
        public int engineSize() {
            synchronized (ENTRIES) {
                return ENTRIES.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            Object[] e = entry(alias);
            return e != null && e[0] != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            Object[] e = entry(alias);
            return e != null && e[0] == null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                    Object[] value = e.getValue();
                    if (value[1] != null && ((Certificate[]) value[1])[0].equals(cert)) {
                        return e.getKey();
                    }
                }
            }
            return null;
        }

        /** Entries are read without a password, whatever the protection parameter. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Object[] e = entry(alias);
            if (e == null) {
                return null;
            }
            if (e[0] instanceof PrivateKey) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) e[0], (Certificate[]) e[1]);
            }
            if (e[0] instanceof SecretKey) {
                return new KeyStore.SecretKeyEntry((SecretKey) e[0]);
            }
            return new KeyStore.TrustedCertificateEntry(((Certificate[]) e[1])[0]);
        }

        /** Any protection parameter (KeyProtection included) is accepted and not enforced. */
        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
                throws KeyStoreException {
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry) entry;
                putEntry(alias, pke.getPrivateKey(), pke.getCertificateChain());
            } else if (entry instanceof KeyStore.SecretKeyEntry) {
                putEntry(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), null);
            } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                engineSetCertificateEntry(alias, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
            } else {
                throw new KeyStoreException("unsupported entry " + entry);
            }
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore cannot be exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /**
     * EC key pairs from a KeyGenParameterSpec: a software pair on the spec's curve, stored under
     * the spec's alias with a self-signed certificate of the spec's subject, serial and validity.
     */
    public static final class EcGenerator extends KeyPairGeneratorSpi {

        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new IllegalArgumentException("a KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new IllegalArgumentException("a KeyGenParameterSpec is required");
            }
            this.spec = (KeyGenParameterSpec) params;
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                AlgorithmParameterSpec curve = spec.getAlgorithmParameterSpec();
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(curve != null ? curve : new ECGenParameterSpec("secp256r1"), random);
                KeyPair pair = generator.generateKeyPair();
                X500Name subject = X500Name.getInstance(spec.getCertificateSubject().getEncoded());
                BigInteger serial = spec.getCertificateSerialNumber();
                Certificate cert = new JcaX509CertificateConverter().getCertificate(
                        new JcaX509v3CertificateBuilder(subject, serial, spec.getCertificateNotBefore(),
                                spec.getCertificateNotAfter(), subject, pair.getPublic())
                                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(pair.getPrivate())));
                putEntry(spec.getKeystoreAlias(), pair.getPrivate(), new Certificate[]{cert});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("key generation failed", e);
            }
        }
    }
}
