/*
 * Turns the key layer's certificate operations into calls on the shared security engine and wraps
 * each CryptoResult in an OperationResult. Each overriding method except decodeHexResponse
 * converts the byte key id to a hex string, with null or empty becoming an empty string. It then
 * calls one engine method and returns the engine's data on success, or logs the status and message
 * and returns a failure carrying that status. Methods that need a certificate owner first resolve
 * it from an integer level with findCertificateType and fail before touching the engine when
 * nothing matches. getCertificateInfo and toBundle copy between CertificateBundle and
 * CertificateInfo in opposite directions and must stay in step.
 */
package com.quariria.key.ta.engine;

import com.quariria.key.cert.CertInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.ta.cert.CertificateSpec;
import com.quariria.key.ta.cert.CertificateTaInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.security.CertificateBundle;
import com.quariria.security.CertificateDetail;
import com.quariria.security.CertificateOwner;
import com.quariria.security.CryptoResult;
import com.quariria.security.Subject;

/**
 * Uses the engine field inherited from SecurityEngineAdapter without a null check, so initialize
 * or isReady must have created the engine before any of these methods run.
 */
public final class CertificateAdapter extends SecurityEngineAdapter {

    /**
     * Stores certificate content under the key id for the owner whose level equals
     * certInfo.getType(). A null certInfo and an unknown type both return failure code 9800
     * without calling the engine, so a caller cannot tell the two cases apart by code.
     */
    @Override
    public final OperationResult storeCertificate(byte[] keyId, CertInfo certInfo) {
        if (certInfo == null) {
            return OperationResult.failureWithCode(9800);
        }
        CertificateOwner.Owner owner = findCertificateType(certInfo.getType());
        if (owner == null) {
            return OperationResult.failureWithCode(9800);
        }
        CryptoResult result = engine.storeCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "", owner,
                certInfo.getContent());
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        } else {
            // The engine's status is passed through unchanged as the failure code, so callers see
            // engine codes rather than codes from this layer.
            LogUtils.e(this,
                    "store certificate error with code:" + result.status + ", msg:" + result.message);
            return OperationResult.failureWithCode(result.status);
        }
    }

    /**
     * Asks the engine for an authentication request built with the certificate of this key id and
     * forwards whatever data the engine returns.
     */
    @Override
    public final OperationResult parseCommand(byte[] keyId) {
        CryptoResult result = engine.requestAuthWithCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "");
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        LogUtils.e(this,
                "request auth cert error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Fetches the certificate stored for the owner at the given level; unlike storeCertificate, an
     * unknown level returns a plain failure with no code.
     */
    @Override
    public final OperationResult requestVehicleData(byte[] keyId, int type) {
        CertificateOwner.Owner owner = findCertificateType(type);
        if (owner == null) {
            return OperationResult.failure();
        }

        CryptoResult result = engine.getCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "",
                owner);
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }

        LogUtils.e(this,
                "get certificate error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    } // 获取证书数据

    /**
     * Hands sessoinkey to engine.encryptWithCertificate for this key id and returns the engine's
     * output bytes as the result data.
     */
    @Override
    public final OperationResult generateSessionKey(byte[] keyId, byte[] sessoinkey)
    {
        CryptoResult result = engine.encryptWithCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "",
                sessoinkey);
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        } else {
            LogUtils.e(this,
                    "encrypt with cert error with code:" + result.status + ", msg:" + result.message);
            return OperationResult.failureWithCode(result.status);
        }
    }

    /**
     * Takes the key id already as a hex string and passes it to engine.deleteVehicleCertificate
     * unchanged, so a null or empty string is not replaced here as in the byte-array methods.
     */
    @Override
    public final OperationResult decodeHexResponse(String hexKeyId) {
        CryptoResult result = engine.deleteVehicleCertificate(hexKeyId);
        if (result.isSuccess()) {
            return OperationResult.success()
                    .withData(result.data);
        }
        LogUtils.e(this,
                "delete vehicle cert error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Passes scr to engine.decryptWithCertificate for this key id and returns the engine's output
     * as the result data.
     */
    @Override
    public final OperationResult encryptCommand(byte[] keyId, byte[] scr) {
        CryptoResult result = engine.decryptWithCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "", scr);
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        LogUtils.e(this,
                "decrypt with cert error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Calls engine.deleteDeviceCertificate with only the key id and forwards any data the engine
     * returns.
     */
    @Override
    public final OperationResult computeCheckValue(byte[] keyId)
    {
        CryptoResult result = engine.deleteDeviceCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "");
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        LogUtils.e(this,
                "delete device cert error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Builds a session request from data with the key id's certificate through
     * engine.requestSessionWithCertificate.
     */
    @Override
    public final OperationResult buildSessionRequest(byte[] keyId, byte[] data) {
        CryptoResult result = engine.requestSessionWithCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "", data);
        if (result.isSuccess())
        {
            return OperationResult.success().withData(result.data);
        }
        LogUtils.e(this,
                "request session cert error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Same flow as parseCommand, but the engine call is requestAuthWithSERootCertificate, the SE
     * root certificate path.
     */
    @Override
    public final OperationResult buildRequest(byte[] keyId) {
        CryptoResult result = engine.requestAuthWithSERootCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "");
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }

        LogUtils.e(this,
                "request auth cert with se-root error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Passes randomNumber to requestSessionWithSERootCertificate, the SE root counterpart of
     * buildSessionRequest.
     */
    @Override
    public final OperationResult decryptCommand(byte[] keyId, byte[] randomNumber) {
        CryptoResult result = engine.requestSessionWithSERootCertificate(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "",
                randomNumber);
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        LogUtils.e(this,
                "request session cert with se-root error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Reads certificate details for the owner at the fixed level 6 and copies them into a
     * CertificateInfo. If no owner has level 6 it fails without a code, before any engine call.
     */
    @Override
    public final OperationResult getCertificateInfo(byte[] keyId) {
        CertificateOwner.Owner owner = findCertificateType(6);
        if (owner == null) {
            return OperationResult.failure();
        }
        // The engine fills this bundle as an out parameter, and its fields are read only after a
        // successful result.
        CertificateBundle bundle = new CertificateBundle();
        CryptoResult result = engine.getCertificateInfo(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "",
                owner,
                bundle);
        if (result.isSuccess()) {
            OperationResult operationResult = OperationResult.success();
            CertificateInfo certificateInfo = new CertificateInfo();
            // This mapping must stay the mirror of toBundle, or a round trip will move values
            // between fields. The engine leaves the issuer in serial, the subject in appId, the
            // serial number in issuer and the version in signature; keyUsage is detail.version.
            certificateInfo.issuer = bundle.serial;
            certificateInfo.subject = bundle.appId;
            // detail and owner are optional in the bundle. When either is absent, certificateSpec
            // or taInfo stays null instead of holding an empty object, and toBundle treats a null
            // the same way.
            if (bundle.detail != null) {
                CertificateSpec spec = new CertificateSpec();
                spec.keyUsage = bundle.detail.version;
                spec.publicKeyBytes = bundle.detail.data;
                spec.organization = bundle.detail.name;
                spec.country = bundle.detail.format;
                spec.commonName = bundle.detail.type;
                certificateInfo.certificateSpec = spec;
            }

            if (bundle.owner != null) {
                CertificateTaInfo taInfo = new CertificateTaInfo();
                taInfo.startTime = bundle.owner.name;
                taInfo.endTime = bundle.owner.value;
                certificateInfo.taInfo = taInfo;
            }
            certificateInfo.certificateType = bundle.certificate;
            // validUntil keeps the bundle's raw long timestamp with no unit conversion.
            certificateInfo.validUntil = bundle.timestamp;
            certificateInfo.deviceId = bundle.keyName;
            certificateInfo.serialNumber = bundle.issuer;
            certificateInfo.version = bundle.signature;
            certificateInfo.algorithm = bundle.alias;
            certificateInfo.vehicleId = bundle.subject;

            return operationResult.withData(certificateInfo);
        }
        LogUtils.e(this,
                "get certification info error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Requests a CSR from the engine for the owner at the given level, describing the certificate
     * through toBundle(subject). subject must not be null because toBundle reads its fields
     * directly, but an unknown level fails before toBundle runs.
     */
    @Override
    public final OperationResult requestVehicleDataWithCallback(byte[] keyId, int type, CertificateInfo subject) {
        CertificateOwner.Owner owner = findCertificateType(type);
        if (owner == null) {
            return OperationResult.failure();
        }
        CryptoResult result = engine.requestCSR(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "",
                owner,
                toBundle(subject));
        if (result.isSuccess()) {
            return OperationResult.success().withData(result.data);
        }
        LogUtils.e(this,
                "gen csr error with code:" + result.status + ", msg:" + result.message);
        return OperationResult.failureWithCode(result.status);
    }

    /**
     * Scans the Owner enum values in declaration order and returns the first whose getLevel()
     * equals level, so a duplicate level resolves to the earlier constant. It returns null when
     * none match, and every caller turns that null into a failure result.
     */
    private static CertificateOwner.Owner findCertificateType(int level) {
        for (CertificateOwner.Owner owner : CertificateOwner.Owner.values()) {
            if (owner.getLevel() == level) {
                return owner;
            }
        }
        return null;
    }

    /**
     * This is the inverse of the copy in getCertificateInfo, field for field. For example, issuer
     * goes to serial and serialNumber goes to issuer. Null certificateSpec or taInfo leaves detail
     * or owner unset.
     */
    private CertificateBundle toBundle(CertificateInfo subject) {
        CertificateBundle bundle = new CertificateBundle();
        bundle.serial = subject.issuer;
        bundle.appId = subject.subject;
        if (subject.certificateSpec != null) {
            CertificateDetail detail = new CertificateDetail();
            detail.version = subject.certificateSpec.keyUsage;
            detail.data = subject.certificateSpec.publicKeyBytes;
            detail.name = subject.certificateSpec.organization;
            detail.format = subject.certificateSpec.country;
            detail.type = subject.certificateSpec.commonName;
            bundle.detail = detail;
        }
        if (subject.taInfo != null) {
            Subject owner = new Subject();
            owner.name = subject.taInfo.startTime;
            owner.value = subject.taInfo.endTime;
            bundle.owner = owner;
        }
        // Scalar fields are copied even when unset, so a missing CertificateInfo value reaches the
        // engine as null, or as 0 for validUntil.
        bundle.certificate = subject.certificateType;
        bundle.timestamp = subject.validUntil;
        bundle.keyName = subject.deviceId;
        bundle.issuer = subject.serialNumber;
        bundle.signature = subject.version;
        bundle.alias = subject.algorithm;
        bundle.subject = subject.vehicleId;
        return bundle;
    }
}
