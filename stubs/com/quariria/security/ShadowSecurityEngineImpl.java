/*
 * Stands in for the binding of the security engine's natives (libquariria-security-engine.so): a
 * Robolectric shadow that hands each native method of SecurityEngineImpl to the software engine
 * stand-in (com.quariria.stubs.tee.SoftSecurityEngine). Registered for every run in
 * src/test/resources/robolectric.properties ("shadows").
 */
package com.quariria.security;

import com.quariria.stubs.tee.SoftSecurityEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(SecurityEngineImpl.class)
public class ShadowSecurityEngineImpl {

    @RealObject
    private SecurityEngineImpl engine;

    @Implementation
    protected static int nativeClassInit() {
        return SoftSecurityEngine.classInit();
    }

    @Implementation
    protected long nativeObjectInit(Object context, String deviceId, String storageDir, String workingDir,
                                    String libraryDir) {
        return SoftSecurityEngine.objectInit((event, data) -> engine.onEvent(event, data), workingDir);
    }

    @Implementation
    protected int nativeDestroy(long handle) {
        return SoftSecurityEngine.destroy(handle);
    }

    @Implementation
    protected int nativeStoreKey(long handle, String keyId, byte[] keyInfo, byte[] macData, byte[] header) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? -1 : soft.storeKey(keyId, keyInfo, macData, header);
    }

    @Implementation
    protected int nativeDeleteKey(long handle, String keyId) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? -1 : soft.deleteKey(keyId);
    }

    @Implementation
    protected byte[] nativeKeyInfo(long handle, String keyId) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? null : soft.keyInfo(keyId);
    }

    @Implementation
    protected byte[] nativeEncryptData(long handle, String keyId, byte[] data) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? null : soft.encryptData(keyId, data);
    }

    @Implementation
    protected byte[] nativeDecryptData(long handle, String keyId, byte[] data) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? null : soft.decryptData(keyId, data);
    }

    @Implementation
    protected byte[] nativeRequestAuth(long handle, String keyId) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? null : soft.requestAuth(keyId);
    }

    @Implementation
    protected byte[] nativeRequestSession(long handle, String keyId, byte[] input) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? null : soft.requestSession(keyId, input);
    }

    @Implementation
    protected int nativeVerifySession(long handle, String keyId, byte[] input) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? -1 : soft.verifySession(keyId, input);
    }

    @Implementation
    protected byte[] nativeGetCertificateInfo(long handle, byte[] certificate) {
        return SoftSecurityEngine.certificateInfo(certificate);
    }

    @Implementation
    protected byte[] nativeCreateCSR(long handle, String keyId, int certType, List<SubjectItem> subject,
                                     byte[] publicKey) {
        SoftSecurityEngine soft = SoftSecurityEngine.of(handle);
        return soft == null ? null : soft.createCsr(keyId, certType, subject, publicKey);
    }

    @Implementation
    protected byte[] nativeAddToBigNumber(long handle, byte[] data, int value) {
        return SoftSecurityEngine.addToBigNumber(data, value);
    }

    @Implementation
    protected int nativeVerifyCertificate(long handle, byte[] certificate, byte[] root, List<byte[]> cas,
                                          byte[] errCode) {
        return SoftSecurityEngine.verifyCertificate(certificate, root, cas, errCode);
    }
}
