/*
 * Sends a plaintext command that sets a vehicle module's debug log switch, and hands debug log
 * frames from the vehicle to an app-supplied listener on the main thread. sendPlaintextCommand
 * builds the command bytes, checks the callback and init code, then writes through the device
 * registry and reports success only on result 0xFFFFFFF3. The singleton stores the listener, and
 * getVehicleLogCallback substitutes a no-op listener until a non-null one is set, so
 * dispatchDebugLog can call it unconditionally.
 */
package com.quariria.key.debug;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleInnerCustomPlaintextResponse;
import com.quariria.key.ble.bean.send.BleInnerCustomPlaintextRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaVehicleLogCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;

public final class SdkDebugBusiness {

    private static SdkDebugBusiness instance = new SdkDebugBusiness();
    /**
     * Null until setVehicleLogCallback stores a listener; after that it can only be replaced,
     * never cleared, because the setter rejects null.
     */
    private QuaririaVehicleLogCallback vehicleLogCallback;
    /**
     * No-op listener returned while none is registered, so log frames are dropped silently instead
     * of causing a null dereference.
     */
    private QuaririaVehicleLogCallback defaultLogCallback = new QuaririaVehicleLogCallback() {
        @Override
        public void onBleDebugLogReceived(String log) {
            // do nothing
        }

        @Override
        public void onAppletDebugLogReceived(String log) {
            // do nothing
        }

        @Override
        public void onKeyNodeLogReceived(String log) {
            // do nothing
        }
    };

    private SdkDebugBusiness() {
    }

    /**
     * Byte 0 is the module type, 1 for BLE and 2 otherwise; byte 1 is always 1; byte 2 is the day
     * count clamped to 0..5 for BLE and 0 otherwise. For example isBle true with dayNum 9 gives
     * {0x01, 0x01, 0x05}, dayNum -3 gives {0x01, 0x01, 0x00}, and isBle false with dayNum 3 gives
     * {0x02, 0x01, 0x00}.
     */
    public static void sendPlaintextCommand(String vehicle, boolean isBle, int dayNum, final QuaririaCallback callback) {
        int moduleType = isBle ? 0x01 : 0x02;
        if (dayNum < 0) {
            dayNum = 0;
        }

        byte[] plaintextCommand = new byte[]{(byte) moduleType, 0x01, (byte) (isBle ? (dayNum > 5 ? 5 : dayNum) : 0x00)};
        BleInnerCustomPlaintextRequest request = new BleInnerCustomPlaintextRequest(plaintextCommand);
        // Throws for a null callback because all later outcomes go through it; this and the init
        // code are the only checks before sending.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        int initCode = InitBusiness.getInstance().getInitCode();
        if (initCode != 0) {
            callback.onError(new QuaririaException(1010));
            return;
        }
        // An empty vehicle id leaves the device null, and sendToDevice receives null.
        ScanResult2 bleDevice = null;
        if (!TextUtils.isEmpty(vehicle)) {
            BleBizConnector connector = BleReceiverPool.getInstance().get(vehicle);
            bleDevice = connector.getBleDevice();
        }
        BleDeviceRegistry.getInstance().get(vehicle).sendToDevice(bleDevice, request,
                new WriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d("SDKInnerDebugBusiness", "onWriteFailure:" + exception.toString());
                        // Unlike the receive path, write failures pass the BLE exception's own
                        // code and description through.
                        callback.onError(new QuaririaException(exception.getCode(), exception.getDescription()));
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d("SDKInnerDebugBusiness", "onWriteSuccess");
                    }
                },
                new ReceiveCallback() {
                    @Override
                    public void onFail(com.quariria.key.components.dependence.exception.BleException failure) {
                        LogUtils.d("SDKInnerDebugBusiness", "onFailed" + failure.toString());
                        callback.onError(new QuaririaException(8000));
                    }

                    @Override
                    public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                        BleInnerCustomPlaintextResponse response = (BleInnerCustomPlaintextResponse) data;
                        LogUtils.d("SDKInnerDebugBusiness", "onReceive" + ByteTools.hexBytes2String(response.getData()));
                        if (response.getResult() == 0xFFFFFFF3) {
                            callback.onSuccess();
                        } else {
                            // Any result other than 0xFFFFFFF3 reports code 1 with a fixed message
                            // saying setting the log switch failed.
                            callback.onError(new QuaririaException(1, "设置日志开关失败"));
                        }
                    }
                });
    }

    public static SdkDebugBusiness getInstance() {
        return instance;
    }

    public final QuaririaVehicleLogCallback getVehicleLogCallback() {
        return vehicleLogCallback == null ? defaultLogCallback : vehicleLogCallback;
    }

    /**
     * Returns 0 after storing a non-null listener and 1 for null, in which case the previous
     * listener stays in place.
     */
    public final int setVehicleLogCallback(final QuaririaVehicleLogCallback logCallback) {
        if (logCallback != null) {
            this.vehicleLogCallback = logCallback;
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Work is posted to MainHandler, so listener methods run on the main thread, possibly after
     * this returns; data is captured by reference and read later, so the caller should not change
     * it afterwards, and it must be non-null because its length is read.
     */
    public final void dispatchDebugLog(byte type, @NonNull final byte[] data) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (type == 0x01) {
                    String log = ByteTools.byteToASCIIString(data);
                    getVehicleLogCallback().onBleDebugLogReceived(log);
                    LogUtils.v("BLE_DEBUG_LOG", log);
                } else if (type == 0x02) {
                    String log = ByteTools.byteToASCIIString(data);
                    getVehicleLogCallback().onAppletDebugLogReceived(log);
                    LogUtils.v("Applet_DEBUG_LOG", log);
                } else if (type == 0x03) {
                    String log = ByteTools.byteToASCIIString(data);
                    getVehicleLogCallback().onKeyNodeLogReceived(log);
                    LogUtils.v("KEY_NODE_DEBUG_LOG", log);
                } else {
                    // Unknown types are only logged, with the byte masked to unsigned, so (byte)
                    // 0x90 shows as 144 rather than -112.
                    LogUtils.e("SDKInnerDebugBusiness", "onDebugLogReceived, type = " + (type & 0xff));
                }

                String headerHex = ByteTools.hexBytes2String(new byte[]{type, (byte) data.length});
                String dataHex = ByteTools.hexBytes2String(data);
            }
        });
    }

    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Always targets the BLE module and calls onComplete on both success and error, so the caller
     * learns only that the attempt finished, not how.
     */
    public static void sendPlaintextCommandWithListener(String vin, int dayNum, final CompletionCallback completionCallback) {
        sendPlaintextCommand(vin, true, dayNum, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                completionCallback.onComplete();
            }

            @Override
            public void onError(QuaririaException e) {
                completionCallback.onComplete();
            }
        });
    }
}
