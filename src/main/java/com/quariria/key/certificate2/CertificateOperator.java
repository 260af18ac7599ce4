/*
 * Runs certificate operations by passing each request to the inherited virtualKey's Operation
 * call, with a distinct one-byte command and up to two byte-array arguments. Each method rejects a
 * null virtualKey or missing input with failure code 3000 and message "数据不合法". It then calls
 * Operation and lets TaResultFactory.resultForCode turn the returned string into an
 * OperationResult under an operation label. On success, most methods attach the reply after its
 * first eight characters, hex-decoded except in requestVehicleData. Any exception, including one
 * thrown while slicing or decoding the reply, is turned into TaResultFactory.createErrorResult
 * instead of propagating.
 */
package com.quariria.key.certificate2;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.keyops.OperationResult;
import org.bouncycastle.util.encoders.Hex;
import com.quariria.key.cert.CertInfo;
import com.quariria.key.ta.cert.CertificateInfo;

/**
 * 证书类TA
 */
public final class CertificateOperator extends GemaltoBaseTa {
    /**
     * Sends uuid under command 0x2B with a null second argument, and logs the raw reply string
     * before the factory checks it.
     */
    @Override
    public final OperationResult parseCommand(byte[] uuid) {
        try {
            if (virtualKey == null || uuid == null || uuid.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x2B, uuid, null);
            LogUtils
                .d(this, "requestAuthWithCertificate result " + result);
            OperationResult opResult = TaResultFactory.resultForCode("requestAuthWithCertificate", result);
            if (opResult.isSuccess()) {
                // Drops the first eight characters and hex-decodes the rest, so a 12-character
                // reply yields 4 hex digits, which is 2 bytes of data. A reply shorter than eight
                // characters, or a remainder of odd length or with non-hex characters, throws here
                // and reaches the catch below.
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * Both requestData and csr must be non-null and non-empty; they become Operation's first and
     * second arguments under command 0x2C.
     */
    @Override
    public final OperationResult buildSessionRequest(byte[] requestData, byte[] csr) {
        try {
            if (virtualKey == null || requestData == null || requestData.length == 0 || csr == null || csr.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x2C, requestData, csr);
            LogUtils
                .d(this, "requestSessionWithCertificate result " + result);
            OperationResult opResult = TaResultFactory.resultForCode("requestSessionWithCertificate", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * Fails with code 3000 when virtualKey or subKey is null or when cert.isValidType() returns
     * false; otherwise cert.getContent() goes as the second argument of command 0x29.
     */
    @Override
    public final OperationResult storeCertificate(byte[] subKey, CertInfo cert) {
        try {
            if (virtualKey == null || subKey == null || !cert.isValidType()) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法，无法存储");
            }

            String result = virtualKey.Operation((byte) 0x29, subKey, cert.getContent());
            // The reply is neither sliced nor decoded here, so the caller gets only the outcome
            // the factory derives, with no data attached.
            return TaResultFactory.resultForCode("storeCertificate", result);
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }

    }

    @Override
    public final OperationResult requestVehicleData(byte[] vid, int sectorId) {
        try {
            // sectorId is accepted only in the inclusive range 0 to 6, so -1 or 7 fails with code
            // 3000 before any call is made; an empty vid fails the same way.
            if (virtualKey == null || vid == null || vid.length == 0
                || sectorId < 0 || sectorId > 6) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x28, vid, null);
            OperationResult opResult = TaResultFactory.resultForCode("getCertificate", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                // Attaches the remainder as a String without hex-decoding, so callers of this
                // method receive text rather than a byte array.
                opResult.withData(result);
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * cid and vid must both be non-empty and are sent in that order under command 0x2F; the
     * success path slices and decodes like parseCommand.
     */
    @Override
    public final OperationResult generateSessionKey(byte[] cid, byte[] vid) {
        try {
            if (virtualKey == null || cid == null || cid.length == 0 || vid == null || vid.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x2F, cid, vid);
            OperationResult opResult = TaResultFactory.resultForCode("encryptWithCertificate", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * command is sent first and cek second under command 0x30, and both must be non-empty.
     */
    @Override
    public final OperationResult encryptCommand(byte[] command, byte[] cek) {
        try {
            if (virtualKey == null || command == null || command.length == 0 || cek == null || cek.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x30, command, cek);
            OperationResult opResult = TaResultFactory.resultForCode("decryptWithCertificate", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * Same argument order and checks as encryptCommand, but under command 0x2E and with its own
     * label for the factory.
     */
    @Override
    public final OperationResult decryptCommand(byte[] command, byte[] cek) {
        try {
            if (virtualKey == null || command == null || command.length == 0 || cek == null || cek.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x2E, command, cek);
            OperationResult opResult = TaResultFactory.resultForCode("requestSessionWithSERootCertificate", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * Checks only virtualKey and vid, then sends vid under command 0x2A with a null second
     * argument.
     */
    @Override
    public final OperationResult requestVehicleDataWithCallback(byte[] vid, int sectorId, CertificateInfo csrCallback) {
        try {
            if (virtualKey == null || vid == null || vid.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x2A, vid, null);
            OperationResult opResult = TaResultFactory.resultForCode("generateCSR", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }

    /**
     * Sends requestData alone under command 0x2D; the reply is sliced and hex-decoded as in the
     * other byte-returning methods.
     */
    @Override
    public final OperationResult buildRequest(byte[] requestData) {
        try {
            if (virtualKey == null || requestData == null || requestData.length == 0) {
                return OperationResult.failureWithCode(3000)
                    .withMessage("数据不合法");
            }
            String result = virtualKey.Operation((byte) 0x2D, requestData, null);
            OperationResult opResult = TaResultFactory.resultForCode("requestAuthWithSERootCertificate", result);
            if (opResult.isSuccess()) {
                result = result.substring(8);
                opResult.withData(Hex.decode(result));
            }
            return opResult;
        } catch (Exception e) {
            return TaResultFactory.createErrorResult(e);
        }
    }
}
