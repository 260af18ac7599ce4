/*
 * Runs one information-exchange handshake with the vehicle device registered under a VIN, then
 * reports its outcome. startExchange sends an information request through the device looked up in
 * BleDeviceRegistry. The receive handler reads the vehicle's response into the fields and into SDK
 * configuration, and the failure handlers skip that step. Each of these outcomes ends in
 * dispatchResult, which judges success from the configuration and hands off to innerCallback.
 * innerCallback posts an analytics event and then delivers a SendResult to the caller on the main
 * thread. The fields are shared state: they are written during the exchange and read later by
 * innerCallback, so startExchange must run before any result is dispatched.
 */
package com.quariria.key.business.infoexchange;

import android.support.annotation.NonNull;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.ble.bean.send.BleInformationRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.state.SendResult;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 * 蓝牙连接信息交换
 *
 */
public final class ExchangeInfoBusiness {

    /**
     * Key for the registry lookup, the analytics events and the per-vehicle BLE location version
     * stored in the calibrate cache.
     */
    String vin;
    /**
     * Stays null until startExchange stores it; while it is null, both innerCallback branches
     * return without posting analytics or a result.
     */
    ExchangeCallback     callback;
    /**
     * Keeps -1 unless a valid response syncs BLE attributes.
     */
    int                  deviceType       = -1;
    /**
     * Keeps 0 unless a valid response reports that lite auth is synced.
     */
    int                  vehicleAuthType  = 0;
    //埋点数据写数据
    String               writeData        = "";
    //埋点数据，返回数据
    String               notifyData       = "";

    /**
     * 调用回调接口
     */
    final void dispatchResult(){

        // Each failing check below overwrites e, so the last check that fails sets the error code.
        // If both the RTC calibrate type and the advertising type are 0, e ends as 6305, not 6304.
        // Any 0 in the personalization type always yields 6307.
        QuaririaException e = null;
        // 0 表示对应类型未设置也未同步
        if(0 == SDKConfigManager.getRtcCalibrateType()){
            e = new QuaririaException(6304);
        }
        if(0 == SDKConfigManager.getBleAdvertisingType()){
            e = new QuaririaException(6305);
        }
        if(0 == SDKConfigManager.getBleLocationType()){
            e = new QuaririaException(6306);
        }
        if(0 == SDKConfigManager.getPersonalizationSettingType()){
            e = new QuaririaException(6307);
        }
        // A GATT version of -1 counts as unset and falls back to 0. This never turns the outcome
        // into an error; only the four type checks above can do that.
        if(-1 == SDKConfigManager.getGattVersion()){
            LogUtils.i(this, "未设置或同步通信协议，设置为默认的老版本协议");
            QuaririaSdkConfig.setGattVersion(0);
        }
        if (e == null) {
            innerCallback.onSuccess();
        } else {
            innerCallback.onError(e);
        }

    }


    /**
     * 开始进行信息交换
     * 
     * @param callback
     *            信息交换的后续操作
     */
    public final void startExchange(String vin,ScanResult2 scanResult,int authType, @NonNull final ExchangeCallback callback) {
        // Stored before sending because innerCallback reads callback and vin asynchronously, once
        // the device answers or fails.
        this.callback = callback;
        this.vin = vin;
        LogUtils.v("ExchangeInfoBusiness", "开始信息交换");
        // 启动写数据
        BleInformationRequest request = new BleInformationRequest() ;
        request.setRequestAuthType(authType);
        // The timeout comes from SDK config and travels with the request, so the send layer
        // enforces it, not this class.
        request.setTimeOut(QuaririaSdkConfig.getHandshakeProtocolTimeOut());

        // Each of the three completion paths (write failure, receive, receive failure) calls
        // dispatchResult. A write success only records the bytes and waits for the vehicle's
        // response.
        BleDeviceRegistry.getInstance().get(vin).sendToDevice(scanResult, request, new WriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.i(this,"信息交换写数据失败，失败原因为：" + exception.toString());
                // 100 为超时错误码
                if (exception.getCode() == 100) {
                    LogUtils.i(this,"信息交换时因为超时导致写数据失败");
                }
                dispatchResult();
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Overwritten on each successful write callback, so when a request goes out in
                // several parts (current of total) only the last chunk written reaches analytics.
                writeData = ByteTools.hexBytes2String(justWrite);
                LogUtils.i(this,"信息交换写数据成功，数据为：" + writeData);
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object object, BleWholeProtocol bleHandshakeProtocol) {
                // The cast assumes the receiver delivers a BleInformationResponse for this
                // request; any other object would throw ClassCastException here.
                BleInformationResponse response = (BleInformationResponse) object;

                // Captured before the validity check, so analytics carry the vehicle hello even
                // when the response is rejected as invalid.
                notifyData = ByteTools.hexBytes2String(response.getVehicleHello());

                // An invalid response skips all parsing below, leaving deviceType, vehicleAuthType
                // and config untouched. dispatchResult then judges only the configuration already
                // in place.
                if(response.isResultValid()){
                    //解析认证类型
                    if(response.isSyncLiteAuth()) {
                        vehicleAuthType = response.getVehicleAuthType();
                        LogUtils.i(ExchangeInfoBusiness.this,"车端认证类型为：" + vehicleAuthType);
                   }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"车端认证类型未同步");
                    }

                    //解析安全套件版本号
                    if(response.isSyncSecurityKit()){
                        // Each version block below only logs when the response marks the field as
                        // synced. The location algorithm version is the only one that is also
                        // stored.
                        LogUtils.i(ExchangeInfoBusiness.this,"安全套件版本：" +
                                response.getSecurityKit()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"安全套件版本未同步");
                    }

                    //解析通讯协议版本
                    if(response.isSyncCommunicationVersion()){
                        LogUtils.i(ExchangeInfoBusiness.this,"通讯协议版本：" +
                                "主版本" + response.getCommunicationMainVersion()  +","+
                                "次版本" + response.getCommunicationMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"通讯协议版本未同步");
                    }

                    //解析蓝牙软件版本号
                    if(response.isSyncBleSoftwareVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "蓝牙软件版本：" +
                                "主版本" + response.getBleSoftwareMainVersion() + "," +
                                "次版本" + response.getBleSoftwareMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙软件版本未同步");
                    }

                    //解析蓝牙硬件版本
                    if(response.isSyncBleFirmwareVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "蓝牙硬件版本：" +
                                "主版本" + response.getBleHardwareMainVersion() + "," +
                                "次版本" + response.getBleHardwareMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙硬件版本未同步");
                    }

                    //解析蓝牙协议栈版本
                    if(response.isSyncBleProtocolVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "蓝牙协议栈版本：" +
                                "主版本" + response.getBleProtocolMainVersion() + "," +
                                "次版本" + response.getBleProtocolMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙协议栈版本未同步");
                    }

                    //解析安全组件版本
                    if(response.isSyncSecurityComponentVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "安全组件版本：" +
                                "主版本" + response.getSecurityComponentMainVersion() + "," +
                                "次版本" + response.getSecurityComponentMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"安全组件版本未同步");
                    }

                    //解析安全芯片版本
                    if(response.isSyncSecurityChipVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "安全芯片版本：" +
                                "主版本" + response.getSecurityChipMainVersion() + "," +
                                "次版本" + response.getSecurityChipMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"安全芯片版本未同步");
                    }

                    //解析定位算法版本
                    if(response.isSyncBleLocationAlgorithmVersion()) {
                        // The location version is stored per VIN as "main.minor", e.g. main 3 and
                        // minor 1 become "3.1". The cache is initialised and saved with the app
                        // context from InitBusiness.
                        LogUtils.i(ExchangeInfoBusiness.this, "定位算法版本：" +
                                "主版本" + response.getBleLocationMainVersion() + "," +
                                "次版本" + response.getBleLocationMinorVersion());

                        /** 存储从交换信息获取的蓝牙定位版本号*/

                        BleCalibrateCache.getInstance().init(InitBusiness.getContext())
                                .setBleVersion(ExchangeInfoBusiness.this.vin, response.getBleLocationMainVersion() + "."
                                        + response.getBleLocationMinorVersion())
                                .onSave(InitBusiness.getContext());
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"定位算法版本未同步");
                    }

                    //解析蓝牙模块硬件版本
                    if(response.isSyncBleModuleHardwareVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "蓝牙模块硬件版本号：" +
                                "主版本" + response.getBleModuleHardwareMainVersion() + "," +
                                "次版本" + response.getBleModuleHardwareMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙模块硬件版本号未同步");
                    }

                    //解析蓝牙模块软件版本号
                    if(response.isSyncBleModuleSoftwareVersion()) {
                        LogUtils.i(ExchangeInfoBusiness.this, "蓝牙模块软件版本号：" +
                                "主版本" + response.getBleModuleSoftwareMainVersion() + "," +
                                "次版本" + response.getBleModuleSoftwareMinorVersion()
                        );
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙模块软件版本号未同步");
                    }

                    // The GATT version is set from the communication main version before
                    // dispatchResult runs, so its -1 fallback then sees this value instead of the
                    // unset one.
                    if(response.isSyncCommunicationVersion()) {
                        QuaririaSdkConfig.setGattVersion(response.getCommunicationMainVersion());
                    }

                    // 解析并解析同步蓝牙属性
                    if (response.isSyncBleAttributes()) {
                        // Each type below is taken from the vehicle only when the configured value
                        // is still 0. A preset non-zero value wins, e.g. an advertising type
                        // preset to 2 stays 2 even if the response reports 1. Filling these can
                        // make dispatchResult succeed where it would otherwise report 6304 to
                        // 6307.
                        deviceType = response.getDeviceType();
                        if (SDKConfigManager.getBleAdvertisingType() == 0) {
                            // 如果设定的值不为默认值则不设为交换的值，否则同步之后设定
                            QuaririaSdkConfig.setBleAdvertisingType(response.getBleAdvertisingType());
                        }

                        if(SDKConfigManager.getBleLocationType() == 0) {
                            QuaririaSdkConfig.setBleLocationType(response.getBleLocationType());
                        }

                        if (SDKConfigManager.getPersonalizationSettingType() == 0) {
                            QuaririaSdkConfig.setPersonalizationType(response.getPersonalizationType());
                        }

                        if (SDKConfigManager.getRtcCalibrateType() == 0) {
                            QuaririaSdkConfig.setRtcCalibrateType(response.getRtcCalibrationType());
                        }

                        // These attribute values are only logged; apart from deviceType and the
                        // four types filled above, nothing in this class keeps them.
                        LogUtils.i(ExchangeInfoBusiness.this,"终端类型：" + response.getDeviceType());
                        LogUtils.i(ExchangeInfoBusiness.this,"从模块连接：" + response.getSlaveConnectionType());
                        LogUtils.i(ExchangeInfoBusiness.this,"从模块总个数：" + response.getSlaveModuleCount());
                        LogUtils.i(ExchangeInfoBusiness.this,"从模块可用个数：" + response.getAvailableSlaveModuleCount());
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙广播类型：" + response.getBleAdvertisingType());
                        LogUtils.i(ExchangeInfoBusiness.this,"定位方式：" + response.getBleLocationType());
                        LogUtils.i(ExchangeInfoBusiness.this,"个性化信息同步类型：" + response.getPersonalizationType());
                        LogUtils.i(ExchangeInfoBusiness.this,"登录信息同步：" + response.getSyncLoginInfoType());
                        LogUtils.i(ExchangeInfoBusiness.this,"RTC校准方式：" + response.getRtcCalibrationType());
                    }else{
                        LogUtils.i(ExchangeInfoBusiness.this,"蓝牙属性未同步");
                    }
                }

                // Runs whether or not the response was valid, so an invalid response still ends in
                // success if the configuration is already complete.
                dispatchResult();
            }

            @Override
            public void onFail(com.quariria.key.components.dependence.exception.BleException exception) {
                // This handler's BleException comes from a different package than the one in
                // onWriteFailure; both paths end in dispatchResult regardless of the cause.
                LogUtils.i(this,"信息交换失败，失败原因为：" + exception.toString());
                dispatchResult();
            }
        });
    }

    /**
     * Bridges dispatchResult to the caller. Both branches post one indexed analytics event and
     * then hand a SendResult to callback on the main thread, so the caller never receives results
     * on the BLE thread.
     */
    private QuaririaCallback innerCallback = new QuaririaCallback() {
        @Override
        public void onSuccess() {

            if (callback == null) {
                return;
            }
            // Even on success the result carries an exception, with code 0, instead of null.
            final QuaririaException exception = new QuaririaException(0);

            //信息交换埋点
            // Analytics are posted on the calling thread, before the result is handed to the main
            // thread. State "1" marks success, and the error code is left empty.
            AnalyticsTracker.getInstance().postIndexedEvent("001014005",
                    new AnalyticsValue()
                            .put("vin",vin)
                            .put("state","1")
                            .put("error_code","")
                            .put("write_data",writeData)
                            .put("notify_data",notifyData)
                            .put("msg","信息交换成功"));

            // The Runnable reads deviceType and vehicleAuthType when it runs on the main thread,
            // not when it is posted.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    SendResult result = new SendResult();
                    //设置设备类型
                    result.setCode(deviceType);
                    //设置车端认证类型
                    result.setCode(vehicleAuthType);
                    //设置完成状态
                    result.setFinished(true);
                    //设置异常类型
                    result.setException(exception);
                    //调用回调
                    callback.onResult(result);
                }
            });
        }

        @Override
        public void onError(final QuaririaException exception) {
            // Error branch: analytics record state "0" with the exception's code and message, and
            // the result is marked unfinished.
            if (callback == null) {
                return;
            }

            // Posted on the calling thread before the result is queued, so the event is sent even
            // if the main-thread result arrives later.
            AnalyticsTracker.getInstance().postIndexedEvent("001014005",
                new AnalyticsValue()
                        .put("vin", vin)
                        .put("state", "0")
                        .put("error_code", exception.getErrorCode())
                        .put("write_data", writeData)
                        .put("notify_data", notifyData)
                        .put("msg", exception.getErrorMsg()));

            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Built like the success result, except that the finished flag is false and
                    // the exception carries the failing code from dispatchResult.
                    SendResult result = new SendResult();
                    //设置设备类型
                    result.setCode(deviceType);
                    //设置车端认证类型
                    result.setCode(vehicleAuthType);
                    //设置完成状态
                    result.setFinished(false);
                    //设置异常类型
                    result.setException(exception);
                    //调用回调
                    callback.onResult(result);
                }
            });

        }


    };

    /**
     * 信息交换业务回调
     *
     */
    public interface ExchangeCallback {

        /**
         * 信息交换结束后回调
         * 
         * @param result
         *            包含结果信息的 {@link SendResult}
         */
        void onResult(@NonNull SendResult result);

    }


}
