/*
 * Abstract API for attestation, key storage, sessions, encryption and certificate handling. create
 * and destroy manage a process-wide singleton. create returns null when the context is null or
 * SecurityEngineImpl.initializeNativeLibs reports failure; otherwise it builds SecurityEngineImpl
 * once and returns that same instance on later calls. destroy calls doDestroy, clears the instance
 * and requests garbage collection. Both methods are static synchronized, so calls to them never
 * interleave.
 */
package com.quariria.security;

import android.content.Context;

import com.quariria.security.keystore.callback.TaCallback;

/**
 * Security engine which include TA,CA,SE ability.
 */
public abstract class SecurityEngine {

  /**
   * The instance is held as the concrete type so destroy can call doDestroy. It is null before the
   * first successful create and after destroy.
   */
  private static SecurityEngineImpl mInstance = null;

  public static synchronized SecurityEngine create(Context context) {
    // The native-library check runs on every call, before the cached instance is consulted. If it
    // reports failure, create returns null even while an instance exists.
    if (context == null || !SecurityEngineImpl.initializeNativeLibs()) {
      return null;
    }

    if (mInstance == null) {
      mInstance = new SecurityEngineImpl(context);
    }

    return mInstance;
  }

  public static synchronized void destroy() {
    if (mInstance == null) {
      return;
    }

    mInstance.doDestroy();
    // Clearing the reference after doDestroy lets the next create build a fresh instance instead
    // of returning the destroyed one.
    mInstance = null;

    System.gc();
  }

  public abstract Attestation<byte[][]> getAttestation(byte[] nonce);

  public abstract TaInfo getTAInfo();

  public abstract boolean isInstalled(Context context);

  public abstract void installTAWhiteBox(Context context, TaCallback callback);

  public abstract boolean hasSecureHardware();

  public abstract boolean hasStrongBox(Context context);

  public abstract boolean isSupportImportKey();

  public abstract int registerSessionInfo(String sessionId, SessionInfo info);

  public abstract int deleteKey(String aliasKeyPair);

  public abstract CryptoResult requestAuth(String sessionId);

  public abstract CryptoResult encryptData(String aliasKeyPair, byte[] plainText);

  public abstract CryptoResult decryptData(String aliasKeyPair, byte[] cipherText);

  public abstract int storeKey(String aliasKeyPair, byte[] iv, byte[] wrappedKey, byte[] publicKey);

  public abstract int verifySession(String sessionId, byte[] cmd);

  public abstract CryptoResult getKeyInfo(String aliasKeyPair);
  public abstract CryptoResult requestAuthWithCertificate(String deviceId);
  public abstract CryptoResult requestAuthWithSERootCertificate(String deviceId);
  public abstract CryptoResult requestSession(String deviceId, byte[] cmd);
  public abstract CryptoResult requestSessionWithCertificate(String deviceId, byte[] cmd);
  public abstract CryptoResult requestSessionWithSERootCertificate(String deviceId, byte[] cmd);
  public abstract CryptoResult encryptWithCertificate(String deviceId, byte[] header);
  public abstract CryptoResult decryptWithCertificate(String deviceId, byte[] header);

  public abstract CryptoResult storeCertificate(String deviceId, CertificateOwner.Owner level,
      byte[] key);

  public abstract CryptoResult getCertificate(String deviceId, CertificateOwner.Owner level);
  public abstract CryptoResult getCertificateInfo(String deviceId,
                                                  CertificateOwner.Owner level,
                                                  CertificateBundle cb);

  public abstract CryptoResult requestCSR(String deviceId, CertificateOwner.Owner level,
      CertificateBundle csr);
  public abstract CryptoResult deleteDeviceCertificate(String deviceId);
  public abstract CryptoResult deleteVehicleCertificate(String deviceId);

}
