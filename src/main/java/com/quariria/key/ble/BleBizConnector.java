/*
 * Drives one vehicle Bluetooth LE connection from a scan or a direct connect, through system
 * bonding, GATT connection, a bond-state check, notification opening and MTU negotiation, and then
 * hands the ready device to the business listener. The BleState field and several flags
 * (directConnecting, needPair, afterPairing, autoPairing, retryTime) decide whether each
 * asynchronous callback acts, so late or repeated events are dropped. Control runs from startScan
 * to scanCallback or connectDevice, then gattCallback, pairCallback, notifyCallback and
 * mtuCallback in that order, while bond broadcasts enter through onPairBroadcast. Failures go to
 * onConnectFailed or disconnectAndCallback, and link loss goes to handleDisconnect. These release
 * the scanner target, the notify helper and the per-address objects looked up by the target
 * address. bleInit gives the scanner and the manager their context before any connection is
 * attempted.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.ble.bond.BondResultCallback;
import com.quariria.key.ble.bond.BondStateChecker;
import com.quariria.key.ble.cache.BleCache;
import com.quariria.key.ble.factory.BleFactory;
import com.quariria.key.ble.mtu.BleMtuSetterFactory;
import com.quariria.key.ble.mtu.MtuCallback;
import com.quariria.key.ble.scan.BleScanner;
import com.quariria.key.ble.scan.ScanTarget;
import com.quariria.key.business.DelayedTaskThread;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.helper.TimeLogger;
import com.quariria.key.compat.stone.business.ble.callback.BleCallback;
import com.quariria.key.compat.stone.business.ble.notify.OpenCallback;
import com.quariria.key.compat.stone.business.location.LocationHelper;
import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.compat.stone.business.listener.ScanListener;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.multi.MultiConnectManger;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.DKString;
import com.quariria.key.utils.ble.DeviceMatcher;
import com.quariria.key.utils.ble.pair.PairCodeProvider;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.ble.core.callback.GattCallback;

/**
 * SDK业务扫描连接层
 */
public final class BleBizConnector {

    private static final String TAG = "BleBizConnector";

    // ---------------------- 入口方法 ----------------------

    /**
     * 初始化蓝牙扫描与连接组件
     * @param context context
     */
    public static void bleInit(Context context) {
        LogUtils.d(TAG, "bleInit()");
        // The scanner receives the context as passed, but the manager receives the application
        // context.
        BleScanner.getInstance().setContext(context);
        BleManager.getInstance().init(context.getApplicationContext());
        // The manager timeout is set only here, to the fixed value 1000.
        BleManager.getInstance().setTimeout(1000L);
    }

    /**
     * 发起蓝牙连接
     * @param ble mac 地址
     * @param vin vin 码
     */
    public final void startScan(final String ble, String vin) {
        // A request made while a connection is in flight is dropped. SCANNING, DISCONNECTED and
        // PAIR_FAILED all allow a restart, so a second call made while scanning rebuilds the
        // target and resets the flow.
        if (bleState == BleState.CONNECTING || bleState == BleState.PAIRING || bleState == BleState.GATT_CONNECTED) {
            LogUtils.i(this, "连接请求被中止，当前bleState = " + bleState.getLabel());
            return;
        }

        TimeLogger.lap("开始扫描蓝牙");
        // The vin is masked with captchaString before it is logged, but the ble value is logged as
        // given.
        LogUtils.d(TAG, "startScanBle() vin:" + DKString.captchaString(vin) + " ble:" + ble);
        //上报扫描开启事件
        AnalyticsTracker.getInstance().reportScanStart(vin);

        // 1.1 获取位置信息
        LocationHelper.getInstance().requestLocation(InitBusiness.getContext());

        // 1.2 构建扫描配置
        BleScanner.getInstance().removeTarget(connectParams);
        // The target's address is the vin, not the MAC. The ble argument becomes the label only
        // when it parses as a MAC address, and otherwise the label is the empty string.
        connectParams = new ScanTarget.Builder()
                .setNamePrefix(SDKConfigManager.getBlePeripheralPrefix())
                .setAddress(vin)
                .setVehicle()
                .setDefaultTimeout()
                .setLabel(DKString.isMacAddress(ble) ? ble:"")
                .setCallback(scanCallback)
                .build();

        // 1.3 修改连接状态为扫描中
        bleState = BleState.SCANNING;
        // Resetting the counter gives each new request one fresh silent retry in
        // disconnectAndCallback.
        retryTime = 0;

        TimeLogger.start("准备连接车辆");
        // 1.4 命中车辆直接使用连接，如果未连接设备再扫描
        if (QuaririaSdkConfig.supportDirectConnect()) {
            // The direct path looks up a device by the vin address and the MAC label and skips
            // scanning when one is found. directConnecting lets gattCallback fall back to scanning
            // if that attempt fails with code 100.
            BluetoothDevice device = BleDeviceFinder.findDevice(
                    InitBusiness.getContext(), connectParams.getAddress(), connectParams.getLabel());

            if (device != null) {
                LogUtils.d(TAG, "发现已连接设备，直接连接！！" + device);
                directConnecting = true;
                connectDevice(device);
                return;
            }
        }

        LogUtils.d(TAG, "执行扫描连接！！");
        directConnecting = false;
        // Registering the target starts matching, and matching devices arrive in
        // scanCallback.onScanResult.
        BleScanner.getInstance().addTarget(connectParams);

    }

    /**
     * @return 当前已经连接上的设备
     */
    public final ScanResult2 getBleDevice() {
        // This is null until the first scan result or direct connect, and nothing in this class
        // clears it after a disconnect.
        return bleDevice;
    }

    /**
     * @return 外部的业务监听，未设置时返回一个新的空监听
     */
    public final BleCallback getBizListener() {
        // The field is read once into a local, so the null check and the returned value see the
        // same listener. When no listener is set, a new empty BleCallback is created on each call.
        BleCallback callback = bizListener;
        return callback == null ? new BleCallback() : callback;
    }

    public final void setBizListener(BleCallback listener) {
        bizListener = listener;
    }

    /**
     * 收到设备已连接的通知，未在连接流程中时直接连接该设备
     */
    final void onDeviceConnected(BluetoothDevice device) {
        LogUtils.i(this, "收到蓝牙连接上的通知，当前bleState状态是" + bleState);
        // The device is connected only from DISCONNECTED or SCANNING. In the scanning case,
        // connectDevice switches to CONNECTING, so a later scan result for the same target is
        // dropped by the guard in onScanResult.
        if (bleState == BleState.DISCONNECTED || bleState == BleState.SCANNING) {
            connectDevice(device);
        }
    }

    /**
     * 按非主动断开处理链路断开
     */
    final void handlePassiveDisconnect() {
        // A passive disconnect always reports activeDisconnect false and status 0.
        handleDisconnect(false, 0);
    }

    /**
     * @return 该设备是否为当前连接目标
     */
    public final boolean isTargetDevice(BluetoothDevice device) {
        // Before the first startScan, connectParams is null, so matching runs against an empty
        // address and an empty label.
        String address = connectParams == null ? "" : connectParams.getAddress();
        return DeviceMatcher.isMatch(address, connectParams != null ? connectParams.getLabel() : "", device);
    }

    /**
     * 直接连接指定设备
     */
    private void connectDevice(@NonNull BluetoothDevice device) {
        // The bond receiver is registered here too, because the board can still trigger bonding
        // after GATT connects.
        BleBroadcastReceiverManager.getInstance().registerBondReceiver();
        // A pairCode of 0 makes onPairBroadcast stop after BOND_BONDED and answer a PIN request
        // with a six-zero-byte PIN, because this path never looks up a pair code.
        pairCode = 0;
        bleState = BleState.CONNECTING;
        // The already-known device has no scan data, so it is wrapped with rssi 0 and an empty
        // record.
        ScanResult2 target = bleDevice = new ScanResult2(device, 0, new byte[0], System.currentTimeMillis());
        // The connected flag stays false until gattCallback.onConnected sets it.
        connected = false;
        BleManager.getInstance().connect(target, gattCallback);
    }

    // ---------------------- 扫描连接时的回调 ----------------------

    /**
     * 扫描连接
     */
    private ScanListener scanCallback = new ScanListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(VckException exception) {
        }

        @Override
        public void onScanResult(android.bluetooth.le.ScanResult result, String vin) {
            // 2.1 避免重复添加扫描
            if (bleState != BleState.SCANNING) {
                return;
            }
            // 2.2 修改状态为连接
            bleState = BleState.CONNECTING;
            // 2.3 记录扫描时间
            AnalyticsTracker.getInstance().reportScanTime(
                    connectParams == null ? "" : connectParams.getAddress(),
                    result.getDevice().getName());
            // 2.4 包装成新的ScanResult
            ScanRecord scanRecord = result.getScanRecord();
            // A scan result without a record is wrapped with an empty byte array, so later readers
            // of the record bytes never receive null from this path.
            final ScanResult2 device = new ScanResult2(result.getDevice(),
                    result.getRssi(),
                    scanRecord == null ? new byte[0] : scanRecord.getBytes(),
                    System.currentTimeMillis());
            bleDevice = device;
            // 2.5 获取当前设备的配对码
            pairCode = PairCodeProvider.getPairCode(bleDevice, connectParams == null ? vin : connectParams.getAddress());
            //2.5 注册蓝牙配对广播监听
            BleBroadcastReceiverManager.getInstance()
                    .registerBondReceiver();
            //2.6 处理配对
            afterPairing = false;
            // Both flags are cleared for the new attempt. afterPairing later decides whether a
            // 1032 failure gets its silent retry, and autoPairing decides whether the PIN is set
            // automatically or handed to the listener.
            autoPairing = false;
            // 2.7 如果已经处于配对状态，直接GATT连接
            if (BleDeviceFinder.isDeviceConnected(bleDevice)) {
                // With needPair false, a later BOND_BONDED broadcast does not start a second GATT
                // connection.
                needPair = false;
                TimeLogger.lap("开始连接蓝牙");
                connected = false;
                BleManager.getInstance().connect(bleDevice, gattCallback);
                return;
            }
            // 2.8 如果没配对，触发系统配对
            needPair = true;
            TimeLogger.lap("开始配对蓝牙");
            LogUtils.d(TAG, "开始配对");
            // PAIRING blocks new startScan calls and lets handleDisconnect act on link loss while
            // bonding runs.
            bleState = BleState.PAIRING;
            // createBond returns false when bonding could not be started. Otherwise the result
            // arrives later through the bond broadcasts handled in onPairBroadcast.
            boolean bondStarted = bleDevice.getDevice().createBond();
            LogUtils.d(TAG, "创建配对申请结果为:" + bondStarted + " 配对码是:" + pairCode);
            // 2.9 异常错误直接断开连接
            if (!bondStarted) {
                // The state must be DISCONNECTED first, because onConnectFailed only reports in
                // DISCONNECTED or SCANNING. Without this line the 1032 error would be swallowed
                // while the state is PAIRING.
                bleState = BleState.DISCONNECTED;
                onConnectFailed(1032);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Scanner codes 101, 102 and 103 map to 3000, 4001 and 6002, and any other code maps
            // to 4010. A failure that arrives after a result has moved the state to CONNECTING is
            // not reported, because onConnectFailed ignores that state.
            switch (errorCode) {
                case 101:
                    onConnectFailed(3000);
                    break;
                case 102:
                    onConnectFailed(4001);
                    break;
                case 103:
                    onConnectFailed(6002);
                    break;
                default:
                    onConnectFailed(4010);
                    break;
            }
        }
    };

    /**
     * Gatt回调
     */
    private GattCallback gattCallback = new GattCallback() {
        @Override
        public void onConnecting() {
            LogUtils.d(TAG, "开始连接蓝牙设备");
        }

        @Override
        public void onConnectFailed(BleException exception) {
            LogUtils.d(TAG, "GATT层连接失败" + exception.toString());
            //直接连接已连接设备失败时，改用扫描方式连接
            if (exception.getCode() == 100 && directConnecting) {
                directConnecting = false;
                bleState = BleState.SCANNING;
                BleScanner.getInstance().addTarget(connectParams);
                return;
            }
            // Because the state is now DISCONNECTED, the silent-retry branch of
            // disconnectAndCallback, which needs PAIRING or GATT_CONNECTED, cannot apply. The
            // listener therefore always receives 4009, while analytics records 4006 together with
            // the GATT exception text.
            bleState = BleState.DISCONNECTED;
            QuaririaException connectException = new QuaririaException(4006, exception.toString());
            AnalyticsTracker.getInstance().postStateEvent(
                    "001014004",
                    connectParams == null ? "" : connectParams.getAddress(),
                    "0",
                    String.valueOf(connectException.getErrorCode()),
                    connectException.getErrorMsg());
            BleScanner.getInstance().removeTarget(connectParams);
            disconnectAndCallback(4009);

        }

        @Override
        public void onConnected(ScanResult2 device) {
            LogUtils.d(TAG, "GATT层连接成功，是否已配对：" + device.isBonded());
            // GATT_CONNECTED blocks new startScan calls and makes handleDisconnect act on a later
            // link loss.
            bleState = BleState.GATT_CONNECTED;
            connected = true;
            //统计时间
            AnalyticsTracker.getInstance().reportBluetoothConnectTime(
                    connectParams == null ? "" : connectParams.getAddress());
            // 检测系统是否已经配对
            LogUtils.d(TAG, "蓝牙GATT连接成功，开始检测配对状态");
            // A new checker is created for each connection and kept in a field, so releaseBle can
            // stop it later.
            pairingDetector = new BondStateChecker(device, pairCallback);
            pairingDetector.readBondState();
        }

        @Override
        public void onDisconnected(boolean isActiveDisConnected, int status) {
            LogUtils.d(TAG, "蓝牙链路层连接被断开 : " + isActiveDisConnected + "，status = " + status + "，bleState = " + bleState);
            handleDisconnect(isActiveDisConnected, status);
        }
    };

    /**
     * 通知配对结果
     */
    private BondResultCallback pairCallback = new BondResultCallback() {
        @Override
        public void onResult(int bondState) {
            // 2.6.3 回调结果，已配对或者未定义状态
            if (bondState == 129 || bondState == 0) {
                // Only bond state 129 or 0 continues the flow. Any other value leaves the
                // connection in its current state without a callback.
                if (bondState == 129) {
                    LogUtils.i(this, "已经配对完成，可以执行需要建立加密连接之后的操作");
                } else {
                    LogUtils.i(this, "未定义状态，不知道有没有配对，执行配对成功之后的流程，如果确实未配对会通过其他异常触发连接失败");
                }
                // Once the link and bonding are confirmed, the target is removed, so the scanner
                // stops matching this vehicle.
                BleScanner.getInstance().removeTarget(connectParams);

                LogUtils.d(TAG, "蓝牙连接成功，准备打开通知");
                AnalyticsTracker.getInstance().postStateEvent(
                        "001014004",
                        connectParams == null ? "" : connectParams.getAddress(),
                        "1",
                        "",
                        "蓝牙链路连接成功，且配对成功");

                // The same success event and pairing-time report are also sent from
                // onPairBroadcast on BOND_BONDED.
                AnalyticsTracker.getInstance().reportPairingTime(
                        connectParams == null ? "" : connectParams.getAddress());
                // 3.1 打开指令通知，必须打开后才能执行加密连接流程
                BleFactory.getInstance()
                        .get((connectParams == null ? "" : (connectParams.getAddress())))
                        .openNotify(bleDevice, connectParams == null ? "" :
                                connectParams.getAddress(), notifyCallback);
            }
        }

    };

    /**
     * 通知打开结果：接着执行协商MTU的流程
     */
    private OpenCallback notifyCallback = new OpenCallback() {
        @Override
        public void onResult(boolean success, QuaririaException exception) {
            // The exception is only read when success is false.
            LogUtils.d(TAG, "openNotify:" + success + (success ? "" : exception.toString()));
            if (success) {
                // 3.2 mtu协商
                TimeLogger.lap("开始协商MTU");
                // The MTU setter is chosen by the target address in the same way as the notify
                // helper, and its result arrives in mtuCallback.
                BleMtuSetterFactory.getInstance()
                        .get((connectParams == null ? "" : (connectParams.getAddress())))
                        .setMtu(getBleDevice(), mtuCallback);
            } else {
                // The error code from the notify failure goes through the same retry and delay
                // rules as every other disconnectAndCallback caller.
                disconnectAndCallback(exception.getErrorCode());
            }
        }
    };

    /**
     * MTU结果回调：此后蓝牙通道已经准备就绪，可以执行蓝牙操作
     */
    private MtuCallback mtuCallback = new MtuCallback() {
        @Override
        public void onResult(boolean success, QuaririaException exception) {
            LogUtils.d(TAG, "MTU协商成功，蓝牙准备完毕");
            if (success) {
                // 3.3 设备透传
                // 配置允许时缓存已连接的设备
                if (SDKConfigManager.isEnableReadBleDevice()) {
                    // The cache entry is keyed by the target address, and releaseBle clears the
                    // whole cache on any disconnect.
                    bleCache.cacheDevice(connectParams == null ? "" : connectParams.getAddress(), bleDevice);
                }
                BleCallback callback = bizListener == null ? new BleCallback() : bizListener;
                ScanResult2 device = bleDevice;
                String address = connectParams == null ? "" : connectParams.getAddress();
                if (bleDevice != null) {
                    bleDevice.getName();
                }
                //回调给蓝牙层设备和目标的 address
                callback.onNotifyOpened(device, address);
                // In multi-connection mode, the per-address vehicle connection starts only after
                // both notification and MTU are done.
                if (SDKConfigManager.isMultiPeripheralMultiConnect()) {
                    //多连接功能，外设通知打开完成之后再开始连接车辆
                    MultiConnectManger.getInstance().get(connectParams == null ? "" :
                            connectParams.getAddress())
                            .startConnect(InitBusiness.getContext(),
                                    (connectParams == null ? "" : connectParams.getAddress()));
                }
            } else {
                // An MTU failure tears the link down and reports the exception's code after the
                // delay.
                disconnectAndCallback(exception.getErrorCode());
            }
        }
    };

    /**
     * 链路断开的情况，如果发生在连接中或者连接未成功的情况下，直接退出不做处理
     * @param activeDisconnect active disconnect
     * @param status status
     */
    private void handleDisconnect(boolean activeDisconnect, final int status) {
        // Link loss is handled only in PAIRING, GATT_CONNECTED or PAIR_FAILED. For example, a GATT
        // failure during CONNECTING goes through gattCallback.onConnectFailed, which sets
        // DISCONNECTED first, so a trailing onDisconnected is dropped here.
        if (bleState == BleState.CONNECTING
                || bleState == BleState.DISCONNECTED
                || bleState == BleState.SCANNING) {
            LogUtils.i(this,"收到GATT断开的消息，此消息为不合理消息，此处不执行后续流程，当前状态是：" + bleState);
            return;
        }

        bleState = BleState.DISCONNECTED;
        connected = false;
        // The link is already down, so only the local resources are released here and
        // BleManager.disconnect is not called.
        releaseBle();
        if (SDKConfigManager.isMultiPeripheralMultiConnect()) {
            MultiConnectManger.getInstance()
                    .get(connectParams != null ? connectParams.getAddress() : "")
                    .disConnect();
        }

        // The registry object and the released resources are looked up by the target address,
        // which is empty if no target was ever set.
        BleDeviceRegistry.getInstance()
                .get(connectParams == null ? "" : connectParams.getAddress())
                .destroy();

        BleResourceReleaser.release(connectParams == null ? "" : connectParams.getAddress());

        // The status from the GATT layer, or 0 for a passive disconnect, is passed to the listener
        // unchanged.
        BleCallback callback = bizListener == null ? new BleCallback() : bizListener;
        callback.onStatusChanged(connectParams == null ? "" : connectParams.getAddress(),
                activeDisconnect, status);
    }

    /**
     * 连接失败时断开连接并回调错误码
     * @param error error
     */
    private void onConnectFailed(int error) {
        // Errors are reported only in DISCONNECTED or SCANNING, and in every other state the code
        // is dropped. Unlike disconnectAndCallback, this reports at once, with no delay and no
        // retry.
        if (bleState == BleState.DISCONNECTED
                || bleState == BleState.SCANNING) {
            disconnect();
            (bizListener == null ? new BleCallback() : bizListener).onErrorCode(error);
        }
    }


    // ---------------------- 配对广播处理 ----------------------

    /**
     * 处理蓝牙配对相关的广播
     */
    final void onPairBroadcast(BroadcastReceiver receiver, BluetoothDevice device, String action) {
        LogUtils.d(TAG, "发现蓝牙配对的广播:" + action + ", 设备名称:" + device.getName());

        // Broadcasts for any device that does not match the current target are ignored.
        if (!DeviceMatcher.isMatch(connectParams == null ? "" : connectParams.getAddress(),
                connectParams == null ? "" : connectParams.getLabel(), device)) {
            return;
        }

        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            LogUtils.d(TAG, "配对状态变化，状态:" + device.getBondState());
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    LogUtils.d(TAG, "正在配对");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    LogUtils.d(TAG, "完成配对");

                    // A zero pairCode, as set by connectDevice on the direct path, stops here
                    // before any reconnect or success report.
                    if (pairCode == 0) {
                        LogUtils.i(this, "当前配对码是空的");
                        return;
                    }

                    AnalyticsTracker.getInstance().postStateEvent(
                            "001014004",
                            connectParams == null ? "" : connectParams.getAddress(),
                            "1",
                            "",
                            "蓝牙链路连接成功，且配对成功");

                    AnalyticsTracker.getInstance().reportPairingTime(
                            connectParams == null ? "" : connectParams.getAddress());

                    LogUtils.d(TAG, "蓝牙配对成功");
                    BleCallback callback = bizListener == null ? new BleCallback() : bizListener;
                    callback.onDisconnected(connectParams == null ? "" :
                            connectParams.getAddress());

                    // needPair true means the scan path bonded before GATT, so GATT connects now,
                    // using the device instance from the broadcast. When it is false, bonding came
                    // after GATT was already up.
                    if (needPair) {
                        bleDevice.setDevice(device);
                        TimeLogger.lap("开始连接蓝牙");
                        connected = false;
                        BleManager.getInstance().connect(bleDevice, gattCallback);
                    } else {
                        LogUtils.i(this, "GATT连接成功之后板子端建立加密连接触发了配对，因为GATT已经连接成功不需要再次调用startConnect");
                    }

                    break;
                case BluetoothDevice.BOND_NONE:
                    // Losing the bond reports 1032, which disconnectAndCallback may turn into a
                    // single silent retry.
                    disconnectAndCallback(1032);
                    break;
                default:
            }
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            LogUtils.d(TAG, "配对请求, 当前配对状态：" + device.getBondState());
            // Once a PIN request has been seen, a later 1032 failure is no longer retried
            // silently.
            afterPairing = true;
            if (BluetoothDevice.BOND_BONDING == device.getBondState()) {

                if (pairCode == 0) {
                    LogUtils.i(this, "没有配对记录的时候，通过设置一个错误的配对码，触发配对失败");
                    // Aborting the ordered broadcast keeps lower-priority receivers from handling
                    // this pairing request.
                    bleDevice.getDevice().setPin(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
                    receiver.abortBroadcast();
                    return;
                }

                // With auto-pairing on, the first request sets the PIN itself and aborts the
                // broadcast. A repeated request, or a failed setPin, instead hands the code to the
                // listener through onDataReady without aborting.
                if (QuaririaSdkConfig.supportAutoPair()) {
                    // 自动配对码配对流程
                    if (!isAutoPairing()) {
                        autoPairing = true;
                        boolean result = setPairingPin();
                        // 继续配对
                        LogUtils.d(TAG, "自动配对结果为：" + result);
                        if (result) {
                            receiver.abortBroadcast();
                        } else {
                            BleCallback callback = bizListener == null ? new BleCallback() : bizListener;
                            callback.onDataReady(connectParams == null ? "" :
                                            connectParams.getAddress(),
                                    String.valueOf(pairCode));
                        }
                    } else {
                        BleCallback callback = bizListener == null ? new BleCallback() : bizListener;
                        callback.onDataReady(connectParams == null ? ""
                                        : connectParams.getAddress(),
                                String.valueOf(pairCode));
                    }
                } else {
                    // 手动配对流程
                    BleCallback callback = bizListener == null ? new BleCallback() : bizListener;
                    callback.onDataReady(connectParams == null ? ""
                                    : connectParams.getAddress(),
                            String.valueOf(pairCode));
                }
            }

        }
    }

    /**
     * 使用当前配对码设置系统配对的PIN
     */
    private boolean setPairingPin() {
        // The PIN is the decimal text of pairCode, so 123456 gives the bytes of "123456", and
        // 12345 gives only five digits because leading zeros are not kept.
        return bleDevice.getDevice().setPin(String.valueOf(pairCode).getBytes());
    }

    private boolean isAutoPairing() {
        return autoPairing;
    }

    private void disconnectAndCallback(final int errorCode) {
        LogUtils.e(this,"disconnect and then callback with code:" + errorCode + ", isAfterPairing:" + afterPairing + ", bleState:" + bleState + ", retryTime:" + retryTime);
        // The silent retry needs error 1032, no PIN request seen, a state of PAIRING or
        // GATT_CONNECTED, and retryTime 0. The first such failure raises retryTime to 1 and
        // returns without disconnecting or calling back, and a second such failure falls through
        // to PAIR_FAILED.
        if (errorCode == 1032 &&
                !afterPairing &&
                (bleState == BleState.PAIRING || bleState == BleState.GATT_CONNECTED) && retryTime <= 0) {
            retryTime++;
            bleState = BleState.SCANNING;
            return;
        }

        if (errorCode == 1032) {
            // PAIR_FAILED still allows a new startScan, and handleDisconnect still acts on link
            // loss in this state.
            bleState = BleState.PAIR_FAILED;
        }

        // While a delayed report is pending, later failures are ignored, so only the first error
        // code reaches the listener.
        if (delayTask != null) {
            return;
        }
        disconnect();
        // The link is dropped at once, but the listener receives onDisconnected and then the error
        // code only when the DelayedTaskThread times out.
        delayTask = new DelayedTaskThread();
        delayTask.setCallback(new DelayedTaskThread.OnTimeout() {
            @Override
            public void onTimeout() {
                getBizListener().onDisconnected(connectParams == null ?
                                "" : connectParams.getAddress());
                getBizListener().onErrorCode(errorCode);
                // Clearing the task at the end lets the next failure schedule a new report.
                delayTask = null;
            }
        });
        delayTask.start();
    }

    /**
     * 取消正在等待的延时回调
     */
    public final void cancelDelayTask() {
        DelayedTaskThread task = delayTask;
        if (task != null) {
            // The callback is removed before waking the thread, so ending the wait leaves no
            // callback to run.
            task.setCallback(null);
            task.wakeUp();
            delayTask = null;
        }
    }

    /**
     * 断开蓝牙连接
     */
    public final void disconnect() {
        LogUtils.d(TAG, "收到断开蓝牙请求");
        releaseBle();
        // The manager is asked to disconnect only when it reports this device as connected, but
        // releaseBle runs in every case. This method does not change bleState or the connected
        // flag.
        if (BleManager.getInstance().isConnected(bleDevice)) {
            LogUtils.d(TAG, "调用BleManager断开连接设备");
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    /**
     * 释放扫描、通知与配对检测相关的资源
     */
    private void releaseBle() {
        bleCache.clear();
        BleScanner.getInstance().removeTarget(connectParams);
        // The notify helper looked up for the current target stops notifications on the last known
        // device.
        BleFactory.getInstance()
                .get(connectParams == null ? "" : connectParams.getAddress())
                .stopNotify(bleDevice);
        // The checker is read once into a local, and it is null until the first GATT connection
        // succeeds.
        BondStateChecker checker = pairingDetector;
        if (checker != null) {
            checker.stopNotify();
        }
    }

    public final boolean isConnected() {
        // The flag is true only from gattCallback.onConnected until handleDisconnect,
        // connectDevice or a reconnect clears it. disconnect alone does not reset it.
        return connected;
    }

    /**
     * The label text is used only in log output, such as the rejected-request message in
     * startScan.
     */
    enum BleState {
        /**
         * 断开连接
         */
        DISCONNECTED("disconnected"),
        /**
         * 开始扫描
         */
        SCANNING("scanning"),
        /**
         * 正在连接
         */
        CONNECTING("connecting"),
        /**
         * 正在配对
         */
        PAIRING("pairing"),
        /**
         * 蓝牙配对失败
         */
        PAIR_FAILED("pair_failed"),
        /**
         * GATT连接成功
         */
        GATT_CONNECTED("gatt_connected");

        private String label;

        BleState(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * 已连接蓝牙设备的缓存
     */
    private BleCache bleCache = new BleCache();
    /**
     * 外部的业务监听
     */
    private BleCallback bizListener;
    /**
     * 连接的参数
     */
    private ScanTarget connectParams;
    /**
     * 配对状态
     */
    private BondStateChecker pairingDetector;
    /**
     * 标记是否自动配对过
     */
    private boolean autoPairing = false;
    /**
     * 断开后延时回调的任务，为空说明没有在等待
     */
    private DelayedTaskThread delayTask;

    /**
     * 当前蓝牙配对码
     */
    private int pairCode;
    /**
     * 当前连接的蓝牙设备对象
     */
    private ScanResult2 bleDevice;
    /**
     * 蓝牙连接状态
     */
    private boolean connected = false;
    /**
     * 连接状态
     */
    private BleState bleState = BleState.DISCONNECTED;
    /**
     * 标记当前是否存在已连接设备，如果存在直接连接
     */
    private boolean directConnecting = false;
    //标志位，是否需要配对，true：需要配对，false：已经配对
    private boolean needPair = false;
    //标记是否收到了配对请求的广播
    private boolean afterPairing = false;
    //配对失败已重试次数
    private int retryTime = 0;

}
