/*
 * Builds a multi-user calibration request, sends it to a vehicle over BLE, and reports the outcome
 * through a caller-supplied callback. prepareMultiCalibration stores the callback and obtains a
 * token from VirtualKeyTokenFetcher. writeCalibrationToBle then assembles either a plain or a PKI
 * request, depending on the key policy, and hands it to the vehicle's BleDataSender. Each upload
 * path posts an analytics event, with state 1 when a response is received or state 0 plus an error
 * code on failure, and then calls onSuccess or onError. When the network is up, getCalibrateOnline
 * separately fetches calibration values from the server and stores them in BleCalibrateCache for
 * later calibrations.
 */
package com.quariria.key.business.calibrate.multi;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendMultiCalibrationResponse;
import com.quariria.key.ble.bean.recv.BleSendMultiCalibrationResponse;
import com.quariria.key.ble.bean.send.BlePKISendMultiCalibrationRequest;
import com.quariria.key.ble.bean.send.BleSendMultiCalibrationRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.keymanagement.DigitalKeyManager;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.BleMatchRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.BleMatchDataBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

public class MultiCalibrateHelper {
    private static final String TAG = "MultiCalibrateHelper";
    /**
     * Set on every prepareMultiCalibration call and read by all BLE callbacks, so a second call
     * made before the first finishes makes the earlier request report to the newer callback.
     */
    private QuaririaCallback calibrateCallback;

    /**
     * The callback is stored before the token fetch starts because the token may arrive at once,
     * when the default is used, or later from the network, and either way the BLE callbacks need
     * it.
     */
    public void prepareMultiCalibration(final QuaririaVehicleProperty property, @NonNull QuaririaCallback calibrateCallback) {
        this.calibrateCallback = calibrateCallback;
        VirtualKeyTokenFetcher.fetchToken(property, new VirtualKeyTokenFetcher.TokenCallback () {
            @Override
            public void onTokenReady(String token) {
                writeCalibrationToBle(property, token);
            }
        });
    }

    /**
     * Reads the calibration hex string from the cache, falling back to a default that depends on
     * the GATT version, then builds the request with the token passed in. The BLE send and the
     * online fetch both start here, and the fetch does not wait for the send, so values it stores
     * only take effect on a later calibration.
     */
    private void writeCalibrationToBle(QuaririaVehicleProperty property, String token) {
        String calibrateData = BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getCalibrateData();
        if (StringUtils.isEmpty(calibrateData)) {
            LogUtils.d(MultiCalibrateHelper.class,"MultiCalibrateHelper calibrateData is empty, set default value");
            calibrateData = getDefaultCalibrateData();
        }
        String vin = property.getVin();

        StringBuilder calibrateDataLog = new StringBuilder();
        calibrateDataLog.append("MultiCalibrateHelper : ").append("----------prepareMultiCalibration ").append(", calibrateData is").append(calibrateData);
        LogUtils.i(MultiCalibrateHelper.class,calibrateDataLog.toString());

        // User type 1 marks a non-friend key; every other key is sent as type 2.
        int userType = 2;
        if (DigitalKeyManager.isNonFriendKey(property)) {
            userType = 1;
        }
        String phoneNumber = AccountCache.getInstance().refresh(InitBusiness.getContext()).getPhoneNumber();
        // Keeps only the last 11 characters, so a stored 13-character number made of a 2-digit
        // prefix and 11 digits is sent as those 11 trailing digits.
        String phone = phoneNumber.substring(phoneNumber.length() - 11);
        // The key policy selects the request class and the upload path. The PKI path takes no
        // calibrateData argument, so it never records the last written data.
        if (!OfflineUsageCounter.isSecureKeyPolicy(property)) {
            BleSendMultiCalibrationRequest bleSendMultiCalibrationRequest = new BleSendMultiCalibrationRequest();
            bleSendMultiCalibrationRequest.setVin(vin);
            bleSendMultiCalibrationRequest.setPhone(phone);
            bleSendMultiCalibrationRequest.setUserType((byte) userType);
            bleSendMultiCalibrationRequest.setUserPermission((byte) 0);
            bleSendMultiCalibrationRequest.setBrand(Build.BRAND);
            bleSendMultiCalibrationRequest.setModel(Build.MODEL);
            // Both the cached value and the default are hex strings, and they are turned into raw
            // bytes only here.
            bleSendMultiCalibrationRequest.setCalibrateParam(ByteTools.hexStringToBytes(calibrateData));
            bleSendMultiCalibrationRequest.setToken(token);
            uploadMultipleCalibration(vin, calibrateData, bleSendMultiCalibrationRequest);
        } else {
            BlePKISendMultiCalibrationRequest bleSendMultiCalibrationRequest = new BlePKISendMultiCalibrationRequest();
            bleSendMultiCalibrationRequest.setVin(vin);
            bleSendMultiCalibrationRequest.setPhone(phone);
            bleSendMultiCalibrationRequest.setUserType((byte) userType);
            bleSendMultiCalibrationRequest.setUserPermission((byte) 0);
            bleSendMultiCalibrationRequest.setBrand(Build.BRAND);
            bleSendMultiCalibrationRequest.setModel(Build.MODEL);
            bleSendMultiCalibrationRequest.setCalibrateParam(ByteTools.hexStringToBytes(calibrateData));
            bleSendMultiCalibrationRequest.setToken(token);
            uploadPKIMultipleCalibration(vin, bleSendMultiCalibrationRequest);
        }
        // Runs regardless of the BLE result; without network the cached or default data is reused
        // next time.
        if (NetTool.isNetOK(InitBusiness.getContext())) {
            getCalibrateOnline(vin);
        }

    }

    /**
     * Looks up the sender registered for the vin and the scanned device from the receiver pool,
     * then writes the request. The write-success callback only logs progress; the final outcome
     * comes from onWriteFailure, onReceive or onFail.
     */
    private void uploadMultipleCalibration(final String vin, final String calibrateData, BleSendMultiCalibrationRequest bleSendMultiCalibrationRequest) {
        LogUtils.d(MultiCalibrateHelper.class,"uploadMultipleCalibration()");
        BleDataSender bleDataSender = BleDeviceRegistry.getInstance().get(vin);
        Multiton bleReceiverPool = BleReceiverPool.getInstance();
        // An empty vin gives a null scan result; otherwise the pool entry for the vin is cast to
        // BleBizConnector to get its device.
        ScanResult2 scanResult = TextUtils.isEmpty(vin) ? null : ((BleBizConnector) bleReceiverPool.get(vin)).getBleDevice();
        bleDataSender.sendToDevice(scanResult, bleSendMultiCalibrationRequest, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d(MultiCalibrateHelper.class,"uploadMultipleCalibration onWriteSuccess");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e(MultiCalibrateHelper.class,"uploadMultipleCalibration onWriteFailure() exception:" + exception);
                // A null exception is reported with code -1 and a fixed fallback description.
                int code = exception == null ? -1 : exception.getCode();
                String description = exception == null ? "标定失败了" : exception.getDescription();

                AnalyticsValue params = new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "0")
                        .put("error_code", String.valueOf(code));

                // The same event id is used for success and failure; the state field, 1 or 0,
                // tells them apart.
                AnalyticsTracker.getInstance().postEvent("001998001", params);
                if (calibrateCallback != null) calibrateCallback.onError(new QuaririaException(code, description));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                // Any received response is treated as success; its result value is only logged.
                BleSendMultiCalibrationResponse bleSendMultiCalibrationResponse = (BleSendMultiCalibrationResponse) response;
                StringBuilder bleSendMultiCalibrationResponseLog = new StringBuilder();
                bleSendMultiCalibrationResponseLog.append("uploadMultipleCalibration onReceive() ").append("data.getResult()").append(bleSendMultiCalibrationResponse.getResult());
                LogUtils.d(MultiCalibrateHelper.class,bleSendMultiCalibrationResponseLog.toString());
                // The written data is recorded as the last write for this vin only after the
                // vehicle answers.
                BleCalibrateCache.getInstance().init(InitBusiness.getContext()).setLastWriteData(vin, calibrateData).onSave(InitBusiness.getContext());
                AnalyticsValue params = new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "1");
                AnalyticsTracker.getInstance().postEvent("001998001", params);
                if (calibrateCallback != null) calibrateCallback.onSuccess();
            }

            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
                LogUtils.e(MultiCalibrateHelper.class,"uploadMultipleCalibration onFail(), exception:" + exception);
                AnalyticsValue params = new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "0")
                        .put("error_code", String.valueOf(exception.getCode()));
                AnalyticsTracker.getInstance().postEvent("001998001", params);
                // Receive failures pass the exception itself to QuaririaException rather than a
                // separate code and description.
                if (calibrateCallback != null) calibrateCallback.onError(new QuaririaException(exception));
            }
        });
    }

    /**
     * Follows uploadMultipleCalibration for the PKI request type, differing in the response class
     * it casts to and in not saving the last written data on success.
     */
    private void uploadPKIMultipleCalibration(final String vin, BlePKISendMultiCalibrationRequest bleSendMultiCalibrationRequest) {
        LogUtils.d(MultiCalibrateHelper.class,"uploadMultipleCalibration()");
        BleDataSender bleDataSender = BleDeviceRegistry.getInstance().get(vin);
        Multiton bleReceiverPool = BleReceiverPool.getInstance();
        ScanResult2 scanResult = TextUtils.isEmpty(vin) ? null : ((BleBizConnector) bleReceiverPool.get(vin)).getBleDevice();
        bleDataSender.sendToDevice(scanResult, bleSendMultiCalibrationRequest, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d(MultiCalibrateHelper.class,"uploadPKIMultipleCalibration onWriteSuccess");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e(MultiCalibrateHelper.class,"uploadPKIMultipleCalibration onWriteFailure() exception:" + exception);
                int code = exception == null ? -1 : exception.getCode();
                String description = exception == null ? "标定失败了" : exception.getDescription();

                AnalyticsValue params = new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "0")
                        .put("error_code", String.valueOf(code));

                AnalyticsTracker.getInstance().postEvent("001998001", params);
                if (calibrateCallback != null) calibrateCallback.onError(new QuaririaException(code, description));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                BlePKISendMultiCalibrationResponse bleSendMultiCalibrationResponse = (BlePKISendMultiCalibrationResponse) response;
                StringBuilder bleSendMultiCalibrationResponseLog = new StringBuilder();
                bleSendMultiCalibrationResponseLog.append("uploadPKIMultipleCalibration onReceive() ").append("data.getResult()").append(bleSendMultiCalibrationResponse.getResult());
                LogUtils.d(MultiCalibrateHelper.class,bleSendMultiCalibrationResponseLog.toString());

                AnalyticsValue params = new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "1");
                AnalyticsTracker.getInstance().postEvent("001998001", params);
                if (calibrateCallback != null) calibrateCallback.onSuccess();
            }

            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
                LogUtils.e(MultiCalibrateHelper.class,"uploadPKIMultipleCalibration onFail(), exception:" + exception);
                AnalyticsValue params = new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "0")
                        .put("error_code", String.valueOf(exception.getCode()));
                AnalyticsTracker.getInstance().postEvent("001998001", params);
                if (calibrateCallback != null) calibrateCallback.onError(new QuaririaException(exception));
            }
        });
    }

    /**
     * The GATT version decides which fixed hex default is used when the cache holds no calibration
     * data.
     */
    private String getDefaultCalibrateData() {
        if (SDKConfigManager.getGattVersion() == 1) {
            return "000000000000000000000000000000";
        } else {
            return "4C4C5ACE50C8C8C8C81D";
        }
    }


    /**
     * 多人标定-通过VIN码从服务器获取标定数据信息
     * @param vin VIN码
     */
    public void getCalibrateOnline(final String vin) {
        // Server data is requested only for a non-empty vin whose BLE location type is neither 1
        // nor 2; every other case returns without a request.
        LogUtils.d(MultiCalibrateHelper.class,"getBleCalibrateData() vin:" + vin);
        if (StringUtils.isEmpty(vin)) {
            return;
        }
        if (SDKConfigManager.getBleLocationType() == 1) {
            return;
        }
        if (SDKConfigManager.getBleLocationType() == 2) {
            return;
        }
        // The cached BLE algorithm version is sent in the request together with the vin.
        String bleVersion = BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getBleVersion();
        LogUtils.i(this, "蓝牙定位算法版本：" + bleVersion);
        BleMatchRequest request = new BleMatchRequest(vin, bleVersion);
        RequestCenter.getBleCalibrateData(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                String clearJson = ((SimpleResponse) responseObj).getClearJson();
                LogUtils.d(TAG, "getBleCalibrateData result = " + clearJson);
                // An empty body, a null parsed bean or an empty signal value leaves the cache
                // unchanged, and parse errors are caught and only logged.
                if (com.quariria.key.util.TextUtils.isNotEmpty(clearJson)) {
                    try {
                        BleMatchDataBean bean = new Gson().fromJson(clearJson, BleMatchDataBean.class);
                        if (null == bean) return;
                        if (!com.quariria.key.util.TextUtils.isNotEmpty(bean.getSignalVal())) return;
                        // Stored for this vin and saved, so a later writeCalibrationToBle can read
                        // it instead of the default.
                        BleCalibrateCache.getInstance().init(InitBusiness.getContext()).setCalibrateData(vin, bean.getSignalVal()).onSave(InitBusiness.getContext());
                    } catch (Exception e) {
                        LogUtils.e(TAG, "getBleCalibrateData error " + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Failures are only logged and do not affect the calibration already sent.
                LogUtils.e(TAG, "getBleCalibrateData()" + "  onFailure  code = " + e.getErrorCode() + "   , msg=" + e.getErrorMessage());
            }
        });
    }

}
