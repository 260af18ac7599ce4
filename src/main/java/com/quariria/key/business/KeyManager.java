/*
 * Coordinates revoking and deleting digital keys. disableKey checks Bluetooth and authorization
 * for the VIN and drops any live connection to that car. It then asks DigitalKeyManager to cancel
 * the key and, only when that reports success, deletes the local key through DKTAHelper before
 * calling onSuccess. deleteKey runs synchronously: it checks authorization, disconnects the same
 * way, deletes the key through DKTAHelper and returns a status code. Both get their connector from
 * VehicleConnectManager and run the precheck against the context held by InitBusiness.
 */
package com.quariria.key.business;

import android.content.Context;

import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.business.keymanagement.DigitalKeyManager;
import com.quariria.key.business.keymanagement.KeyStatusCallback;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.exception.QuaririaException;

/**
 * 数字钥匙Manager
 */

public class KeyManager {

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static KeyManager mInstance = new KeyManager();

    private KeyManager() {

    }

    /**
     * 撤销数字钥匙，成功后删除本地钥匙
     *
     * @param vin      车架号
     * @param callback 回调
     */
    public final void disableKey(final String vin, final QuaririaCallback callback) {
        // A null callback throws at once, before any check, since every later outcome is reported
        // only through it.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        // 检查环境是否正常
        QuaririaException error = new BlePrecheck()
                .setVin(vin)
                .requireBleEnabled()
                .requireAuth()
                .check(InitBusiness.getContext());
        // A precheck error goes straight to onError; no disconnect or cancel request follows.
        if (error != null) {
            // 设备环境报错,直接 return
            callback.onError(error);
            return;
        }

        // 判断当前是否已经连接该车
        VehicleConnector connector = VehicleConnectManager.getInstance().get(vin);

        // Any live connection to this VIN is dropped before the cancel request is sent.
        boolean connected = connector.isConnectedTo(vin);
        if (connected) {
            //如果当前存在连接的车辆,断开之前的连接
            connector.disconnectVehicle(vin);
        }

        // The caller learns the outcome only inside onRefreshResult, not from disableKey
        // returning.
        DigitalKeyManager.cancelKey(vin, new KeyStatusCallback() {
            @Override
            public void onRefreshResult(boolean result, QuaririaException exception) {
                super.onRefreshResult(result, exception);
                if (result) {
                    // The local delete result is not checked, so onSuccess follows any delete call
                    // that returns; the delete runs only after a successful cancel.
                    DKTAHelper.getInstance().deleteKey(InitBusiness.getContext(), vin , AccountCache
                            .getInstance()
                            .getUserId());

                    callback.onSuccess();
                } else {
                    callback.onError(exception);
                }
            }
        });
    }

    public static KeyManager getInstance() {
        return mInstance;
    }

    /**
     * 删除钥匙
     */
    public static int deleteKey(Context context, String keyId, String vin) {
        // Returns 0 only when the local delete succeeded. It returns 1 after a failed precheck, a
        // failed delete or any exception. Unlike disableKey, only authorization is checked here,
        // not Bluetooth.
        boolean isDeleted = false;
        LogUtils.i(KeyManager.class, "try to delete one key");
        try {
            // 检查环境是否正常
            QuaririaException error = new BlePrecheck()
                    .requireAuth()
                    .check(InitBusiness.getContext());
            if (error != null) {
                // 设备环境报错,直接 return
                return 1;
            }

            // 判断当前是否已经连接该车
            VehicleConnector connector = VehicleConnectManager.getInstance().get(vin);
            boolean connected = connector.isConnectedTo(vin);
            if (connected) {
                //如果当前存在连接的车辆,断开之前的连接
                connector.disconnectVehicle(vin);
            }

            // Only this result sets the return value: success gives 0 and anything else gives 1.
            Result result = DKTAHelper.getInstance().deleteKey(context, vin, keyId);
            isDeleted = result.isSuccess();
            LogUtils.i(KeyManager.class, "delete key result:" + isDeleted);
            // The two follow-up queries only log their outcome; a failure there does not change
            // the returned code.
            if (DKTAHelper.getInstance() != null) {
                Result delDeviceCertifyResult = DKTAHelper.getInstance().queryKeyByVin(vin);
                if (delDeviceCertifyResult != null && delDeviceCertifyResult.isSuccess()) {
                    LogUtils.d(KeyManager.class, "delete device certificate success");
                } else {
                    LogUtils.e(KeyManager.class, "delete device certificate failed");
                }

                Result delVehicleCertifyResult = DKTAHelper.getInstance().queryKeyById(vin);
                if (delVehicleCertifyResult != null && delVehicleCertifyResult.isSuccess()) {
                    LogUtils.d(KeyManager.class, "delete vehicle certificate success");
                } else {
                    LogUtils.e(KeyManager.class, "delete vehicle certificate failed");
                }
            }
        } catch (Exception e) {
            LogUtils.e(KeyManager.class, "Catch an exception when delete key:" + e.toString());
            isDeleted = false;
        }

        if (isDeleted) {
            return 0;
        } else {
            return 1;
        }
    }
}
