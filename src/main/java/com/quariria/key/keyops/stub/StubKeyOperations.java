/*
 * Serves as the fallback key operations: it reports success while passing data through or wrapping
 * it, and does no encryption. Key info and auth data come back as fixed small arrays. Vehicle
 * commands are wrapped in one type/length/value chunk, and package and session calls hand their
 * input back. The remaining operations return null instead of a result, so callers must null-check
 * before using them. isSupported is true while isReady is false.
 */
package com.quariria.key.keyops.stub;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.cert.CertInfo;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.keyops.DigitalKeyInfo;
import com.quariria.key.keyops.KeyMaterial;
import com.quariria.key.keyops.KeyOperations;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.ta.cert.CertificateInfo;

/**
 * Default implementation of {@link KeyOperations}, used by
 * {@code KeyOperationsManager} when {@code SDKConfigManager.getSecurityType()}
 * is none of the TA-backed types.
 *
 * <p>Key info, auth data, vehicle commands and session results are passed
 * through without encryption; most other operations return {@code null}.
 */
public final class StubKeyOperations extends KeyOperations {

    /**
     * Calls listener.onComplete at once, so a null listener throws NullPointerException.
     */
    @Override
    public final void initialize(Context context, ProgressListener listener) {
        // Nothing to initialize; report completion right away.
        listener.onComplete();
    }

    @Override
    public final DigitalKeyInfo newDigitalKeyInfo() {
        // Each call returns a new instance with every field null.
        return new DigitalKeyInfo();
    }

    @Override
    public final OperationResult getDigitalKeyInfo(byte[] keyId) {
        // OperationResult declares no constructor, so this uses the default one: code 0, and
        // success stays false until markSuccess runs. With no message set, getMessage falls back
        // to the description of code 0.
        OperationResult result = new OperationResult();
        result.markSuccess();
        // The data is a one-byte array holding 0, so callers see non-empty key info.
        result.withData(new byte[1]);
        return result;
    }

    @Override
    public final OperationResult requestAuthData(byte[] keyId) {
        OperationResult result = new OperationResult();
        result.markSuccess();
        // Returns an empty array, with no account check of the kind GemaltoKeyOperations performs.
        result.withData(new byte[0]);
        return result;
    }

    @Override
    public final OperationResult parseVehicleCommand(byte[] keyId, byte[] command) {
        OperationResult result = new OperationResult();
        result.markSuccess();

        // A null command is treated as empty, which yields the two bytes 00 00.
        if (command == null) {
            command = new byte[0];
        }

        // Wrap the command as type (0), length, value
        byte type = 0;
        // The header keeps only the low 8 bits of the length: 200 gives 0xC8, read back as 200
        // when masked with 0xFF, while 300 gives 44. Example: command AA BB becomes 00 02 AA BB.
        byte length = (byte) command.length;
        byte[] wrapped = new byte[command.length + 2];
        byte[] tempType = {type};
        byte[] tempLength = {length};
        System.arraycopy(tempType, 0, wrapped, 0, tempType.length);
        System.arraycopy(tempLength, 0, wrapped, 1, tempLength.length);
        System.arraycopy(command, 0, wrapped, 2, command.length);

        result.withData(wrapped);
        return result;
    }

    @Override
    public final OperationResult packageVehicleCommand(byte[] keyId, byte[] plainData) {
        OperationResult result = new OperationResult();
        result.markSuccess();
        // Hands back the same plainData reference, null included.
        result.withData(plainData);
        return result;
    }

    @Override
    public final OperationResult parseSessionResult(byte[] preState, byte[] vehicleResponse) {
        OperationResult result = new OperationResult();
        result.markSuccess();
        // Passes vehicleResponse through, whereas GemaltoKeyOperations sets the data to Boolean
        // true.
        result.withData(vehicleResponse);
        return result;
    }

    @Override
    public final OperationResult parseCommand(byte[] data) {
        return null;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isReady(Context context) {
        return false;
    }

    @Override
    public final OperationResult deleteDigitalKey(@NonNull Context context, byte[] keyId) {
        // Returns null rather than a failure result, so there is no code or message for callers to
        // read.
        return null;
    }

    @Override
    public final OperationResult buildRequest(byte[] cmdCode) {
        return null;
    }

    @Override
    public final OperationResult buildSessionRequest(byte[] keyId, byte[] plainData) {
        return null;
    }

    @Override
    public final OperationResult storeCertificate(byte[] keyId, CertInfo certInfo) {
        return null;
    }

    @Override
    public final OperationResult storeDigitalKey(byte[] keyId, KeyMaterial keyMaterial) {
        return null;
    }

    @Override
    public final OperationResult requestVehicleData(byte[] keyId, int type) {
        return null;
    }

    @Override
    public final OperationResult requestVehicleDataWithCallback(byte[] keyId, int type, CertificateInfo certificateInfo) {
        return null;
    }

    @Override
    public final OperationResult requestSessionData(byte[] keyId, byte[] plainData) {
        return null;
    }

    @Override
    public final OperationResult generateSessionKey(byte[] keyId, byte[] sc) {
        return null;
    }

    @Override
    public final OperationResult encryptCommand(byte[] keyId, byte[] plainData) {
        return null;
    }

    @Override
    public final OperationResult decryptCommand(byte[] keyId, byte[] cipherData) {
        return null;
    }
}
