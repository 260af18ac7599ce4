/*
 * Holds one SecurityEngine and handles its setup: initialize and isReady create it lazily from a
 * Context, and the subclasses' operations use the same engine field. initialize reports through
 * the ProgressListener. It calls onComplete when the TA is already installed or installation
 * succeeds. It calls onProgress with a code when no engine was created, when the attestation check
 * rejects the device, or when installation fails. The remaining methods read key information,
 * store key material and report support.
 */
package com.quariria.key.ta.engine;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.keyops.DigitalKeyInfo;
import com.quariria.key.keyops.KeyMaterial;
import com.quariria.key.keyops.KeyOperations;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.tools.ByteTools;
import com.quariria.security.Attestation;
import com.quariria.security.CryptoResult;
import com.quariria.security.SecurityEngine;
import com.quariria.security.TaInfo;
import com.quariria.security.keystore.callback.TaCallback;
import com.quariria.security.keystore.error.TaException;

public class SecurityEngineAdapter extends KeyOperations {
    /**
     * Package-private so the subclasses in this package can use it. It is null until initialize or
     * isReady creates it, and every other method dereferences it without a check.
     */
    SecurityEngine engine;

    @Override
    public final void initialize(final Context context, final ProgressListener listener) {
        // 获取SecurityEngine实例
        if (engine == null) {
            engine = SecurityEngine.create(context);
        }
        // With no engine the listener gets code 9800, and neither onComplete nor installation
        // happens.
        if (engine == null) {
            listener.onProgress(9800);
            return;
        }

        if (engine.isInstalled(context)) {
            listener.onComplete();
            return;
        }

        // 安装前获取一下getAttestation，用于判断是否存在设备ROOT、模拟器运行等风险
        Attestation attestation = engine.getAttestation(new byte[]{1, 2});
        // Only attestation codes 0 and -9802 let installation proceed; any other code stops here
        // and reports progress code 1000.
        if (attestation.code == -9802 || attestation.code == 0) {
            // The outcome arrives through TaCallback rather than a return value, and an install
            // error forwards TaException's own code to onProgress.
            engine.installTAWhiteBox(context, new TaCallback() {
                @Override
                public final void onInstalled() {
                    // 安装成功
                    listener.onComplete();
                }

                @Override
                public final void onError(TaException exception) {
                    // 安装失败
                    listener.onProgress(exception.getCode());
                }
            });
        } else {
            LogUtils.e(this, "getAttestation with error:" + attestation.code);
            listener.onProgress(1000);
            // The log message is chosen by attestation code: -7 selects the emulator message, and
            // every other rejected code selects the rooted-device message.
            LogUtils.e("AcmeBaseTa"
                    , "install ta error, "
                            + (attestation.code == -7 ? "不支持模拟器" : "设备已被root"));
            return;
        }
    }

    /**
     * Builds a DigitalKeyInfo from engine.getTAInfo(). The engine must already exist, so
     * initialize or isReady has to run first.
     */
    @Override
    public final DigitalKeyInfo newDigitalKeyInfo() {
        DigitalKeyInfo digitalKeyInfo = new DigitalKeyInfo();
        TaInfo taInfo = engine.getTAInfo();

        digitalKeyInfo.setSessionId(taInfo.getDeviceId());
        digitalKeyInfo.setToken(taInfo.getAppId());
        digitalKeyInfo.setKeyVersion(taInfo.getPublicKey());
        digitalKeyInfo.setSerialNumber(taInfo.getVersion());
        digitalKeyInfo.setVin(taInfo.getSdkVersion());
        return digitalKeyInfo;
    }

    @Override
    public final OperationResult getDigitalKeyInfo(byte[] keyId) {
        CryptoResult keyInfo = engine.getKeyInfo(
                keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "");
        if (keyInfo.isSuccess()) {
            return OperationResult.success().withData(keyInfo.data);
        }
        return OperationResult.failureWithCode(keyInfo.status);
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final OperationResult storeDigitalKey(byte[] keyId, KeyMaterial keyMaterial) {
        int ret = engine.storeKey(keyId != null && keyId.length != 0 ? ByteTools.hexBytes2String(keyId) : "",
                keyMaterial.getAuthData(), keyMaterial.getMacKey(), keyMaterial.getSessionKey());
        // storeKey reports through an int, where 0 is success; any other value becomes the failure
        // code as is. keyMaterial must not be null.
        if (ret == 0) {
            return OperationResult.success();
        } else {
            return OperationResult.failureWithCode(ret);
        }
    }

    @Override
    public final OperationResult deleteDigitalKey(@NonNull Context context, byte[] keyId) {
        return OperationResult.success();
    }

    /**
     * Unlike initialize, this never installs anything. It returns true only when an engine exists
     * and reports the TA installed for this context.
     */
    @Override
    public final boolean isReady(Context context) {
        //获取SecurityEngine实例
        if (engine == null) {
            // Like initialize, this checks the created engine for null before calling
            // isInstalled.
            engine = SecurityEngine.create(context);
        }
        if (engine == null) {
            return false;
        }

        //判断安装状态
        return engine.isInstalled(context);
    }
}
