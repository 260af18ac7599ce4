/*
 * Carries out digital-key operations by passing each request to the inherited virtualKey handle,
 * either as Operation with a numeric code or as ManageVCK with a mode, and wrapping the reply in
 * an OperationResult. Each public method first rejects a missing virtualKey or empty arguments
 * with code 3000, then lets TaResultFactory.resultForCode judge the hex reply. Where a reply
 * carries data, the first 8 characters are dropped and the rest is hex-decoded, either as raw
 * bytes or by unwrapping type/length/value chunks. Exceptions thrown inside the call become
 * results through TaResultFactory.createErrorResult. requestAuthData combines two reads and checks
 * them against the cached account id, and deleteDigitalKey consults getDigitalKeyInfo before
 * removing anything.
 */
package com.quariria.key.certificate2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.cache.AccountCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.keyops.KeyMaterial;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.tools.ByteTools;
import org.bouncycastle.util.encoders.Hex;

/**
 * virtualKey, ensureInitialized, isDeviceStatusZero and isTeeStatusZero are not declared in this
 * class and come through GemaltoBaseTa.
 */
public final class GemaltoKeyOperations extends GemaltoBaseTa {

    /**
     * Appends chunk after accumulated in a new array. When either side is empty, the other array
     * itself is returned without copying, so the result may share storage with an argument.
     * Example: accumulated AA BB and chunk CC give AA BB CC.
     */
    private static byte[] concatChunks(byte[] chunk, byte[] accumulated) {
        if (chunk.length == 0) return accumulated;
        if (accumulated == null || accumulated.length == 0) return chunk;
        byte[] result = new byte[chunk.length + accumulated.length];
        System.arraycopy(accumulated, 0, result, 0, accumulated.length);
        System.arraycopy(chunk, 0, result, accumulated.length, chunk.length);
        return result;
    }

    // The 16 bytes at offset 103 must equal the first half of the SHA-256 hex of the current account id.
    private static boolean verifyAuthData(byte[] data) {
        // Bytes 103 through 118 must exist, so data shorter than 119 bytes fails at once instead
        // of throwing in arraycopy.
        if (data == null || data.length < 119) {
            return false;
        }
        byte[] authData = new byte[16];
        System.arraycopy(data, 103, authData, 0, 16);
        String accountId = AccountCache.getInstance().getUserId();
        // Without an account id there is nothing to compare against, so the check fails.
        if (TextUtils.isEmpty(accountId)) {
            return false;
        }
        String accountHash = ByteTools.getSHA256(accountId.getBytes());
        // If the digest string is 64 hex characters, this keeps the first 32, the same length as
        // the hex form of the 16 fetched bytes; the comparison ignores letter case, so upper- and
        // lower-case hex still match.
        String expected = accountHash.substring(0, accountHash.length() / 2);
        String fetched = ByteTools.hexBytes2String(authData);
        return expected.equalsIgnoreCase(fetched);
    }

    @Override
    public final OperationResult parseVehicleCommand(byte[] keyId, byte[] bleCommand) {
        if (virtualKey == null || keyId == null || keyId.length == 0 || bleCommand == null || bleCommand.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u89e3\u6790\u8f66\u63a7");
        }
        OperationResult result;
        try {
            // Operation code 18. On success, only the concatenated chunk values of the reply reach
            // the caller.
            String data = virtualKey.Operation((byte) 18, keyId, bleCommand);
            result = TaResultFactory.resultForCode("parseVehicleCommand", data);
            if (result.isSuccess()) {
                // A reply shorter than 8 characters makes substring throw, which ends in
                // createErrorResult.
                byte[] dataCerBytes = decodeVehiclePayload(data.substring(8));
                result.withData(dataCerBytes);
            }
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }

    /**
     * Identical to decodeTlvHex: hex-decodes the reply, then unwraps its chunks starting from an
     * empty accumulator.
     */
    private static byte[] decodeVehiclePayload(String responseHex) {
        return unwrapTlvChunks(new byte[0], Hex.decode(responseHex));
    }

    @Override
    public final OperationResult deleteDigitalKey(@NonNull Context context, @NonNull byte[] keyId) {
        LogUtils.d("GemaltoAESTa", "deleteDigitalKey");
        // Runs before the virtualKey check, so that check sees the state left by initialization;
        // keyId is not null-checked here and relies on @NonNull.
        ensureInitialized(context);
        if (virtualKey == null || keyId.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u5220\u9664\u94a5\u5319");
        }

        // When either status reads zero, deletion is skipped and reported as success.
        if(isDeviceStatusZero()||isTeeStatusZero()){
            return OperationResult.success();
        }

        // A key that cannot be read is treated as already gone, and success is reported without
        // calling ManageVCK.
        OperationResult keyInfo = getDigitalKeyInfo(keyId);
        if(!keyInfo.isSuccess()){
            return OperationResult.success();
        }
        
        OperationResult result;
        try {
            // Mode 2 takes only the key id; the three material slots are passed as null.
            String data = virtualKey.ManageVCK((byte) 2, keyId, null, null, null);
            result = TaResultFactory.resultForCode("deleteDigitalKey", data);
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }

    @Override
    public final OperationResult storeDigitalKey(byte[] keyId, KeyMaterial keyMaterial) {
        // keyMaterial must not be null, because it is dereferenced here, outside the try block.
        if (virtualKey == null || keyId == null || keyId.length == 0 || !keyMaterial.hasAllKeys()) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u5b58\u50a8\u94a5\u5319");
        }
        OperationResult result;
        try {
            // Mode 1 passes auth data, session key and MAC key in that order.
            String data = virtualKey.ManageVCK((byte) 1, keyId,
                    keyMaterial.getAuthData(), keyMaterial.getSessionKey(), keyMaterial.getMacKey());
            result = TaResultFactory.resultForCode("storeDigitalKey", data);
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }

    @Override
    public final OperationResult getDigitalKeyInfo(byte[] keyId) {
        if (virtualKey == null || keyId == null || keyId.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u8bfb\u53d6\u94a5\u5319");
        }
        OperationResult result;
        try {
            // Operation 11 is the same read that requestAuthData uses for its first block; here
            // the bytes are returned raw, without chunk unwrapping.
            String data = virtualKey.Operation((byte) 11, keyId, null);
            result = TaResultFactory.resultForCode("getDigitalKeyInfo", data);
            if (result.isSuccess()) {
                byte[] dataBytes = Hex.decode(data.substring(8));
                result.withData(dataBytes);
            }
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }

    @Override
    public final OperationResult requestAuthData(byte[] keyId) {
        if (virtualKey == null || keyId == null || keyId.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5Auth");
        }
        byte[] authDataStoreBytes1;
        byte[] authDataStoreBytes2;
        try {
            String data1 = virtualKey.Operation((byte) 11, keyId, null);
            OperationResult result = TaResultFactory.resultForCode("requestAuthData", data1);
            if (result.isSuccess()) {
                authDataStoreBytes1 = Hex.decode(data1.substring(8));
            } else {
                return result;
            }
            // Runs only after the first read succeeded. Either failing result is returned to the
            // caller unchanged.
            String data2 = virtualKey.Operation((byte) 12, keyId, null);
            result = TaResultFactory.resultForCode("requestAuthData", data2);
            if (result.isSuccess()) {
                authDataStoreBytes2 = Hex.decode(data2.substring(8));
            } else {
                return result;
            }
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }

        OperationResult result;
        // Both blocks must be non-empty and the first must carry the account hash at offset 103;
        // otherwise the result is a plain failure with code 9800.
        if (authDataStoreBytes1.length > 0 && authDataStoreBytes2.length > 0 && verifyAuthData(authDataStoreBytes1)) {
            byte[] bytes = new byte[authDataStoreBytes1.length + authDataStoreBytes2.length];
            // The second read comes first in the output. For a 119-byte first block and a 20-byte
            // second block, bytes 0-19 hold the second block and bytes 20-138 the first.
            System.arraycopy(authDataStoreBytes2, 0, bytes, 0, authDataStoreBytes2.length);
            System.arraycopy(authDataStoreBytes1, 0, bytes, authDataStoreBytes2.length, authDataStoreBytes1.length);
            result = OperationResult.success().withData(bytes);
        } else {
            result = OperationResult.failure();
        }
        return result;
    }

    @Override
    public final OperationResult packageVehicleCommand(byte[] keyId, byte[] payload) {
        if (virtualKey == null || keyId == null || keyId.length == 0 || payload == null || payload.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u5c01\u88c5\u8f66\u63a7");
        }
        OperationResult result;
        try {
            // Operation 15. The reply is unwrapped into chunk values, the same way as in
            // requestSessionData.
            String data = virtualKey.Operation((byte) 15, keyId, payload);
            result = TaResultFactory.resultForCode("packageVehicleCommand", data);
            if (result.isSuccess()) {
                byte[] dataBytes = decodeTlvHex(data.substring(8));
                result.withData(dataBytes);
            }
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }

    @Override
    public final OperationResult parseSessionResult(byte[] keyId, byte[] sessionResult) {
        if (virtualKey == null || keyId == null || keyId.length == 0 || sessionResult == null || sessionResult.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5Session");
        }
        OperationResult result;
        try {
            String data = virtualKey.Operation((byte) 14, keyId, sessionResult);
            result = TaResultFactory.resultForCode("parseSessionResult", data);
            if (result.isSuccess()) {
                // No reply bytes are returned; the data is just Boolean true.
                result.withData(true);
            }
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }

    private static byte[] decodeTlvHex(String responseHex) {
        return unwrapTlvChunks(new byte[0], Hex.decode(responseHex));
    }

    // Walks type/length/value chunks and concatenates their values onto result.
    private static byte[] unwrapTlvChunks(byte[] result, byte[] current) {
        // Each chunk is a type byte (ignored), a length byte read unsigned as 0-255, then that
        // many value bytes. Example: 01 02 AA BB 02 01 CC yields AA BB on the first pass and
        // leaves 02 01 CC, then yields AA BB CC with nothing remaining.
        while (current != null && current.length > 1) {
            int length = current[1] & 0xFF;
            // A chunk whose declared length runs past the end is dropped, and the values gathered
            // so far are returned.
            if (current.length < length + 2) return result;
            byte[] tlvValue = new byte[length];
            System.arraycopy(current, 2, tlvValue, 0, length);
            // A zero-length chunk leaves the accumulator unchanged.
            byte[] accumulated = concatChunks(tlvValue, result);
            int remaining = current.length - length - 2;
            // No bytes left after this chunk ends the walk; a single trailing byte ends it instead
            // through the loop condition.
            if (remaining <= 0) return accumulated;
            byte[] next = new byte[remaining];
            System.arraycopy(current, length + 2, next, 0, remaining);
            current = next;
            result = accumulated;
        }
        return result;
    }

    @Override
    public final OperationResult requestSessionData(byte[] keyId, byte[] authResult) {
        if (virtualKey == null || keyId == null || keyId.length == 0 || authResult == null || authResult.length == 0) {
            return OperationResult.failureWithCode(3000)
                    .withMessage("\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5Session");
        }
        OperationResult result;
        try {
            // Operation 13 consumes authResult. Its reply is unwrapped into chunk values like
            // packageVehicleCommand's.
            String data = virtualKey.Operation((byte) 13, keyId, authResult);
            result = TaResultFactory.resultForCode("requestSessionData", data);
            if (result.isSuccess()) {
                byte[] dataBytes = decodeTlvHex(data.substring(8));
                result.withData(dataBytes);
            }
        } catch (Exception e) {
            result = TaResultFactory.createErrorResult(e);
        }
        return result;
    }
}
