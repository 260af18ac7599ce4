/*
 * Runs one vehicle's connection as a state machine over Stage, driven by asynchronous callbacks.
 * connect records the vin and starts a numbered attempt. Each later step first calls isCurrent, so
 * results from an older attempt, or results that arrive once the stage has left CONNECTING, are
 * dropped. fail and closeLink return the stage to IDLE, and closeLink also bumps the attempt. Link
 * loss reported by BleBizConnector is handled in onLinkClosed according to the stage. The static
 * dispatch methods only forward received vehicle data to listeners and to the parking business.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.alive.ReconnectRules;
import com.quariria.key.auth.ActivateAuthActuator;
import com.quariria.key.auth.ConnectAuthActuator;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleBroadcastReceiverManager;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.advertising.AdvertisingBusiness;
import com.quariria.key.ble.advertising.BleResultCallback;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.business.activate.ActivateCallback;
import com.quariria.key.business.auth.AesAuthHelper;
import com.quariria.key.business.auth.AesAuthHelperRegistry;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.CalibrateDispatcher;
import com.quariria.key.business.helper.ByteArrayCache;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.TimeLogger;
import com.quariria.key.business.helper.VehicleConnectHelper;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.business.helper.VehicleInfoParser2;
import com.quariria.key.business.infoexchange.ExchangeInfoBusiness;
import com.quariria.key.business.keymanagement.DigitalKeyManager;
import com.quariria.key.business.keymanagement.KeyStatusCallback;
import com.quariria.key.business.personalization.PersonalizationManager;
import com.quariria.key.business.rtc.RtcManager;
import com.quariria.key.business.state.SendResult;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.callback.BleCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.Regulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.key.park.business.ParkingBusinessManager;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.tools.SPHelper;

import java.util.Map;

/**
 * 一辆车 (一个 vin) 的连接编排：
 * 钥匙检查 → 扫描或直连、配对、GATT 连接、打开通知、MTU (BleBizConnector) → 信息交换 → 广播 →
 * 身份认证 (AES 或 PKI；车端提示时钟不准时先做 RTC 校准再认证一次) → 登录信息 / 标定 → 已连接 → 个性化同步。
 * 激活时 (connectVehicleWithCallback) 跳过钥匙检查，PKI 做激活认证，AES 直接回调激活流程写绑定数据。
 * 所有回调都在主线程执行。
 */
public class VehicleConnector {

    private static final String TAG = "VehicleConnector";

    /** checkConnectState：已连接 */
    public static final int STATE_CONNECTED = 0;
    /** checkConnectState：连接中 */
    public static final int STATE_CONNECTING = 1;
    /** checkConnectState：未连接 */
    public static final int STATE_DISCONNECTED = 2;

    /** 自动重连前的等待 */
    static final long AUTO_CONNECT_DELAY = 2000L;

    /**
     * Only IDLE accepts a new connect, and CONNECTING is the only stage in which isCurrent passes.
     * ACTIVATION_LINK and CONNECTED are stable stages that leave only through onLinkClosed or
     * closeLink.
     */
    private enum Stage {
        IDLE,
        CONNECTING,
        /** 激活用的链路已就绪，等待激活流程结束 */
        ACTIVATION_LINK,
        CONNECTED
    }

    /**
     * Volatile gives the stage cross-thread visibility. The other fields have no such guarantee.
     */
    private volatile Stage stage = Stage.IDLE;
    private String vin;
    private QuaririaVehicleProperty vehicleProperty;
    /**
     * A non-null value marks an activation connect. It makes connect skip the key check and routes
     * startAuth to the activation branch. It is cleared by fail, closeLink, the auto-connect task,
     * onLinkClosed in ACTIVATION_LINK, and connectVehicleOnly.
     */
    private ActivateCallback connectCallback;
    /**
     * Set only by the delayed auto-connect task and cleared on success or by a manual entry point.
     * It is read only through isAutoConnecting.
     */
    private boolean autoConnecting;
    /**
     * When true, onLinkClosed does not schedule a reconnect after a connected link drops. Each
     * connect resets it to false.
     */
    private boolean manualDisconnect;
    private ScanResult2 device;
    /** 每次连接加一，旧连接迟到的回调据此丢弃 */
    private int attempt;
    /** BleBizConnector 回调 onDisconnected 后，若没有紧接着的错误码，即为配对完成 */
    private boolean pairPending;
    private final ExchangeInfoBusiness exchangeInfo = new ExchangeInfoBusiness();
    private final RtcManager rtcManager = new RtcManager();
    private AdvertisingBusiness advertising;

    /**
     * Runs only when nothing is connecting or connected and a property is known. connectCallback
     * is cleared, so a scheduled reconnect is never treated as an activation.
     */
    private final Runnable autoConnectTask = new Runnable() {
        @Override
        public void run() {
            if (stage == Stage.IDLE && vehicleProperty != null) {
                autoConnecting = true;
                connectCallback = null;
                connect(vehicleProperty);
            }
        }
    };

    // ---------------------- 连接入口 ----------------------

    /**
     * 连接车辆，结果回调 VehicleConnectListener
     *
     * @return 0 已开始连接；其他为错误码 (已回调 onConnectFail)
     */
    public int connectVehicleOnly(QuaririaVehicleProperty property) {
        // Clearing the activation callback makes connect take the key-check path and the normal
        // authentication branch.
        autoConnecting = false;
        connectCallback = null;
        return connect(property);
    }

    /**
     * 为激活连接车辆：链路与认证就绪后回调 callback.onSuccess，失败回调 callback.onError
     *
     * @return 是否已开始连接
     */
    public boolean connectVehicleWithCallback(QuaririaVehicleProperty property, ActivateCallback callback) {
        // In any other stage, connect would report busy (3001). Closing first with manual = true
        // stops an auto reconnect, and the attempt bump makes the old attempt's callbacks no-ops.
        if (stage != Stage.IDLE) {
            // 激活需要用临时钥匙重新建立连接
            closeLink(true);
        }
        autoConnecting = false;
        connectCallback = callback;
        // Returns true only when connect returns 0. A failed precheck or a busy state is reported
        // through the connect-fail helper or the listener, not through this callback.
        return connect(property) == 0;
    }

    /**
     * 自动重连 (断线重连、保活唤醒)：稍后发起，失败时回调 4011
     */
    public void autoConnectVehicle(QuaririaVehicleProperty property) {
        if (property == null) {
            return;
        }
        vehicleProperty = property;
        // Removing the task before posting keeps at most one task pending. A second call within 2
        // s starts the delay again with the newer property.
        MainHandler.getInstance().removeCallbacks(autoConnectTask);
        MainHandler.getInstance().postDelayed(autoConnectTask, AUTO_CONNECT_DELAY);
    }

    private int connect(QuaririaVehicleProperty property) {
        // A null property gives an empty vin, which the precheck receives. The fail report gets an
        // empty property.
        String targetVin = property == null ? "" : property.getVin();
        QuaririaException precheck = new BlePrecheck().setVin(targetVin)
                .requireAuth()
                .requireBleHardware()
                .requireBleEnabled()
                .check(getContext());
        if (precheck != null) {
            LogUtils.e(TAG, "连接前检查未通过：" + precheck);
            // A failed precheck leaves stage, vin and attempt unchanged.
            VehicleConnectHelper.handleConnectFail(property == null ? new QuaririaVehicleProperty() : property, precheck);
            return precheck.getErrorCode();
        }
        // Asking again for the vin already connected, compared ignoring case, only re-sends
        // onConnected and returns 0. The link is not rebuilt.
        if (stage == Stage.CONNECTED && targetVin.equalsIgnoreCase(vin)) {
            LogUtils.i(TAG, "车辆已连接 " + DKString.captchaString(vin));
            ConnectListenerDelegate.getInstance().getListener().onConnected(vin);
            return 0;
        }
        // Any other non-idle state is busy: CONNECTING, ACTIVATION_LINK, or CONNECTED to a
        // different vin.
        if (stage != Stage.IDLE) {
            QuaririaException busy = new QuaririaException(3001);
            ConnectListenerDelegate.getInstance().getListener().onConnectFail(targetVin, busy);
            return busy.getErrorCode();
        }
        // Cancels a pending auto-connect so it cannot start a second attempt after this one.
        MainHandler.getInstance().removeCallbacks(autoConnectTask);
        vehicleProperty = property;
        vin = targetVin;
        // the vehicle in use: the calibration and profile caches are kept under it
        SPHelper.getIns(getContext()).setVinNO(vin);
        manualDisconnect = false;
        device = null;
        stage = Stage.CONNECTING;
        // The attempt number is captured here, and every step below passes it along for isCurrent.
        final int current = ++attempt;
        AnalyticsTracker.getInstance().newSessionId();
        AliveServiceBroadcaster.sendStartConnect(getContext(), vin);
        TimeLogger.start("连接车辆");
        LogUtils.i(TAG, "开始连接车辆 " + DKString.captchaString(vin) + (connectCallback != null ? " (激活)" : ""));
        // An activation connect goes straight to BLE. A normal connect must pass the key check
        // first.
        if (connectCallback != null) {
            startBle(current);
        } else {
            checkKey(current);
        }
        return 0;
    }

    // ---------------------- 钥匙检查 ----------------------

    private void checkKey(final int current) {
        DigitalKeyManager.queryKeyStatus(vin, new KeyStatusCallback() {
            @Override
            public void onCheckStart() {
                // 无网络：只做本地校验
                validateKey(current, null);
            }

            @Override
            public void onStatusResult(boolean isSuccess, KeyStatusBean keyStatusBean, QuaririaException exception) {
                if (isSuccess) {
                    validateKey(current, keyStatusBean);
                } else {
                    // A failed status query ends the attempt. fail ignores the call if the attempt
                    // has already been replaced.
                    fail(current, exception);
                }
            }
        });
    }

    private void validateKey(final int current, KeyStatusBean keyStatusBean) {
        if (!isCurrent(current)) {
            return;
        }
        DigitalKeyManager.checkKeyState(vehicleProperty, keyStatusBean, new KeyStatusCallback() {
            @Override
            public void onValidateResult(boolean isSuccess, boolean needRefresh, KeyStatusBean bean,
                                         QuaririaException exception) {
                // Three outcomes: the key is valid and BLE starts; the key is stale, reloaded, and
                // BLE starts only if the reload succeeds; any other result fails the attempt.
                if (isSuccess) {
                    startBle(current);
                } else if (needRefresh) {
                    LogUtils.i(TAG, "钥匙需要更新");
                    DigitalKeyManager.reloadKey(vehicleProperty, bean, new KeyStatusCallback() {
                        @Override
                        public void onKeyResult(boolean success, QuaririaException e) {
                            if (success) {
                                startBle(current);
                            } else {
                                fail(current, e);
                            }
                        }
                    });
                } else {
                    fail(current, exception);
                }
            }
        });
    }

    // ---------------------- 蓝牙链路 ----------------------

    private void startBle(final int current) {
        if (!isCurrent(current)) {
            return;
        }
        Context context = getContext();
        BleBizConnector.bleInit(context);
        BleBroadcastReceiverManager.getInstance().registerSwitchReceiver();
        VehicleConnectManager.getInstance().registerBleReceiver();
        // 新连接从干净的收发状态开始
        BleDeviceRegistry.getInstance().get(vin).cancelSend(vin);
        BleBizConnector connector = getBleConnectionManager();
        connector.setBizListener(bleCallback);
        // The connector reports back through bleCallback. Those handlers use the attempt field
        // itself, not a captured value.
        connector.startScan(vehicleProperty.getBleId(), vin);
    }

    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void onNotifyOpened(ScanResult2 bleDevice, String deviceKey) {
            // Only a link opened while connecting starts the handshake, for whichever attempt is
            // current.
            if (stage != Stage.CONNECTING) {
                return;
            }
            pairPending = false;
            device = bleDevice;
            LogUtils.i(TAG, "蓝牙通道已就绪，开始信息交换");
            startHandshake(attempt);
        }

        @Override
        public void onErrorCode(int code) {
            // Clearing pairPending stops a posted pairing check from reporting success after this
            // error. fail is a no-op outside CONNECTING.
            pairPending = false;
            fail(attempt, new QuaririaException(code));
        }

        @Override
        public void onDataReady(String deviceKey, String pairCode) {
            ConnectListenerDelegate.getInstance().getListener().onReceivePairCode(vin, pairCode);
        }

        @Override
        public void onDisconnected(String deviceKey) {
            if (stage != Stage.CONNECTING) {
                return;
            }
            // A disconnect during connecting might be the end of pairing. The check is posted, so
            // an error or notify-open callback that runs first clears the flag and cancels the
            // pair-completed report.
            pairPending = true;
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (pairPending) {
                        pairPending = false;
                        ConnectListenerDelegate.getInstance().getListener().onPairCompleted(vin);
                    }
                }
            });
        }

        @Override
        public void onStatusChanged(String deviceKey, boolean activeDisconnect, int status) {
            // Every status change counts as a closed link, whatever activeDisconnect and status
            // hold. What happens next depends on the current stage.
            onLinkClosed();
        }
    };

    private void onLinkClosed() {
        Stage previous = stage;
        switch (previous) {
            case CONNECTING:
                // fail moves the stage to IDLE, so any further closed-link event falls into the
                // default branch.
                fail(attempt, new QuaririaException(4009));
                break;
            case ACTIVATION_LINK:
                // 激活流程尚未结束链路就断了
                stage = Stage.IDLE;
                ActivateCallback callback = connectCallback;
                connectCallback = null;
                if (callback != null) {
                    callback.onError(new QuaririaException(4009));
                }
                break;
            case CONNECTED:
                stage = Stage.IDLE;
                LogUtils.i(TAG, "车辆连接断开 " + DKString.captchaString(vin));
                ParkingBusinessManager.getInstance().getParkingBusiness(vin).onVehicleDisConnected();
                ConnectListenerDelegate.getInstance().getListener().onDisconnect(vin);
                VehicleInfoParser2.reportLeaveCarWarnings(vin);
                // A reconnect is scheduled only when the drop was not manual and ReconnectRules
                // allows it. The same property is reused after AUTO_CONNECT_DELAY.
                if (!manualDisconnect && ReconnectRules.getInstance().canRetry(vin)) {
                    AliveServiceBroadcaster.sendConnectFailed(getContext(), vin);
                    autoConnectVehicle(vehicleProperty);
                } else {
                    AliveServiceBroadcaster.sendDisconnectManual(getContext(), vin);
                }
                VehicleConnectManager.getInstance().updateAliveService();
                break;
            default:
                break;
        }
    }

    // ---------------------- 信息交换、广播 ----------------------

    private void startHandshake(final int current) {
        if (!QuaririaSdkConfig.isEnableHandshakeProtocol()) {
            // With the handshake turned off, an unset GATT version (-1) is fixed to 0 before going
            // on to advertising.
            if (-1 == SDKConfigManager.getGattVersion()) {
                QuaririaSdkConfig.setGattVersion(0);
            }
            startAdvertising(current);
            return;
        }
        // Auth type is 2 under the secure key policy and 1 otherwise. startAuth uses the same test
        // to choose PKI.
        int authType = OfflineUsageCounter.isSecureKeyPolicy(vehicleProperty) ? 2 : 1;
        exchangeInfo.startExchange(vin, device, authType, new ExchangeInfoBusiness.ExchangeCallback() {
            @Override
            public void onResult(SendResult result) {
                if (!isCurrent(current)) {
                    return;
                }
                if (result.isFinished()) {
                    startAdvertising(current);
                } else {
                    fail(current, result.getException());
                }
            }
        });
    }

    private void startAdvertising(final int current) {
        // A previous advertising session is released before a new one is made, so only one is
        // active.
        if (advertising != null) {
            advertising.release();
        }
        advertising = new AdvertisingBusiness();
        advertising.start(vin, new BleResultCallback() {
            @Override
            public void onResult(boolean isSuccess, QuaririaException exception) {
                if (!isCurrent(current)) {
                    return;
                }
                if (isSuccess) {
                    AnalyticsTracker.getInstance().reportBroadcastTime(vin);
                    startAuth(current);
                } else {
                    fail(current, exception);
                }
            }
        });
    }

    // ---------------------- 身份认证 ----------------------

    private void startAuth(final int current) {
        // Routing: activation with PKI runs activation auth; activation with AES hands over the
        // link at once; a normal PKI connect runs connect auth; a normal AES connect uses the AES
        // helper.
        boolean pki = OfflineUsageCounter.isSecureKeyPolicy(vehicleProperty);
        if (connectCallback != null) {
            if (pki) {
                startActivateAuth(current, false);
            } else {
                onActivationLinkReady(current);
            }
        } else if (pki) {
            startConnectAuth(current, false);
        } else {
            startAesAuth(current);
        }
    }

    private void startAesAuth(final int current) {
        // The per-vin helper from the registry is cast to AesAuthHelper and reset, so state from
        // an earlier auth does not carry into this one.
        final AesAuthHelper helper = (AesAuthHelper) AesAuthHelperRegistry.getInstance().get(vin);
        helper.reset();
        helper.writeAuth(device, vin, new AesAuthHelper.AuthCallback() {
            @Override
            public void onSuccess(String vin) {
                onAuthenticated(current);
            }

            @Override
            public void onError(QuaririaException e) {
                fail(current, e);
            }

            @Override
            public void onRetry(String vin) {
                // The retry reuses this same callback object, so a second retry request triggers
                // another RTC calibration.
                final AesAuthHelper.AuthCallback self = this;
                calibrateRtcThenRetry(current, new Runnable() {
                    @Override
                    public void run() {
                        helper.writeAuth(device, VehicleConnector.this.vin, self);
                    }
                });
            }
        });
    }

    private void startConnectAuth(final int current, boolean retried) {
        new ConnectAuthActuator().setVehicle(vehicleProperty, retried)
                .setCallback(new ConnectAuthActuator.ConnectCallback() {
                    @Override
                    public void onAuthSuccess(String vin) {
                        onAuthenticated(current);
                    }

                    @Override
                    public void onError(QuaririaException ex) {
                        fail(current, ex);
                    }

                    @Override
                    public void onRetry(String vin) {
                        // The retry builds a new actuator with retried = true, after the RTC has
                        // been calibrated.
                        calibrateRtcThenRetry(current, new Runnable() {
                            @Override
                            public void run() {
                                startConnectAuth(current, true);
                            }
                        });
                    }
                })
                .startAuth(device);
    }

    private void startActivateAuth(final int current, boolean retried) {
        new ActivateAuthActuator().setVehicle(vehicleProperty, retried)
                .setCallback(new ActivateAuthActuator.ActivateCallback() {
                    @Override
                    public void onError(QuaririaException ex) {
                        fail(current, ex);
                    }

                    @Override
                    public void onRetry(String vin) {
                        // As for connect auth, the retry builds a new actuator with retried =
                        // true.
                        calibrateRtcThenRetry(current, new Runnable() {
                            @Override
                            public void run() {
                                startActivateAuth(current, true);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        onActivationLinkReady(current);
                    }
                })
                .startAuth(device);
    }

    /**
     * 车端提示时钟不准 (可重试的认证错误)：校准 RTC 后再认证一次
     */
    private void calibrateRtcThenRetry(final int current, final Runnable retry) {
        // Checked before calibrating and again on success, because calibration is asynchronous and
        // the attempt may be replaced meanwhile.
        if (!isCurrent(current)) {
            return;
        }
        LogUtils.i(TAG, "认证可重试，先校准车端 RTC");
        rtcManager.calibrate(vin, device, new RtcManager.RtcCallback() {
            @Override
            public void onError(QuaririaException e) {
                fail(current, e);
            }

            @Override
            public void onSuccess(String vin) {
                if (isCurrent(current)) {
                    retry.run();
                }
            }
        });
    }

    // ---------------------- 连接完成 ----------------------

    private void onActivationLinkReady(int current) {
        if (!isCurrent(current)) {
            return;
        }
        // Leaving CONNECTING makes isCurrent false for this attempt, and onLinkClosed then takes
        // the activation branch. connectCallback is kept, so getConnectCallback still returns it.
        stage = Stage.ACTIVATION_LINK;
        ActivateCallback callback = connectCallback;
        LogUtils.i(TAG, "激活链路已就绪");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void onAuthenticated(final int current) {
        if (!isCurrent(current)) {
            return;
        }
        LogUtils.i(TAG, "身份认证成功，同步登录信息 / 标定");
        // Both outcomes lead to onVehicleConnected. Only the error is logged.
        CalibrateDispatcher.calibrate(vehicleProperty, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                onVehicleConnected(current);
            }

            @Override
            public void onError(QuaririaException ex) {
                // 标定失败不影响车控，连接照常完成
                LogUtils.e(TAG, "登录信息 / 标定失败：" + ex);
                onVehicleConnected(current);
            }
        });
    }

    private void onVehicleConnected(int current) {
        if (!isCurrent(current)) {
            return;
        }
        // The stage is set before the broadcasts and listener calls, so code they run sees
        // isConnected() as true.
        stage = Stage.CONNECTED;
        autoConnecting = false;
        // Turns on retrying for this vin. disconnectVehicle turns it off again.
        ReconnectRules.setAlwaysRetry(vin, true);
        TimeLogger.lapAndTotal("车辆连接完成");
        AnalyticsTracker.getInstance().reportVehicleConnectTime(vin);
        AliveServiceBroadcaster.sendConnectSuccess(getContext(), vin);
        VehicleConnectManager.getInstance().updateAliveService();
        LogUtils.i(TAG, "车辆连接成功 " + DKString.captchaString(vin));
        ConnectListenerDelegate.getInstance().getListener().onConnected(vin);
        // Personalization is sent after onConnected. Its result is only logged and does not change
        // the stage.
        PersonalizationManager.getInstance().sendPersonalizedInfo(vin, new QuaririaCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(TAG, "个性化设置已同步");
            }

            @Override
            public void onError(QuaririaException ex) {
                LogUtils.e(TAG, "个性化设置同步失败：" + ex);
            }
        });
    }

    private void fail(int current, QuaririaException exception) {
        if (!isCurrent(current)) {
            return;
        }
        // Normalization: a null exception becomes 4009, an exception with code 0 becomes 2011, and
        // any other exception is kept.
        QuaririaException error = exception == null || exception.getErrorCode() == 0
                ? new QuaririaException(exception == null ? 4009 : 2011) : exception;
        LogUtils.e(TAG, "车辆连接失败：" + error);
        // IDLE is set before disconnect, so a closed-link callback that arrives later hits the
        // default branch in onLinkClosed.
        stage = Stage.IDLE;
        releaseHelpers();
        getBleConnectionManager().disconnect();
        VehicleConnectHelper.handleConnectFail(vehicleProperty, error);
        connectCallback = null;
        VehicleConnectManager.getInstance().updateAliveService();
    }

    private boolean isCurrent(int current) {
        // Both must hold: the number matches the latest attempt, and the stage is still
        // CONNECTING.
        return current == attempt && (stage == Stage.CONNECTING);
    }

    // ---------------------- 断开 ----------------------

    /**
     * 主动断开，之后不自动重连
     *
     * @return 0
     */
    public int disconnectVehicle(String vin) {
        LogUtils.i(TAG, "主动断开车辆 " + DKString.captchaString(vin));
        // The manual flag, disabled retry and removed task together stop any reconnect after this
        // call.
        manualDisconnect = true;
        ReconnectRules.setAlwaysRetry(vin, false);
        MainHandler.getInstance().removeCallbacks(autoConnectTask);
        // Read before closeLink resets the stage, so onDisconnect is sent only if the link was
        // fully connected.
        boolean wasConnected = stage == Stage.CONNECTED;
        closeLink(true);
        if (wasConnected) {
            ConnectListenerDelegate.getInstance().getListener().onDisconnect(vin);
        }
        AliveServiceBroadcaster.sendDisconnectManual(getContext(), vin);
        VehicleConnectManager.getInstance().updateAliveService();
        VehicleConnectManager.getInstance().unregisterBleReceiver();
        return 0;
    }

    /**
     * 激活流程结束后释放激活用的连接
     */
    public void resetConnection(String vin) {
        LogUtils.i(TAG, "释放激活连接 " + DKString.captchaString(vin));
        // Unlike disconnectVehicle, this sends no onDisconnect, keeps retry rules, and leaves the
        // BLE receiver registered.
        manualDisconnect = true;
        closeLink(true);
        VehicleConnectManager.getInstance().updateAliveService();
    }

    /**
     * 账号退出时刷新连接：已建立或正在建立的连接断开，不再自动重连
     */
    public void reconnectIfNeeded() {
        // When idle, only the pending auto-connect is cancelled.
        if (stage == Stage.IDLE) {
            MainHandler.getInstance().removeCallbacks(autoConnectTask);
            return;
        }
        disconnectVehicle(vin);
    }

    private void closeLink(boolean manual) {
        manualDisconnect = manual;
        // Bumping the attempt makes every callback still in flight from the closed attempt fail
        // isCurrent.
        attempt++;
        stage = Stage.IDLE;
        connectCallback = null;
        releaseHelpers();
        // The disconnect is skipped when no vin was ever recorded.
        if (!TextUtils.isEmpty(vin)) {
            getBleConnectionManager().disconnect();
        }
    }

    private void releaseHelpers() {
        if (advertising != null) {
            advertising.release();
            advertising = null;
        }
    }

    // ---------------------- 状态 ----------------------

    /**
     * @return 0 已连接，1 连接中，2 未连接
     */
    public int checkConnectState(String vin) {
        // Asking about vin B while this instance holds vin A gives 2. An empty argument, or no
        // recorded vin, falls through to the stage check.
        if (!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(this.vin) && !vin.equalsIgnoreCase(this.vin)) {
            return STATE_DISCONNECTED;
        }
        switch (stage) {
            case CONNECTED:
                return STATE_CONNECTED;
            case CONNECTING:
            // A link held for activation counts as connecting, not connected.
            case ACTIVATION_LINK:
                return STATE_CONNECTING;
            default:
                return STATE_DISCONNECTED;
        }
    }

    public boolean isConnected() {
        return stage == Stage.CONNECTED;
    }

    public boolean isConnectedTo(String vin) {
        return isConnected() && vin != null && vin.equalsIgnoreCase(this.vin);
    }

    public QuaririaVehicleProperty getVehicleProperty() {
        return vehicleProperty;
    }

    public ActivateCallback getConnectCallback() {
        return connectCallback;
    }

    public boolean isAutoConnecting() {
        return autoConnecting;
    }

    /**
     * @return 该 vin 的蓝牙扫描连接层
     */
    public BleBizConnector getBleConnectionManager() {
        // A null vin maps to the empty-string key in the pool.
        return BleReceiverPool.getInstance().get(vin == null ? "" : vin);
    }

    private static Context getContext() {
        Context context = InitBusiness.getContext();
        // Falls back to the cached app context when InitBusiness has none.
        return context == null ? InitConfigCache.getInstance().getAppContext() : context;
    }

    // ---------------------- 车辆数据分发 ----------------------

    /**
     * 车辆状态：缓存 (离车告警用) 并回调原始数据；开启车辆状态且配置了解析规则时回调解析结果
     */
    public static void dispatchVehicleStatus(final String vin, final byte[] status) {
        // The cache is written on the calling thread before posting, so it holds the status even
        // before listeners run.
        ByteArrayCache.getInstance().put(vin, status);
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VehicleConnectListener listener = ConnectListenerDelegate.getInstance().getListener();
                listener.onReceiveVehicleStatus(vin, status);
                Regulation regulation = VehicleInfoRegulation.get().getRegulation();
                // Parsed info is sent only when vehicle status is enabled and a valid regulation
                // is loaded. The raw bytes are always sent.
                if (SDKConfigManager.isEnableVehicleStatus() && regulation != null && regulation.isValid()) {
                    Map<String, Map<String, Object>> info = VehicleInfoConvertor.convert(status, regulation);
                    listener.onReceiveVehicleInfo(vin, info);
                }
            }
        });
    }

    /**
     * 车辆信息中的遥控泊车数据：按泊车信息报文交给该车的泊车业务
     */
    public static void dispatchPilotedParking(String vin, byte[] data) {
        // Builds a receive frame: a header of RECEIVE_HEADER_LENGTH bytes, with the park-info
        // channel and the whole-frame flag set and the other header bytes left at zero, followed
        // by the data. For 10 data bytes, the frame length is the header length plus 10.
        byte[] frame = new byte[BleWholeProtocol.RECEIVE_HEADER_LENGTH + data.length];
        frame[BleWholeProtocol.OFFSET_CHANNEL] = BleVehicleParkInfoResponse.CHANNEL;
        frame[BleWholeProtocol.OFFSET_FLAG] = BleWholeProtocol.FLAG_WHOLE;
        System.arraycopy(data, 0, frame, BleWholeProtocol.RECEIVE_HEADER_LENGTH, data.length);
        BleWholeProtocol protocol = new BleWholeProtocol();
        try {
            // If parsing throws, the error is logged and the parking business is not called.
            protocol.byte2proto(frame, BleVehicleParkInfoResponse.class, vin);
            ParkingBusinessManager.getInstance().getParkingBusiness(vin)
                    .onReceiveVehicleInfo((BleVehicleParkInfoResponse) protocol.getProto(), vin);
        } catch (BleException e) {
            LogUtils.e(TAG, "泊车数据解析失败：" + e);
        }
    }
}
