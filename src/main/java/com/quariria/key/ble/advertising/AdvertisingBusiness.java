/*
 * Turns a BLE advertising request for one vehicle id into a single success or failure result.
 * start stores the id and callback, then registers this object with the shared
 * BleAdvertisingStarter, which later calls update with an Integer code. On code 0 with advertising
 * type 3, the random bytes the starter advertised are written to the vehicle, and the device's
 * reply decides the result. Any other code, or any other type, is passed straight to the caller's
 * callback.
 */
package com.quariria.key.ble.advertising;

import android.text.TextUtils;

import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.send.BleWriteRandomRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.ByteTools;

import java.util.Observable;
import java.util.Observer;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

public final class AdvertisingBusiness implements Observer {
    /**
     * Read by update when the starter reports, so start sets it before registering with the
     * starter.
     */
    private String vin;
    private BleResultCallback resultCallback;

    /**
     * Internal result hook for writeRandom; the base onResult does nothing, so callers override
     * it.
     */
    public static class ResultCallback {
        void onResult(boolean isSuccess, QuaririaException exception) {

        }
    }

    /**
     * Looks up the data sender in BleDeviceRegistry and the connector in BleReceiverPool by vin,
     * sends the request, and reports through callback; synchronized so two writes on this object
     * do not overlap.
     */
    private synchronized void writeRandom(final String vin, byte[] data,
                                          final ResultCallback callback) {
        BleWriteRandomRequest bleWriteRandom = new BleWriteRandomRequest();
        bleWriteRandom.setData(data);
        BleDataSender bleDataSender =
                BleDeviceRegistry.getInstance().get
                        (vin);
        Multiton multiton =
                BleReceiverPool.getInstance();

        // An empty vin passes a null device to sendToDevice.
        bleDataSender.sendToDevice(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) multiton.get(vin)).getBleDevice(), bleWriteRandom, new WriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.d("BleAdvertisingBusiness",
                        "sendWriteRandomCommand : onWriteFailure  "
                                + exception);
                // A failed write ends the exchange with the sender's error code.
                callback.onResult(false,new QuaririaException(exception.getCode()));
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // A successful write only logs; success is reported once the device answers in
                // onReceive.
                LogUtils.d("BleAdvertisingBusiness",
                        "sendWriteRandomCommand : onWriteSuccess " +
                                ByteTools.hexBytes2String(justWrite));
            }
        }, new ReceiveCallback() {
            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
                LogUtils.d("BleAdvertisingBusiness","sendWriteRandomCommand : onFail() " + exception.getDescription());
                callback.onResult(false,new QuaririaException(exception));
            }

            @Override
            public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                LogUtils.d("BleAdvertisingBusiness","sendWriteRandomCommand : onReceive ");
                // Code 0 is the success code that update also reports to the caller.
                callback.onResult(true,new QuaririaException(0));
            }
        });
    }

    /**
     * A null callback throws at once; an empty vin is reported as error 3000 through the callback
     * without touching the starter.
     */
    public void start(String vin, BleResultCallback callback) {
        if(callback == null){
            throw new IllegalArgumentException("You must set callback");
        }
        if(TextUtils.isEmpty(vin)){
            callback.onResult(false, new QuaririaException(3000, "vin号为空"));
            return;
        }
        this.vin = vin;
        this.resultCallback = callback;
        // The starter may call update synchronously from inside this call when advertising is
        // already running.
        BleAdvertisingStarter.getInstance().start(this);
    }

    public BleResultCallback getCallback() {
        // After release nulls the callback, late results go to a fresh no-op callback instead of
        // failing.
        return resultCallback == null ? new BleResultCallback() : resultCallback;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Unregisters first so each start yields at most one result; removing an observer that was
        // never added, as on the already-started path, does nothing.
        observable.deleteObserver(this);
        // Arguments that are not Integer are ignored and produce no result.
        if (arg instanceof Integer) {
            int errorCode = (int) arg;
            if (errorCode == 0) {
                // Type 3 means the vehicle must also receive the random bytes the starter put in
                // its advertisement.
                if(SDKConfigManager.getBleAdvertisingType() == 3){
                    byte[] randomData = BleAdvertisingStarter.getInstance().getRandomData();
                    writeRandom(vin, randomData, new ResultCallback() {
                        @Override
                        void onResult(boolean isSuccess, QuaririaException exception) {
                            LogUtils.i("BleAdvertisingBusiness", "写随机数到车端，结果 = " + isSuccess +
                                    "___" + exception.toString());
                            if (isSuccess) {
                                getCallback().onResult(true, new QuaririaException(0));
                            } else {
                                getCallback().onResult(false, exception);
                            }
                        }
                    });
                }else {
                    getCallback().onResult(true, new QuaririaException(0));
                }
            } else {
                getCallback().onResult(false, new QuaririaException(errorCode));
            }
        }
    }

    public void release() {
        // Keeps any later notification from the starter from reaching this object.
        BleAdvertisingStarter.getInstance().deleteObserver(this);
        resultCallback = null;
    }
}
