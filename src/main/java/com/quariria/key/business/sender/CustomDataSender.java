/*
 * Sends a caller's custom data to a vehicle over BLE and reports the reply through a
 * VehicleCustomDataListener. sendCustomData stores the data and listener in fields and validates
 * them. It then picks one of three request types: PKI ciphertext, normal ciphertext or plaintext.
 * Each type is paired with its own receive callback, and all three share one write callback. Every
 * callback builds its response bean from the stored customData and passes it to the stored
 * listener, falling back to a freshly constructed listener when none is stored. The callbacks read
 * the fields when they fire, so they report whatever the most recent sendCustomData call stored.
 */
package com.quariria.key.business.sender;

import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleCustomCiphertextResponse;
import com.quariria.key.ble.bean.recv.BleCustomPlaintextResponse;
import com.quariria.key.ble.bean.recv.BlePKICustomCiphertextResponse;
import com.quariria.key.ble.bean.send.BleCustomCiphertextRequest;
import com.quariria.key.ble.bean.send.BleCustomPlaintextRequest;
import com.quariria.key.ble.bean.send.BlePKICustomCiphertextRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleCustomData;
import com.quariria.key.business.bean.QuaririaVehicleCustomDataResponse;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCustomDataListener;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * 自定义数据
 *
 */
public final class CustomDataSender {
    /**
     * Set by each sendCustomData call before validation; every callback reads it to fill the
     * response bean it reports, even when it is null.
     */
    private QuaririaVehicleCustomData customData;
    /**
     * Also assigned before the null check, so a call that throws for a null listener still
     * replaces the listener stored by an earlier call.
     */
    private VehicleCustomDataListener listener;

    /**
     * 自定义数据发送返回之后的发送回调方法
     */
    private WriteCallback writeListener = new WriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] writeData) {
            LogUtils.i("CustomDataSender", "writeCustomData onWriteSuccess");
        }

        @Override
        public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException exception) {
            LogUtils.i("CustomDataSender", "writeCustomData onWriteFailure " + exception.toString());
            // A failed BLE write is reported with error code 5007; the BleException it carried is
            // only logged, not passed to the listener.
            VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
            tempListener.onFailure(new QuaririaVehicleCustomDataResponse().init(customData),
                    new QuaririaException(5007));
        }
    };

    /**
     * 自定义密文数据蓝牙回调
     */
    private ReceiveCallback<BleCustomCiphertextResponse> ciphertextCallback =
            new ReceiveCallback() {
                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("CustomDataSender", "writeCustomData onFail " + exception.toString());
                    VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
                    // Receive failures are passed on as an QuaririaException built from the
                    // BleException.
                    tempListener.onFailure(new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(exception));
                }

                @Override
                public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                    // The anonymous ReceiveCallback is a raw type, so data arrives as Object and
                    // is cast to the response type this callback was registered for.
                    BleCustomCiphertextResponse response = (BleCustomCiphertextResponse) data;

                    LogUtils.i("CustomDataSender", "writeCustomData onReceive " + response.toString()
                            + " , bean: " + new QuaririaVehicleCustomDataResponse().init(customData));
                    VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
                    // Success carries the original request data plus the vehicle's reply bytes
                    // taken from response.getData().
                    tempListener.onSuccess(new QuaririaVehicleCustomDataResponse().init(customData).
                            setResponseData(response.getData()));
                }
            };

    /**
     * pki自定义密文数据蓝牙回调
     */
    private ReceiveCallback<BlePKICustomCiphertextResponse> pkiCallback =
            new ReceiveCallback() {
                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("CustomDataSender", "writeCustomData onFail " + exception.toString());
                    // Same handling as the normal ciphertext callback; only the response type
                    // differs, since PKI replies arrive as BlePKICustomCiphertextResponse.
                    VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
                    tempListener.onFailure(new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(exception));
                }

                @Override
                public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                    BlePKICustomCiphertextResponse response = (BlePKICustomCiphertextResponse) data;

                    LogUtils.i("CustomDataSender", "writeCustomData onReceive " + response.toString()
                            + " , bean: " + new QuaririaVehicleCustomDataResponse().init(customData));
                    VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
                    tempListener.onSuccess(new QuaririaVehicleCustomDataResponse().init(customData).
                            setResponseData(response.getData()));
                }
            };

    /**
     * 自定义明文数据蓝牙回调
     */
    private ReceiveCallback<BleCustomPlaintextResponse> plaintextCallback =
            new ReceiveCallback() {
                @Override
                public void onFail(BleException exception) {
                    LogUtils.i("CustomDataSender", "writeCustomData onFail " + exception.toString());
                    VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
                    tempListener.onFailure(new QuaririaVehicleCustomDataResponse().init(customData),
                            new QuaririaException(exception));
                }

                @Override
                public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                    // Plaintext replies are handled exactly like ciphertext ones, with the reply
                    // bytes copied into the response bean.
                    BleCustomPlaintextResponse response = (BleCustomPlaintextResponse) data;

                    LogUtils.i("CustomDataSender", "writeCustomData onReceive " + response.toString()
                            + " , bean: " + new QuaririaVehicleCustomDataResponse().init(customData));
                    VehicleCustomDataListener tempListener = listener != null ? listener : new VehicleCustomDataListener();
                    tempListener.onSuccess(new QuaririaVehicleCustomDataResponse().init(customData).
                            setResponseData(response.getData()));
                }
            };

    /**
     * 发送自定义数据
     *
     * @param data     自定义数据
     * @param listener 结果监听
     */
    public final void sendCustomData(QuaririaVehicleCustomData data, VehicleCustomDataListener listener) {
        customData = data;
        this.listener = listener;
        // vin is read before the null check, so a null data gives a null vin here instead of an
        // exception.
        String vin = data != null ? data.getVin() : null;

        // A null listener throws IllegalArgumentException, after both fields have already been
        // overwritten by this call.
        if (this.listener == null) {
            throw new IllegalArgumentException("You must set listener");
        }
        // Null or invalid data is reported to the listener with error code 3000, and nothing is
        // sent.
        if (customData == null || customData.isInvalid()) {
            VehicleCustomDataListener tempListener = this.listener != null ? this.listener : new VehicleCustomDataListener();
            tempListener.onFailure(new QuaririaVehicleCustomDataResponse().init(customData),
                    new QuaririaException(3000));
            return;
        }

        // isCipher chooses between encrypted and plaintext sending; for cipher data, the
        // connector's vehicle property decides between PKI and normal mode through
        // OfflineUsageCounter.isSecureKeyPolicy.
        if (data.isCipher()) {
            VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
            boolean isPkiMode = OfflineUsageCounter.isSecureKeyPolicy(vehicleConnector.getVehicleProperty());
            if (isPkiMode) {
                // PKI模式下发送密文
                BlePKICustomCiphertextRequest pkiCustomCiphertextRequest =
                        new BlePKICustomCiphertextRequest(data.getVin(), data.getCustomData());
                // The target device is null when vin is empty and is otherwise the device
                // BleReceiverPool holds for that vin; the write outcome goes to writeListener and
                // the reply to pkiCallback.
                BleDeviceRegistry.getInstance().get(vin).sendToDevice(
                        TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance()
                                .get(vin).getBleDevice(),
                        pkiCustomCiphertextRequest,
                        writeListener, pkiCallback);
            } else {
                // 普通模式下发送密文
                BleCustomCiphertextRequest customCiphertextRequest =
                        new BleCustomCiphertextRequest(data.getVin(), data.getCustomData());
                // Same dispatch as the PKI branch, but with the normal ciphertext request and
                // ciphertextCallback.
                BleDeviceRegistry.getInstance().get(vin).sendToDevice(
                        TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance()
                                .get(vin).getBleDevice(),
                        customCiphertextRequest, writeListener, ciphertextCallback);
            }
        } else {
            // 发送明文
            BleCustomPlaintextRequest customPlaintextRequest =
                    new BleCustomPlaintextRequest(data.getCustomData());
            // The plaintext request carries only the payload, not the vin; the vin still selects
            // the registry entry and the target device.
            BleDeviceRegistry.getInstance().get(vin).sendToDevice(
                    TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance()
                            .get(vin).getBleDevice(),
                    customPlaintextRequest, writeListener, plaintextCallback);
        }
    }
}
