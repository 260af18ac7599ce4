/*
 * Maps the key layer's symmetric operations onto the shared engine: an authentication request,
 * data encryption and decryption, a session request and session verification. Each method
 * hex-encodes its first byte array, with null or empty becoming an empty string, and calls one
 * engine method. It returns the engine's data on success or a failure with the engine's status,
 * and unlike CertificateAdapter it logs nothing.
 */
package com.quariria.key.ta.engine;

import com.quariria.key.keyops.OperationResult;
import com.quariria.key.tools.ByteTools;
import com.quariria.security.CryptoResult;

public final class SymmetricCryptoAdapter extends SecurityEngineAdapter {
    @Override
    public final OperationResult requestAuthData(byte[] keyId)
    {
        CryptoResult result = engine.requestAuth(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "");
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        return OperationResult.failureWithCode(result.status);
    }

    @Override
    public final OperationResult packageVehicleCommand(byte[] keyId, byte[] plainData) {
        CryptoResult status = engine.encryptData(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "", plainData);
        if (status.isSuccess()) {
            return OperationResult.success().withData(status.data);
        }
        return OperationResult.failureWithCode(status.status);
    }

    @Override
    public final OperationResult parseVehicleCommand(byte[] keyId, byte[] command) {
        CryptoResult status = engine.decryptData(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "", command);
        if (status.isSuccess()) {
            return OperationResult.success().withData(status.data);
        }
        return OperationResult.failureWithCode(status.status);
    }

    /**
     * Here the hex-encoded first argument is authData rather than a key id, and macData goes to
     * the engine as raw bytes.
     */
    @Override
    public final OperationResult requestSessionData(byte[] authData, byte[] macData) {
        CryptoResult status = engine.requestSession(
                authData != null && authData.length != 0 ? ByteTools.hexBytes2String(authData) : "", macData);
        if (status.isSuccess()) {
            return OperationResult.success().withData(status.data);
        }
        return OperationResult.failureWithCode(status.status);
    }

    /**
     * verifySession returns an int instead of a CryptoResult. 0 means success and carries no data,
     * and any other value becomes the failure code as is.
     */
    @Override
    public final OperationResult parseSessionResult(byte[] sessionResult, byte[] macData) {
        int status = engine.verifySession(sessionResult != null && sessionResult.length != 0 ?
                ByteTools.hexBytes2String(sessionResult) : "", macData);
        if (status == 0) {
            return OperationResult.success();
        }
        return OperationResult.failureWithCode(status);
    }
}
