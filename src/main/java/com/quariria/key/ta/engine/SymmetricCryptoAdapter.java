package com.quariria.key.ta.engine;

import com.quariria.key.keyops.OperationResult;
import com.quariria.key.tools.ByteTools;
import com.quariria.security.CryptoResult;

/**
 * Every method hex-encodes its first byte array, turning null or empty into "", and passes the
 * second array unchanged. On success the result carries the engine's data; on failure it carries
 * the engine's status code.
 */
public final class SymmetricCryptoAdapter extends SecurityEngineAdapter {
    @Override
    public final OperationResult requestAuthData(byte[] certdata)
    {
        CryptoResult result = engine.requestAuth(
                certdata != null && certdata.length != 0 ? ByteTools.hexBytes2String(certdata) : "");
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        return OperationResult.failureWithCode(result.status);
    }

    @Override
    public final OperationResult packageVehicleCommand(byte[] bytes, byte[] bytes2) {
        CryptoResult status = engine.encryptData(
                bytes != null && bytes.length != 0 ? ByteTools.hexBytes2String(bytes) : "", bytes2);
        if (status.isSuccess()) {
            return OperationResult.success().withData(status.data);
        }
        return OperationResult.failureWithCode(status.status);
    }

    @Override
    public final OperationResult parseVehicleCommand(byte[] bytes, byte[] bytes2) {
        CryptoResult status = engine.decryptData(
                bytes != null && bytes.length != 0 ? ByteTools.hexBytes2String(bytes) : "", bytes2);
        if (status.isSuccess()) {
            return OperationResult.success().withData(status.data);
        }
        return OperationResult.failureWithCode(status.status);
    }

    @Override
    public final OperationResult requestSessionData(byte[] authData, byte[] macData) {
        CryptoResult status = engine.requestSession(
                authData != null && authData.length != 0 ? ByteTools.hexBytes2String(authData) : "", macData);
        if (status.isSuccess()) {
            return OperationResult.success().withData(status.data);
        }
        return OperationResult.failureWithCode(status.status);
    }

    @Override
    public final OperationResult parseSessionResult(byte[] sessionResult, byte[] macData) {
        // verifySession returns a bare status with no data, so success carries no payload; any
        // non-zero value is the failure code.
        int status = engine.verifySession(sessionResult != null && sessionResult.length != 0 ?
                ByteTools.hexBytes2String(sessionResult) : "", macData);
        if (status == 0) {
            return OperationResult.success();
        }
        return OperationResult.failureWithCode(status);
    }
}
