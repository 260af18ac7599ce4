package com.quariria.security.keystore2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.quariria.security.util.CertVerifyResult;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The engine's access to the Android keystore: EC P-256 key pairs and certificates by alias,
 * signing and verifying with them, plus the software EC, digest and AES helpers of the
 * certificate handshake.
 *
 * <p>Holds the KeyStore strongly, since the KeyProvider keeps only a weak reference to it.
 */
public final class WrappedKeyStore {

    private static final String TAG = "WrappedKeyStore";
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String CURVE = "secp256r1";

    private static volatile WrappedKeyStore instance;

    private KeyStore keyStore;
    private KeyProvider keyProvider;

    private WrappedKeyStore() {
        try {
            keyStore = KeyStore.getInstance(PROVIDER);
            keyStore.load(null);
        } catch (Exception e) {
            Log.e(TAG, "keystore unavailable: " + e);
        }
        keyProvider = new AliasKeyProvider(keyStore);
    }

    public static WrappedKeyStore getInstance() {
        if (instance == null) {
            synchronized (WrappedKeyStore.class) {
                if (instance == null) {
                    instance = new WrappedKeyStore();
                }
            }
        }
        return instance;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public boolean hasKey(String alias) {
        return keyProvider.hasAlias(alias);
    }

    /**
     * The trusted certificate of a certificate entry, or the leaf certificate of a key entry.
     */
    public Certificate getCertificate(String alias) throws KeyStoreException {
        return keyStore.getCertificate(alias);
    }

    /** Null when the alias has no chain or the store cannot be read. */
    public Certificate[] getCertificateChain(String alias) {
        try {
            return keyStore.getCertificateChain(alias);
        } catch (Exception e) {
            Log.e(TAG, "getCertificateChain failed: " + e);
            return null;
        }
    }

    /**
     * The key pair stored under alias; throws when the alias holds no private key entry.
     */
    public KeyPair getKeyPair(String alias) throws Exception {
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        return new KeyPair(entry.getCertificate().getPublicKey(), entry.getPrivateKey());
    }

    /**
     * Creates an EC P-256 signing key pair under alias whose certificate chain attests the
     * challenge; in StrongBox when the device has one.
     */
    public void createWrapKeyPair(Context context, String alias, byte[] challenge) {
        KeyGenParameterSpec.Builder builder = signingKeySpec(alias);
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setAttestationChallenge(challenge);
        }
        if (Build.VERSION.SDK_INT >= 28 && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
            builder.setIsStrongBoxBacked(true);
        }
        generateKeyPair(builder.build());
    }

    /** Creates (or replaces) an EC P-256 signing key pair under alias. */
    public void createEcKey(String alias) {
        generateKeyPair(signingKeySpec(alias).build());
    }

    private static KeyGenParameterSpec.Builder signingKeySpec(String alias) {
        return new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setAlgorithmParameterSpec(new ECGenParameterSpec(CURVE))
                .setDigests(KeyProperties.DIGEST_SHA256);
    }

    private static void generateKeyPair(KeyGenParameterSpec spec) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, PROVIDER);
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception e) {
            Log.e(TAG, "generate key " + spec.getKeystoreAlias() + " failed: " + e);
        }
    }

    /** The uncompressed point (65 bytes) of the key pair's public key, or null. */
    public byte[] getPublicKeyBytes(String alias) {
        PublicKey publicKey = keyProvider.getPublicKey(alias);
        if (!(publicKey instanceof ECPublicKey)) {
            return null;
        }
        return encodeUncompressedPoint((ECPublicKey) publicKey);
    }

    /**
     * Stores a DER or PEM certificate as a certificate entry under alias: 0 when stored, -1
     * otherwise.
     */
    public int importCertificate(String alias, byte[] certificate) {
        try {
            Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            keyStore.setCertificateEntry(alias, cert);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "import certificate " + alias + " failed: " + e);
            return -1;
        }
    }

    /** SHA256withECDSA signature of data with the private key under alias, or null. */
    public byte[] sign(String alias, byte[] data) {
        return keyProvider.sign(alias, data);
    }

    /** Verifies a SHA256withECDSA signature with the certificate stored under alias. */
    public boolean verify(String alias, byte[] data, byte[] signature) {
        return keyProvider.verify(alias, data, signature);
    }

    public boolean verifyWithKey(PublicKey publicKey, byte[] data, byte[] signature) {
        return keyProvider.verify(publicKey, data, signature);
    }

    /** A software (extractable) EC P-256 key pair, or null. */
    public static KeyPair generateEcKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(CURVE));
            return generator.generateKeyPair();
        } catch (Exception e) {
            Log.e(TAG, "generateEcKeyPair failed: " + e);
            return null;
        }
    }

    /** 04 || X || Y, each coordinate padded to the field size. */
    public static byte[] encodeUncompressedPoint(ECPublicKey publicKey) {
        int size = (publicKey.getParams().getCurve().getField().getFieldSize() + 7) / 8;
        byte[] out = new byte[1 + 2 * size];
        out[0] = 0x04;
        writeCoordinate(publicKey.getW().getAffineX(), out, 1, size);
        writeCoordinate(publicKey.getW().getAffineY(), out, 1 + size, size);
        return out;
    }

    private static void writeCoordinate(BigInteger value, byte[] out, int offset, int size) {
        byte[] bytes = value.toByteArray();
        int skip = bytes.length > size ? bytes.length - size : 0;
        System.arraycopy(bytes, skip, out, offset + size - (bytes.length - skip), bytes.length - skip);
    }

    public static ECPublicKey decodeEcPublicKey(byte[] point, ECParameterSpec params) throws Exception {
        int size = (point.length - 1) / 2;
        if (point[0] != 0x04 || point.length != 1 + 2 * size) {
            throw new IllegalArgumentException("not an uncompressed EC point");
        }
        BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(point, 1, 1 + size));
        BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(point, 1 + size, point.length));
        return (ECPublicKey) KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(new ECPoint(x, y), params));
    }

    /** ECDH shared secret. */
    public static byte[] deriveSecret(PrivateKey privateKey, ECPublicKey publicKey) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(publicKey, true);
        return agreement.generateSecret();
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hmacSha256(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** AES/CBC/PKCS5Padding, or null when the data does not encrypt or decrypt. */
    public static byte[] aesCrypt(byte[] data, byte[] iv, byte[] key, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The attestation record of a keystore certificate; never null. */
    public static CertVerifyResult parseCertificate(Certificate certificate) {
        if (!(certificate instanceof X509Certificate)) {
            return new CertVerifyResult();
        }
        return CertVerifyResult.parse((X509Certificate) certificate);
    }
}
