/*
 * Runs vehicle activation for the digital key. activate checks its input and the startActivate
 * step runs Bluetooth, network and auth prechecks and calls a component loaded by reflection. It
 * then takes one of three paths: a certificate download followed by a connect, direct real-key
 * verification when the activate type is 1, or a temporary key download followed by a connect.
 * After a connect, activateCallback either finishes at once under the secure key policy or posts
 * message 2050 to a main-thread handler. The handler writes bind data over BLE, sends the
 * vehicle's reply to the server, sends the signed verify back to the vehicle, and ends with
 * real-key verification. The nested callbacks reach the shared activating flag, vehicleProperty
 * and the result callback through their activator reference, and checkActivationState separately
 * reports whether a VIN can be activated.
 */
package com.quariria.key.business.activate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.a.c.i.loader.PayloadLoader;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.base.Multiton;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.send.BleBindActivateRequest;
import com.quariria.key.ble.bean.send.BleBindVerifyRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.business.keymanagement.DigitalKeyManager;
import com.quariria.key.business.keymanagement.KeyStatusCallback;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.certificate.PkiCertDownloader;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActAuthRequest;
import com.quariria.key.components.implementation.http.request.StateCheckRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.security.check.SecurityCheck;
import com.quariria.key.tools.NetTool;

/**
 * 车辆激活
 */
public final class VehicleActivator {
    /**
     * Handed to connectVehicleWithCallback on every connect path. It is assigned in the instance
     * initializer, so it is set before any public method can run.
     */
    ActivateCallback activateCallback;
    //是否正在激活中
    private boolean activating = false;

    /**
     * 激活回调监听
     */
    final CallbackRegistry callbackHolder = new CallbackRegistry();
    /**
     * 正在激活的车辆信息
     */
    QuaririaVehicleProperty vehicleProperty;
    /**
     * 消息Handler
     */
    private Handler handler;
    /**
     * 提供给用于的激活回调
     */
    QuaririaCallback callback;

    /**
     * 激活车辆
     *
     * @param quaririaVehicle 车辆信息，包含vin,ble,ven码
     * @param callback      激活结果回调，不能为null
     * @return 0表示发送成功，其他为发送失败，如果结果回调中回调失败，详细见{@link QuaririaException}
     */
    public int activate(QuaririaVehicleProperty quaririaVehicle,
                        QuaririaCallback callback) {
        // With no callback there is nowhere to report an error, so this path only logs and returns
        // 1, and no state changes.
        if (callback == null) {
            LogUtils.e(VehicleActivator.class.getSimpleName(), "激活接口调用传参有误，callback为空!!!");
            return 1;
        }
        // A second call while one is running fails on its own callback with 3001. callbackHolder
        // still holds the first caller's callback, so the running attempt's result goes to the
        // first caller.
        if (isActivating()) {
            LogUtils.e(VehicleActivator.class.getSimpleName(),
                    "激活正在进行中...");
            callback.onError(new QuaririaException(3001));
            return 3001;
        }
        // Registered before the vehicle check so that a missing VIN is reported to this caller.
        // That report uses "" as the VIN, and activating stays false on that path.
        callbackHolder.setCallback(callback);
        //车辆信息为空
        if (quaririaVehicle == null || TextUtils.isEmpty(quaririaVehicle.getVin())) {
            QuaririaException errorVck = new QuaririaException(
                    3000,
                    "车辆信息传输有误");
            //回调错误
            callbackHolder.getActivateCallback().onError("", errorVck);
            return 1;
        }
        // startActivate returns 0 once an asynchronous step has started and 1 when the precheck
        // fails; the final outcome arrives through the callback.
        return startActivate(quaririaVehicle);
    }

    /**
     * 发送激活
     *
     * @param quaririaVehicle vin蓝牙mac号和ven码
     */
    private int startActivate(@NonNull QuaririaVehicleProperty quaririaVehicle) {
        // Everything runs inside one try so that any Throwable from the reflective calls can be
        // rethrown unchecked by sneakyThrow below.
        try {
            // The start is reported before any check, so failed prechecks are also counted as
            // attempts.
            AnalyticsTracker.getInstance().reportActivateStart();
            LogUtils.d(VehicleActivator.class.getSimpleName(), quaririaVehicle.getDescription());
            // activate has already refused a call while one is running. The onSuccess and onError
            // of the result callback clear this again, as does cancelPendingBind when it drops the
            // bind write.
            activating = true;
            // Set before the precheck because callback.onError reads the VIN from this field when
            // it reports a failure.
            vehicleProperty = quaririaVehicle;
            //蓝牙相关检查
            QuaririaException errorVck = new BlePrecheck()
                    .setVin(quaririaVehicle.getVin())
                    .requireBleEnabled()
                    .requireNetwork()
                    .requireAuth()
                    .requireBleHardware()
                    .check(InitBusiness.getContext());
            // A non-null result stops the attempt. It is posted as a state event with state "0",
            // and handleActivateFailure clears activating through callback.onError before 1 is
            // returned.
            if (errorVck != null) {
                AnalyticsTracker.getInstance().postStateEvent(
                        "001001001", quaririaVehicle.getVin(), "0",
                        String.valueOf(errorVck.getErrorCode()), errorVck.getErrorMsg());
                // 里面处理回调
                handleActivateFailure(errorVck.toVckException());
                return 1;
            }
            //通过反射创建组件实例并调用其O00000Oo方法
            Object component;
            try {
                // Creates an instance through the no-arg constructor of the class returned by
                // PayloadLoader. Reflection wraps exceptions thrown by the constructor, so the
                // catch rethrows the underlying cause when there is one.
                component = ((Class) PayloadLoader.load(477, 27, '\0')).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
                // Throwables without a cause, such as a failed cast, are rethrown unchanged.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Context context = InitBusiness.getContext();
            // Falls back to the cached application context when InitBusiness has no context.
            Context componentContext = context == null ? InitConfigCache.getInstance().getAppContext() : context;
            try {
                // No SecurityCheck.Callback is passed and the result of invoke is ignored, so this
                // step stops activation only by throwing.
                Object[] args = new Object[2];
                args[1] = null;
                args[0] = componentContext;
                ((Class) PayloadLoader.load(477, 27, '\0'))
                        .getMethod("O00000Oo", Context.class, SecurityCheck.Callback.class).invoke(component, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The field holds this vehicle from the start of the attempt. The callbacks and the
            // handler read this field rather than the parameter.
            vehicleProperty = quaririaVehicle;
            //需要先下载证书才可以进行连接
            if (OfflineUsageCounter.isSecureKeyPolicy(quaririaVehicle)) {
                //下载证书
                new PkiCertDownloader().ensureCertificates(quaririaVehicle.getVin(), new QuaririaCallback() {
                    // Runs once certificates for the VIN are in place. It connects using the field
                    // vehicleProperty and activateCallback, and only logs the returned boolean, so
                    // a connect that does not start reports nothing here.
                    @Override
                    public void onSuccess() {
                        //下载完成进行连接
                        LogUtils.d(VehicleActivator.class.getSimpleName(),
                                "connectForActivate(): "
                                        + vehicleProperty.getDescription());
                        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleProperty.getVin());
                        boolean isSuc = vehicleConnector.connectVehicleWithCallback(
                                vehicleProperty,
                                activateCallback
                        );
                        LogUtils.d(VehicleActivator.class.getSimpleName(), "" + isSuc);
                    }

                    @Override
                    public void onError(QuaririaException ex) {
                        // A certificate download failure ends the attempt through the shared
                        // failure path.
                        handleActivateFailure(ex);
                    }
                });
                // 0 means only that the download has started.
                return 0;
            }
            //不需要下载证书
            //根据激活类型选择激活流程
            if (SDKConfigManager.getActivateType() == 1) {
                //直接下载真实钥匙
                String vin = vehicleProperty != null ? vehicleProperty.getVin() : "";
                // Activate type 1 skips the BLE bind exchange: verifyActivation gets empty data,
                // and RealKeyVerifyCallback reports the outcome.
                ActivateHelper.verifyActivation(vin, "", new RealKeyVerifyCallback(this, vin));
            } else {
                //下载激活钥匙后连接车辆
                String vin = vehicleProperty != null ? vehicleProperty.getVin() : "";
                // Other types first download the temporary key with the VEN. TempKeyDownloadCallback
                // connects once the key arrives.
                DigitalKeyManager.downloadTempKey(vin, vehicleProperty != null ? vehicleProperty.getVen() : "",
                        new TempKeyDownloadCallback(this, vin));
            }
            // As on the certificate path, 0 here only means the chosen asynchronous step was
            // started.
            return 0;
        } catch (Throwable undeclared) {
            // sneakyThrow throws by itself, so this throw statement is never reached; it exists so
            // the compiler accepts the method without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }


    {
        /**
         * VCK通用激活回调
         */
        activateCallback = new ActivateCallback() {
            @Override
            public void onSuccess() {
                // With a delay of 0 the message is handled on the next turn of the main loop
                // rather than inside this callback.
                long delayTime = 0;
                //安全钥匙策略下直接回调成功
                if (OfflineUsageCounter.isSecureKeyPolicy(vehicleProperty)) {
                    // Under the secure key policy the connect alone completes activation: the
                    // connection is reset and success is reported without the BLE bind exchange.
                    String vin = vehicleProperty.getVin();
                    VehicleConnectManager.getInstance().get(vin).resetConnection(vehicleProperty.getVin());
                    callback.onSuccess();
                } else {
                    //蓝牙定位类型为3时延迟写入激活数据
                    if (3 == SDKConfigManager.getBleLocationType()) {
                        // Example: with location type 3 the bind write runs 1500 ms after the
                        // connect, and with any other type it runs after 0 ms. cancelPendingBind
                        // can drop it within that window.
                        delayTime = 1500;
                    }
                    // Code 2050 must match the code BindWriteHandler acts on and the code
                    // cancelPendingBind removes.
                    handler.sendEmptyMessageDelayed(
                            2050,
                            delayTime);
                }
            }

            @Override
            public void onError(QuaririaException error) {
                // Connect errors reported by the connector end the attempt here.
                handleActivateFailure(error);
            }
        };


        // The handler is bound to the main looper, so the bind write in BindWriteHandler always
        // starts on the main thread.
        handler = new BindWriteHandler(this, Looper.getMainLooper());

        /**
         * 激活结果回调
         */
        callback = new QuaririaCallback() {
            @Override
            public void onSuccess() {
                // Cleared before the caller is notified, so a new activate call made from inside
                // the user callback is not refused with 3001.
                activating = false;
                // Falls back to "" when no vehicle is recorded.
                callbackHolder.getActivateCallback().onSuccess(vehicleProperty != null ? vehicleProperty.getVin() : "");
                //添加上报激活成功的事件代码
                AnalyticsTracker.getInstance().postEvent("001001001",
                        new AnalyticsValue().put("vin", vehicleProperty != null ? vehicleProperty.getVin() : "").
                                put("state", "1"));
            }

            @Override
            public void onError(QuaririaException error) {
                // Cleared first for the same reason as in onSuccess.
                activating = false;
                callbackHolder.getActivateCallback().onError(vehicleProperty != null ? vehicleProperty.getVin() : "", error);
                AnalyticsTracker.getInstance().postEvent("001001001",
                        new AnalyticsValue().put("vin", vehicleProperty != null ? vehicleProperty.getVin() : "").
                                put("state", "0").
                                put("error_code", String.valueOf(error.getErrorCode())));
            }
        };
    }

    /**
     * 激活失败
     *
     * @param error 错误码
     */
    final void handleActivateFailure(QuaririaException error) {
        // Every failure after startActivate has begun ends here: precheck, certificate, connect,
        // key download, bind reply, server auth, verify reply and real-key failures.
        LogUtils.d(VehicleActivator.class.getSimpleName(),
                "actVehicleFail() errorCode:" + error.getErrorCode() +
                        ",errorMsg:" + error.getErrorMsg());
        //错误码102需要映射为4009
        if (error.getErrorCode() == 102) {
            error = new QuaririaException(
                    4009);
        }
        callback.onError(error);
    }


    /**
     * 取消尚未执行的激活数据写入
     */
    public void cancelPendingBind() {
        // The handler is created in the initializer; this guard only covers a call that finds it
        // unset.
        if (handler == null) {
            return;
        }
        // Only a bind write that is still queued is dropped and clears activating. No callback is
        // invoked, so the caller gets no result for that attempt; if the write already ran, the
        // flag stays set until the bind chain reports.
        if (handler.hasMessages(2050)) {
            handler.removeMessages(2050);
            activating = false;
        }
    }

    /**
     * 是否正在激活中
     */
    public boolean isActivating() {
        return activating;
    }


    /**
     * Vck激活接口
     *
     * @param macAddress 蓝牙MAC地址
     * @param vin        车辆vin码
     * @param ven        ven码
     * @param callback   激活结果回调
     * @see {@link VehicleActivator#activate(QuaririaVehicleProperty, QuaririaCallback)}
     */
    public void activateWithIds(String macAddress, String vin, String ven, QuaririaCallback callback) {
        // Builds the vehicle from the three identifiers. The return code of activate is discarded,
        // so errors reach the caller only through the callback.
        QuaririaVehicleProperty vehicleProperty = new QuaririaVehicleProperty()
                .setVin(vin)
                .setBleId(macAddress)
                .setVen(ven);
        activate(vehicleProperty, callback);
    }

    /**
     * 查询车辆是否可激活
     *
     * @param vin                  车辆vin码
     * @param enabledStateCallback 查询结果回调
     */
    public void checkActivationState(String vin, QuaririaKeyEnabledStateCallback enabledStateCallback) {
        // Unlike activate, a missing callback here throws instead of returning a code.
        if (enabledStateCallback == null) {
            throw new IllegalArgumentException("You must set enabledStateCallback");
        }
        // Stored before the checks; EnabledStateResultCallback reads it back through
        // getInternalEnabledStateCallback.
        callbackHolder.setEnabledStateCallback(enabledStateCallback);
        EnabledStateResultCallback resultCallback = new EnabledStateResultCallback(this);
        BlePrecheck blePrecheck = new BlePrecheck();
        // Only Bluetooth being enabled is checked here; network and auth are not required.
        QuaririaException error = blePrecheck
                .setVin(vin)
                .requireBleEnabled()
                .check(InitBusiness.getContext());
        if (error != null) {
            // A Bluetooth precheck failure reports isSuc false, which EnabledStateResultCallback turns
            // into onError.
            resultCallback.onEnabledStateResult(false, false, error);
            return;
        }
        // When offline, the local key decides. Example: hasValidKey true gives isEnabled true,
        // which EnabledStateResultCallback turns into onSuccess(0); no valid key gives
        // onSuccess(1).
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            resultCallback.onEnabledStateResult(true, DigitalKeyManager.hasValidKey(vin), new QuaririaException());
        } else {
            StateCheckRequest request = new StateCheckRequest(vin);
            // When online, the server decides, and ActivationStatusListener forwards its answer
            // into resultCallback.
            RequestCenter.requestActState(request, new ActivationStatusListener(resultCallback, vin));
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so the original
     * throwable, checked or not, is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Used on the path without certificates when the activate type is not 1: it reports the
     * temporary key download and connects once the key has arrived.
     */
    static final class TempKeyDownloadCallback extends KeyStatusCallback {
        private VehicleActivator activator;
        private String vin;

        TempKeyDownloadCallback(VehicleActivator activator, String vin) {
            this.activator = activator;
            this.vin = vin;
        }

        @Override
        public final void onDownloadResult(boolean isSuc, QuaririaException downException) {
            // On failure downException is read for its code and message, so it must be non-null
            // whenever isSuc is false.
            AnalyticsTracker.getInstance().postStateEvent("001014001",
                    vin,
                    isSuc ? "1" : "0",
                    isSuc ? "" : String.valueOf(downException.getErrorCode()),
                    isSuc ? "下载激活钥匙成功" : downException.getErrorMsg());

            if (isSuc) {
                //下载完成进行连接
                LogUtils.d(VehicleActivator.class.getSimpleName(),
                        "connectForActivate(): "
                                + activator.vehicleProperty.getDescription());
                // Connects the vehicle held by the activator field, not the vin captured in this
                // callback.
                VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(activator.vehicleProperty.getVin());
                boolean started = vehicleConnector.connectVehicleWithCallback(
                        activator.vehicleProperty,
                        activator.activateCallback
                );
                LogUtils.d(VehicleActivator.class.getSimpleName(), "" + started);
            } else {
                // A failed temporary key download ends the attempt without any connect.
                activator.handleActivateFailure(downException);
            }
        }
    }

    /**
     * Maps the internal result of a state check onto the caller's enabled-state callback.
     */
    static final class EnabledStateResultCallback extends ActivateHelper.ResultCallback {
        private VehicleActivator activator;

        EnabledStateResultCallback(VehicleActivator activator) {
            this.activator = activator;
        }

        @Override
        public final void onEnabledStateResult(boolean isSuc, boolean isEnabled, QuaririaException e) {
            if (isSuc) {
                // The value is inverted: enabled gives 0 and not enabled gives 1.
                this.activator.callbackHolder.getInternalEnabledStateCallback().onSuccess(!isEnabled ? 1 : 0);
            } else {
                this.activator.callbackHolder.getInternalEnabledStateCallback().onError(e);
            }

        }
    }

    /**
     * First bind step: the vehicle's reply to the bind write from BindWriteHandler.
     */
    static final class BindReplyCallback extends ActivateHelper.ResultCallback {
        private VehicleActivator activator;
        private String vin;

        BindReplyCallback(VehicleActivator activator, String vin) {
            this.activator = activator;
            this.vin = vin;
        }

        @Override
        public final void onActivateDataResult(boolean isSuc, String databyte) {
            // Bind step one is reported to analytics with error 1026 whenever the vehicle rejects
            // the bind write.
            String tip = isSuc ? "激活车辆第一步，绑定车辆第一条指令成功" : "激活车辆第一步，绑定车辆指令，车端执行失败";
            AnalyticsTracker.getInstance().postStateEvent("001014013",
                    vin,
                    isSuc ? "1" : "0",
                    isSuc ? "" : "1026",
                    tip);
            if (isSuc) {
                //发往服务端认证
                VehicleActivator activator = this.activator;
                String requestVin = this.vin;
                LogUtils.i(activator, "把激活数据发往云端认证! " + databyte);
                // In debug mode, data longer than 8 characters has its first 8 replaced by a fixed
                // prefix. For example, a 10-character reply keeps only its last 2 characters after
                // the prefix; otherwise the data is sent unchanged.
                String authData = SDKConfigManager.isSupportDebug() && databyte.length() > 8 ? "F5065A3C" + databyte.substring(8) : databyte;
                //验证回调
                ServerAuthCallback verifyCallback = new ServerAuthCallback(activator, requestVin);
                ActAuthRequest actAuthRequest = new ActAuthRequest(requestVin, authData);
                // The server's verdict on this data comes back to ServerAuthCallback.
                RequestCenter.requestActAuth(actAuthRequest, new AuthResponseListener(verifyCallback));
            } else {
                // A rejected bind write resets the connection and always fails with 1026, whatever
                // data came back.
                VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
                activator.handleActivateFailure(new QuaririaException(1026));
            }
        }
    }

    static final class ServerAuthCallback extends ActivateHelper.ResultCallback {
        private VehicleActivator activator;
        private String vin;

        ServerAuthCallback(VehicleActivator activator, String vin) {
            this.activator = activator;
            this.vin = vin;
        }

        @Override
        public final void onAuthResult(boolean isSuc, String signature, QuaririaException e) {
            // On failure e is read for its code and message, so it must be non-null when isSuc is
            // false.
            AnalyticsTracker.getInstance().postStateEvent("001014014",
                    vin,
                    isSuc ? "1" : "0",
                    isSuc ? "" : String.valueOf(e.getErrorCode()),
                    isSuc ? "激活车辆第一步，服务端验证绑定车辆数据成功" : e.getErrorMsg());
            if (isSuc) {
                LogUtils.d(VehicleActivator.class.getSimpleName(), "获取激活认证数据成功_" + signature);
                //激活第二步
                //把请求信息发送到蓝牙
                VerifyReplyCallback verifyCallback = new VerifyReplyCallback(activator, vin);
                BleBindVerifyRequest verifyBindRequest = new BleBindVerifyRequest();
                verifyBindRequest.setSignature(signature);
                verifyBindRequest.setVin(vin);
                // The sender and the BLE device are looked up by VIN; an empty VIN passes a null
                // device.
                BleDataSender dataSender = BleDeviceRegistry.getInstance().get(vin);
                Multiton receiverPool = BleReceiverPool.getInstance();
                // The write callback and the receive callback both wrap the same
                // VerifyReplyCallback, which gets the vehicle's answer.
                dataSender.sendToDevice(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) receiverPool.get(vin)).getBleDevice(),
                        verifyBindRequest,
                        new WriteBindVerifyCallback(verifyCallback),
                        new BindVerifyReceiveCallback(verifyCallback)
                );
            } else {
                //激活失败
                VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
                // A server rejection resets the connection and forwards the server's error
                // unchanged.
                activator.handleActivateFailure(e);
            }
        }
    }

    static final class BindWriteHandler extends Handler {
        private VehicleActivator activator;

        BindWriteHandler(VehicleActivator activator, Looper looper) {
            super(looper);
            this.activator = activator;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == 2050) {
                VehicleActivator activator = this.activator;
                // The VIN is read when the message is handled, so the write targets whatever
                // vehicle is recorded at that moment.
                String vin = activator.vehicleProperty != null ? activator.vehicleProperty.getVin() : "";
                //写入激活数据
                LogUtils.d(VehicleActivator.class.getSimpleName(), "writeBindActivateData() ");
                BindReplyCallback resultCallback = new BindReplyCallback(activator, vin);
                BleBindActivateRequest request = new BleBindActivateRequest();
                request.setVin(vin);
                // The phone number comes from the account cache after it is refreshed with the
                // current context.
                request.setPhone(AccountCache.getInstance().refresh(InitBusiness.getContext()).getPhoneNumber());
                BleDataSender dataSender = BleDeviceRegistry.getInstance().get(vin);
                Multiton receiverPool = BleReceiverPool.getInstance();
                // Both wrappers share one BindReplyCallback, which continues the chain with server
                // authentication.
                dataSender.sendToDevice(TextUtils.isEmpty(vin) ? null : ((BleBizConnector) receiverPool.get(vin)).getBleDevice(),
                        request,
                        new WriteBindActivateCallback(resultCallback),
                        new BindActivateReceiveCallback(resultCallback)
                );
            }

        }
    }

    /**
     * The last step of both the type-1 path and the two-step bind path; it turns the verification
     * result into the final outcome.
     */
    static final class RealKeyVerifyCallback extends ActivateHelper.ResultCallback {
        private VehicleActivator activator;
        private String vin;

        RealKeyVerifyCallback(VehicleActivator activator, String vin) {
            this.activator = activator;
            this.vin = vin;
        }

        @Override
        public final void onVerifyResult(boolean success, QuaririaException exception) {
            AnalyticsTracker.getInstance().postStateEvent("001014003",
                    vin,
                    success ? "1" : "0",
                    success ? "" : String.valueOf(exception.getErrorCode()),
                    success ? "下载真实钥匙成功，车辆激活成功了～" : exception.getErrorMsg());
            if (success) {
                //下载钥匙成功，激活完成
                LogUtils.d(VehicleActivator.class.getSimpleName(), "车辆激活成功了~");
                // The connection is reset before success is reported.
                VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
                activator.callback.onSuccess();
                //旧版本需要再连接车辆
                if (SDKConfigManager.isLegacyVersion()) {
                    VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
                    vehicleConnector.connectVehicleOnly(new QuaririaVehicleProperty().setVin(vin));
                }
            } else {
                // The connection is reset on failure too, before the error goes to the shared
                // failure path.
                VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
                //下载失败，激活失败
                activator.handleActivateFailure(exception);
            }
        }
    }

    /**
     * Second step: the vehicle's answer to the signed verify request sent by ServerAuthCallback.
     */
    static final class VerifyReplyCallback extends ActivateHelper.ResultCallback {
        private VehicleActivator activator;
        private String vin;

        VerifyReplyCallback(VehicleActivator activator, String vin) {
            this.activator = activator;
            this.vin = vin;
        }

        @Override
        public final void onVerityDataResult(boolean isSuc, String databyte) {
            // The base implementation runs before this override's own handling.
            super.onVerityDataResult(isSuc, databyte);
            String tips = isSuc ? "激活车辆第二步，车辆验证认证数据成功" : "激活车辆第二步，车辆验证认证数据失败，车辆激活失败";
            AnalyticsTracker.getInstance().postStateEvent("001014015",
                    vin,
                    isSuc ? "1" : "0",
                    isSuc ? "" : "1026",
                    tips);

            if (isSuc) {
                // The vehicle's reply data is passed to verifyActivation, where the type-1 path
                // passes "".
                ActivateHelper.verifyActivation(vin, databyte, new RealKeyVerifyCallback(this.activator, vin));
            } else {
                //激活失败
                VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
                // A failed vehicle verification resets the connection and always fails with 1026.
                activator.handleActivateFailure(new QuaririaException(1026));
            }
        }
    }
}
