/*
 * Sends a personalization profile string to a vehicle over Bluetooth and reports the outcome to a
 * ProfileCallback. There are two variants, a plain request and a PKI request, which differ only in
 * their request and response types. Each call looks up the scanned device in BleReceiverPool and
 * the sender in BleDeviceRegistry by VIN, then gives sendToDevice one write callback and one
 * receive callback. Write failures, failure replies and receive errors all post the same analytics
 * event with state "0" and an error code, while a successful reply posts state "1".
 */
package com.quariria.key.business.personalization;

import android.text.TextUtils;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BlePKIPersonalizedResponse;
import com.quariria.key.ble.bean.recv.BlePersonalizedResponse;
import com.quariria.key.ble.bean.send.BlePKIPersonalizedRequest;
import com.quariria.key.ble.bean.send.BlePersonalizedRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * @Describe：send profile to BLE
 */
public class BleProfileWriter {


    /**
     * The outcome is delivered only through callback, from inside the sender's write or receive
     * callbacks.
     */
    static void writeProfile(final String vin, String profile, final ProfileCallback callback) {
        BlePersonalizedRequest request = new BlePersonalizedRequest();
        request.setVin(vin);
        request.setProfile(profile);
        // An empty VIN leaves device null; a non-empty VIN must map to a BleBizConnector in the
        // pool, because the result is cast and then dereferenced.
        Multiton multi = BleReceiverPool.getInstance();
        ScanResult2 device = null;
        if (!TextUtils.isEmpty(vin)) {
            device = ((BleBizConnector) multi.get(vin)).getBleDevice();
        }

        // The VIN must already be present in the receiver pool and the device registry.
        BleDataSender dataSender = BleDeviceRegistry.getInstance().get(vin);
        // The write callback covers the outgoing transfer; the receive callback covers the
        // vehicle's reply.
        dataSender.sendToDevice(device, request, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // A successful write is only logged; success is reported only when a positive
                // reply arrives in onReceive.
                LogUtils.d(BleProfileWriter.class, "sendPersonalized2Ble() send() onWriteSuccess() ");
            }

            // This write failure type comes from the exception2 package, unlike the BleException
            // passed to onFail below.
            @Override
            public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException e) {
                LogUtils.e(BleProfileWriter.class, "setPersonalProfile BlePersonalizedRequest : onWriteFailure");

                // A null exception maps to error code -1, so analytics and the callback still get
                // a code.
                int errorCode = e == null ? -1 : e.getCode();

                AnalyticsTracker.getInstance()
                        .postEvent("001998002",
                                new AnalyticsValue().put("vin", vin)
                                        .put("state", "0")
                                        .put("error_code",
                                                String.valueOf(errorCode)));
                callback.onResult(false, new VckException(errorCode));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                // The sender must deliver a BlePersonalizedResponse here; any other type throws
                // ClassCastException.
                BlePersonalizedResponse bean = (BlePersonalizedResponse) response;

                // RESULT_DONE and RESULT_OK both count as success, which is reported with a
                // VckException holding code 0 rather than with null.
                if (bean.getResult() == BleBaseResponse.RESULT_DONE ||
                        bean.getResult() == BleBaseResponse.RESULT_OK) {
                    AnalyticsTracker.getInstance()
                            .postEvent("001998002",
                                    new AnalyticsValue().put("vin", vin)
                                            .put("state", "1"));
                    // 写成功
                    callback.onResult(true, new VckException(0));
                } else if (bean.getResult() == BleBaseResponse.RESULT_FAILED ||
                        bean.getResult() == 0x3) {
                    VckException exception = new VckException(9999, "写个性化设置失败");
                    AnalyticsTracker.getInstance()
                            .postEvent("001998002",
                                    new AnalyticsValue().put("vin", vin)
                                            .put("state", "0")
                                            .put("error_code",
                                                    String.valueOf(exception.getErrorCode())));
                    callback.onResult(false, exception);
                }

            }

            @Override
            public void onFail(BleException exception) {
                // The BleException is wrapped, and the error code the wrapper derives goes to both
                // analytics and the callback.
                VckException e = new VckException(exception);
                AnalyticsTracker.getInstance()
                        .postEvent("001998002",
                                new AnalyticsValue().put("vin", vin)
                                        .put("state", "0")
                                        .put("error_code",
                                                String.valueOf(e.getErrorCode())));
                callback.onResult(false, e);
            }
        });
    }

    /**
     * 发送Pki个性化设置消息
     *
     * @param vin　车架号
     * @param profile 个性化设置key
     * @param callback  回调
     */
    static void writePkiProfile(final String vin, String profile,
                                       final ProfileCallback callback) {
        // Follows the same flow as writeProfile with the PKI request and response types; the log
        // messages and analytics event id are shared too, so logs do not tell the two apart.
        BlePKIPersonalizedRequest request = new BlePKIPersonalizedRequest();

        request.setVin(vin);
        request.setProfile(profile);

        Multiton multi = BleReceiverPool.getInstance();
        ScanResult2 device = null;
        if (!TextUtils.isEmpty(vin)) {
            device = ((BleBizConnector) multi.get(vin)).getBleDevice();
        }

        // The same registry requirement as in writeProfile applies: the VIN must already be
        // registered.
        BleDataSender dataSender = BleDeviceRegistry.getInstance().get(vin);
        dataSender.sendToDevice(device, request, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d(BleProfileWriter.class, "sendPersonalized2Ble() send() onWriteSuccess() ");
            }

            @Override
            public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException e) {
                LogUtils.e(BleProfileWriter.class, "setPersonalProfile BlePersonalizedRequest : onWriteFailure");

                // The same -1 fallback applies when the write exception is missing.
                int errorCode = e == null ? -1 : e.getCode();

                AnalyticsTracker.getInstance()
                        .postEvent("001998002",
                                new AnalyticsValue().put("vin", vin)
                                        .put("state", "0")
                                        .put("error_code",
                                                String.valueOf(errorCode)));
                callback.onResult(false, new VckException(errorCode));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                // Casts to the PKI response type; result values other than the four checked again
                // leave the callback uncalled.
                BlePKIPersonalizedResponse bean = (BlePKIPersonalizedResponse) response;

                if (bean.getResult() == BleBaseResponse.RESULT_DONE ||
                        bean.getResult() == BleBaseResponse.RESULT_OK) {
                    AnalyticsTracker.getInstance()
                            .postEvent("001998002",
                                    new AnalyticsValue().put("vin", vin)
                                            .put("state", "1"));
                    // 写成功
                    callback.onResult(true, new VckException(0));
                } else if (bean.getResult() == BleBaseResponse.RESULT_FAILED ||
                        bean.getResult() == 0x3) {
                    VckException exception = new VckException(9999, "写个性化设置失败");
                    AnalyticsTracker.getInstance()
                            .postEvent("001998002",
                                    new AnalyticsValue().put("vin", vin)
                                            .put("state", "0")
                                            .put("error_code",
                                                    String.valueOf(exception.getErrorCode())));
                    callback.onResult(false, exception);
                }

            }

            @Override
            public void onFail(BleException exception) {
                VckException e = new VckException(exception);
                AnalyticsTracker.getInstance()
                        .postEvent("001998002",
                                new AnalyticsValue().put("vin", vin)
                                        .put("state", "0")
                                        .put("error_code",
                                                String.valueOf(e.getErrorCode())));
                callback.onResult(false, e);
            }
        });
    }

    /**
     * Default no-op. Success carries VckException(0); a failure carries the code from the write,
     * the reply or the receive error.
     */
    public static class ProfileCallback {
        public void onResult(boolean success, VckException exception) {
        }
    }
}
