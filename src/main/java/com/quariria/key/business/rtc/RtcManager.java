/*
 * Calibrates a vehicle key's real-time clock in up to three asynchronous steps: optionally read a
 * random value and time from the vehicle over BLE, request an RTC time from the server, then write
 * that time back to the vehicle. calibrate stores the callback and the BLE key in fields that the
 * later steps read, so one instance drives one calibration at a time and calibrate must run first.
 * Every failure ends the chain through callback.onError with a code, and only a successful set
 * response reaches onSuccess.
 */
package com.quariria.key.business.rtc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.ble.bean.send.BleGetRTCRandomRequest;
import com.quariria.key.ble.bean.send.BleSetRTCRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.RTCRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.RtcTimeBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

public final class RtcManager {
    /**
     * Set by calibrate and read by writeRtcTimeToBle, which sends to this key without taking it as
     * a parameter.
     */
    private ScanResult2 bleKey;
    /**
     * Shared by every step; a second calibrate on the same instance replaces it, so any later
     * results of the first run go to the new callback.
     */
    RtcCallback callback;

    public interface RtcCallback {
        void onError(QuaririaException e);

        void onSuccess(String vin);
    }

    /**
     * rtcCallback is required and a null one throws IllegalArgumentException. A null bleKey is
     * reported through the callback as 3000 and nothing is sent.
     */
    public final void calibrate(String vin, ScanResult2 bleKey, RtcCallback rtcCallback) {
        // The callback is stored before bleKey is checked; the 3000 error is reported
        // synchronously and leaves any bleKey from an earlier call in place.
        if (rtcCallback != null) {
            this.callback = rtcCallback;
            if (bleKey == null) {
                rtcCallback.onError(new QuaririaException(3000));
                return;
            }
            this.bleKey = bleKey;
            // Calibration type 3 first reads a random and time from the vehicle for the server request
            if (SDKConfigManager.getRtcCalibrateType() == 3) {
                // The sender is looked up by vin, so one must be registered for this vin before
                // calibrating.
                BleGetRTCRandomRequest bleGetRTCRandomRequest = new BleGetRTCRandomRequest();
                bleGetRTCRandomRequest.setVin(vin);
                // The WriteCallback only logs on success; the outcome of the request arrives
                // through the ReceiveCallback, while a failed write ends the chain with 5007.
                BleDeviceRegistry.getInstance().get(vin).sendToDevice(bleKey, bleGetRTCRandomRequest, new WriteCallback() {
                    @Override
                    public final void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.i("RTCManager", "getRtcRandom onWriteSuccess() justWrite:" + ByteTools.hexBytes2String(justWrite));
                    }

                    @Override
                    public final void onWriteFailure(BleException exception) {
                        LogUtils.i("RTCManager", "getRtcRandom onWriteFailure() exception:" + exception);
                        callback.onError(new QuaririaException(5007));
                    }
                }, new ReceiveCallback() {
                    @Override
                    public final void onFail(com.quariria.key.components.dependence.exception.BleException failData) {
                        LogUtils.i("RTCManager", "getRtcRandom  onFail() exception:" + failData);
                        callback.onError(new QuaririaException(failData));
                    }

                    @Override
                    public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
                        final BleGetRTCRandomResponse bleGetRTCRandomResponse = (BleGetRTCRandomResponse) data;
                        LogUtils.i("RTCManager", "getRtcRandom onReceive() data:" + bleGetRTCRandomResponse + ",onReceivePack:" + onReceivePack);
                        if (bleGetRTCRandomResponse.isSuccess()) {
                            // downloadRtcTime is posted to MainHandler rather than called inside
                            // the receive callback, so the HTTP request and later steps start from
                            // the handler.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public final void run() {
                                    RtcManager.this.downloadRtcTime(vin, bleGetRTCRandomResponse.getRandom(), bleGetRTCRandomResponse.getTime());
                                }
                            });
                        } else {
                            callback.onError(new QuaririaException(8000));
                        }
                    }
                });
                return;
            }
            // Other calibration types skip the BLE read and request the server time with empty
            // random and time strings.
            downloadRtcTime(vin, "", "");
            return;
        }
        throw new IllegalArgumentException("You must set callback");
    }

    /**
     * Second step; it needs callback, and for the write that follows bleKey, already set by
     * calibrate. Without a network it reports 4000 and sends no request.
     */
    final void downloadRtcTime(final String vin, final String random, String time) {
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            this.callback.onError(new QuaririaException(4000));
        } else {
            RequestCenter.requestRTCTime(new RTCRequest(vin, random, time), new DisposeDataListener() {
                @Override
                public final void onSuccess(Object responseObj) {
                    SimpleResponse jsonResponse = (SimpleResponse) responseObj;
                    LogUtils.d("RTCManager", "requestRTCTime : onSuccess()");
                    String data = jsonResponse.getClearJson();
                    // An empty body, a blank rtcTime, a JSON parse error and an HTTP failure all
                    // end with the same 3003 error, so the caller cannot tell them apart.
                    if (TextUtils.isEmpty(data)) {
                        LogUtils.d("RTCManager", "Failed to download rtc time：res data is null");
                        RtcManager.this.callback.onError(new QuaririaException(3003));
                        return;
                    }
                    try {
                        String rtcTime = new Gson().fromJson(data, RtcTimeBean.class).getRtcTime();
                        LogUtils.d("RTCManager", "requestRTCTime : onSuccess() rtcTime:" + rtcTime);
                        if (StringUtils.isEmpty(rtcTime)) {
                            LogUtils.d("RTCManager", "requestRTCTime:onSuccess rtcTime is null or empty...");
                            RtcManager.this.callback.onError(new QuaririaException(3003));
                            return;
                        }
                        RtcManager.this.writeRtcTimeToBle(vin, rtcTime);
                    } catch (Exception e) {
                        RtcManager.this.callback.onError(new QuaririaException(3003));
                    }
                }

                @Override
                public final void onFailure(OkHttpException reasonObj) {
                    LogUtils.d("RTCManager", "Failed to download rtc time：" + reasonObj);
                    RtcManager.this.callback.onError(new QuaririaException(3003));
                }
            });
        }
    }

    /**
     * Final step: sends the server time to the key stored by calibrate; a successful response
     * hands the vin back to the caller.
     */
    private void writeRtcTimeToBle(final String vin, String rtcTime) {
        BleSetRTCRequest bleSetRTCRequest = new BleSetRTCRequest();
        bleSetRTCRequest.setRtcTime(rtcTime);
        BleDeviceRegistry.getInstance().get(vin).sendToDevice(this.bleKey, bleSetRTCRequest, new WriteCallback() {
            @Override
            public final void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.i("RTCManager", "writeRtcTimeToBle onWriteSuccess() justWrite:" + ByteTools.hexBytes2String(justWrite));
            }

            @Override
            public final void onWriteFailure(BleException exception) {
                LogUtils.i("RTCManager", "writeRtcTimeToBle onWriteFailure() exception:" + exception);
                RtcManager.this.callback.onError(new QuaririaException(5007));
            }
        }, new ReceiveCallback() {
            @Override
            public final void onFail(com.quariria.key.components.dependence.exception.BleException failData) {
                LogUtils.i("RTCManager", "writeRtcTimeToBle  onFail() exception:" + failData);
                // Unlike the random step, this failure is rebuilt from the code and description
                // instead of wrapping the exception.
                RtcManager.this.callback.onError(new QuaririaException(failData.getCode(), failData.getDescription()));
            }

            @Override
            public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
                // As in the random step, a failed BleSetRTCResponse ends the chain with 8000.
                LogUtils.i("RTCManager", "writeRtcTimeToBle onReceive() data:" + ((BleSetRTCResponse) data) + ",onReceivePack:" + onReceivePack);
                if (((BleSetRTCResponse) data).isSuccess()) {
                    RtcManager.this.callback.onSuccess(vin);
                } else {
                    RtcManager.this.callback.onError(new QuaririaException(8000));
                }
            }
        });
    }
}
