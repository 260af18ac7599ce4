package com.quariria.key.keyops;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.cert.CertInfo;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.ta.cert.CertificateInfo;

/**
 * Base class for the security operations of each TA type. Every method returns
 * {@code null} or {@code false} unless a subclass overrides it.
 *
 * <p>Instances are selected and cached by {@link KeyOperationsManager}.
 */
public class KeyOperations {

    /**
     * Returns null, not a failure result, so callers must check for null before reading the
     * OperationResult. The same applies to every method here that returns null.
     */
    public OperationResult parseCommand(byte[] data) {
        return null;
    }

    /** Parses an encrypted vehicle command for the given key. */
    public OperationResult parseVehicleCommand(byte[] keyId, byte[] command) {
        return null;
    }

    /**
     * The base does nothing and never calls listener. StubKeyOperations calls onComplete at once.
     */
    public void initialize(Context appContext, ProgressListener listener) {
    }

    /**
     * Returns false unless overridden. StubKeyOperations returns true while its isReady stays
     * false.
     */
    public boolean isSupported() {
        return false;
    }

    public boolean isReady(Context context) {
        return false;
    }

    /** Deletes the digital key stored under {@code keyId}. */
    public OperationResult deleteDigitalKey(@NonNull Context context, byte[] keyId) {
        return null;
    }

    public OperationResult buildRequest(byte[] cmdCode) {
        return null;
    }

    public OperationResult buildSessionRequest(byte[] keyId, byte[] plainData) {
        return null;
    }

    /** Returns a fresh DigitalKey descriptor, or {@code null} if not supported. */
    public DigitalKeyInfo newDigitalKeyInfo() {
        return null;
    }

    public OperationResult packageCommand(byte[] plainData) {
        return null;
    }

    public OperationResult storeCertificate(byte[] keyId, CertInfo certInfo) {
        return null;
    }

    /** Stores the key material under {@code keyId}. */
    public OperationResult storeDigitalKey(byte[] keyId, KeyMaterial keyMaterial) {
        return null;
    }

    /** Packages a vehicle command for the given key. */
    public OperationResult packageVehicleCommand(byte[] keyId, byte[] plainData) {
        return null;
    }

    /** Reads back the stored digital-key info. */
    public OperationResult getDigitalKeyInfo(byte[] keyId) {
        return null;
    }

    /**
     * GemaltoKeyOperations treats the first argument as a key id and, on success, returns Boolean
     * true as data. StubKeyOperations ignores it and passes vehicleResponse through.
     */
    public OperationResult parseSessionResult(byte[] preState, byte[] vehicleResponse) {
        return null;
    }

    public OperationResult decodeHexResponse(String hexString) {
        return null;
    }

    /**
     * Named plainData here, but both overriding classes treat this argument as a key id.
     */
    public OperationResult requestAuthData(byte[] plainData) {
        return null;
    }

    public OperationResult requestSessionData(byte[] keyId, byte[] plainData) {
        return null;
    }

    public OperationResult generateSessionKey(byte[] keyId, byte[] sc) {
        return null;
    }

    public OperationResult encryptCommand(byte[] keyId, byte[] plainData) {
        return null;
    }

    public OperationResult decryptCommand(byte[] keyId, byte[] cipherData) {
        return null;
    }

    public OperationResult computeCheckValue(byte[] inputBytes) {
        return null;
    }

    public OperationResult requestVehicleData(byte[] keyId, int type) {
        return null;
    }

    /** Reads the certificate info (a CertificateInfo) of the key. */
    public OperationResult getCertificateInfo(byte[] keyId) {
        return null;
    }

    /**
     * Like requestVehicleData with an added CertificateInfo. The base ignores all arguments.
     */
    public OperationResult requestVehicleDataWithCallback(byte[] keyId, int type, CertificateInfo certificateInfo) {
        return null;
    }
}
