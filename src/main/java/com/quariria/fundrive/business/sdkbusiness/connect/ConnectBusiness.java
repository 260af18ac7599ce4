/*
 * Drives one BLE connection to a vehicle through the key SDK and turns the SDK's connection
 * callbacks into events on the single VehicleMsgHandler that ConnectRegistry shares. A connect
 * call first pushes the car's BLE settings into the SDK, records currentVin, arms a two-minute
 * timeout on the main handler and then asks the SDK to connect. A callback is dropped when its VIN
 * differs from the app's selected car; otherwise it updates currentVin, cancels the timeout and
 * posts the matching event to the main thread. currentVin and the timeout fields are shared
 * between the caller's thread, the SDK callback thread and the main thread.
 */
package com.quariria.fundrive.business.sdkbusiness.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.custom.HexUtils;
import com.quariria.fundrive.custom.Logger;
import com.quariria.fundrive.datasource.network.entity.BleSettingBean;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.ble.BlePeripheralProperty;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.library.config.AppConfig;
import com.quariria.library.saver.SaverOps;

import java.util.List;
import java.util.Map;

/**
 * 车辆蓝牙连接业务：向 SDK 注入蓝牙配置、发起和断开连接，
 * 并把 SDK 的连接回调转发给 VehicleMsgHandler
 */
public class ConnectBusiness {

    /**
     * VIN of the car this instance is connecting to or connected to; empty means none. It is set
     * by connectVehicle and onConnected, cleared on failure, disconnect and timeout, and read by
     * the timeout task and disconnectCurrent.
     */
    private String currentVin = "";

    /**
     * Token the pending timeout was posted with, so removeCallbacksAndMessages removes exactly
     * that task; it is emptied once the timeout is cancelled or fires.
     */
    private String timeoutToken;
    /**
     * Timeout body built by startTimeout; cancelTimeout acts only while this is non-null.
     */
    private Runnable timeoutTask;

    //主线程 handler，用于切换回调线程和执行连接超时任务
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The SDK listener is registered at construction, so every instance that ConnectRegistry
     * creates receives callbacks before any connect call.
     */
    public ConnectBusiness() {
        setConnecting(false);
        registerConnectListener();
    }

    /**
     * 判断回调是否来自 App 当前选中车辆以外的其他车辆, 其他车辆的回调不处理
     * @param vin 回调中的车辆VIN
     * @return 是其他车辆时返回 true
     */
    private boolean isOtherVehicle(String vin) {
        // A missing VIN in the callback, or no selected car, both count as the current vehicle
        // (false), so such callbacks are still handled; only two non-empty, unequal VINs filter
        // the event out, e.g. callback "A" with selected "B" returns true.
        String selectVIN = SelectedCarManager.getInstance().getSelectedVin();
        if (TextUtils.isEmpty(vin)) {
            Logger.info(this, "当前业务没有连接的车辆");
            return false;
        }
        if (TextUtils.isEmpty(selectVIN)){
            Logger.info(this, "App没有选中的车");
            return false;
        }
        Logger.info(this, "App选中的车是："+SelectedCarManager.getInstance().getSelectedVin()+ "，当前业务连接的车是："+vin);
        return !vin.equals(selectVIN);
    }

    private void setCurrentVin(String vin){
        this.currentVin = vin;
    }

    private void registerConnectListener() {
        // SDK callbacks arrive here; state resets and most events are posted to mainHandler, so
        // observers run on the main thread in the order the events were posted.
        QuaririaSecureKeyManager.setVehicleConnectListener(new VehicleConnectListener() {
            @Override
            public void onConnectFail(String vin, QuaririaException exception) {
                super.onConnectFail(vin, exception);
                // Error code 3001 ends here with no failure event and no state reset, so the
                // running attempt keeps its timeout.
                if (exception.errorCode == 3001){
                    Logger.debug(this, "当前有车正在连接中，不能重复连接，但是也不往外面报错");
                    return;
                }

                Logger.info(this, "===============" + "App收到了车辆连接失败".concat(", VIN: ").concat(vin == null ? "" : vin) + "===============");
                if (isOtherVehicle(vin)){
                    Logger.info(this, "App收到连接失败，但是不是当前车辆回调的，不处理此事件");
                    return;
                }

                mainHandler.post(()->{
                    setConnecting(false);
                    cancelTimeout();
                    // Error code 4011 still resets state and clears currentVin but sends no
                    // failure event to observers.
                    if (exception.getErrorCode() != 4011){
                        ConnectRegistry.getInstance().getMsgHandler().setConnectFailed(ErrorMessages.getErrorMessage(exception));
                    }
                    setCurrentVin("");
                });
            }

            @Override
            public void onConnected(String vin) {
                super.onConnected(vin);
                Logger.info(this, "===============" + "App收到了车辆连接成功".concat(", VIN: ").concat(vin == null ? "" : vin) + "===============");
                if (isOtherVehicle(vin)){
                    Logger.info(this, "App收到连接成功，但是不是当前车辆回调的，不处理此事件");
                    return;
                }
                // currentVin is set on the callback thread before posting, so a timeout task that
                // runs ahead of the posted block checks the right VIN.
                setCurrentVin(vin);
                // Posted before the success block, and the main looper runs posts in order, so
                // observers get the pair-result event before the connect-succeeded event.
                mainHandler.post(()-> ConnectRegistry.getInstance().getMsgHandler().setPairResult(true));

                mainHandler.post(()->{
                    // Saves the garage's BLE MAC for this car under bleMacAddressKey; a VIN that
                    // is not in the garage leaves the saved value unchanged.
                    if (GarageManager.getInstance().findCar(vin)!=null){
                        SaverOps.getInstance().applyString(IntentKeys.bleMacAddressKey, GarageManager.getInstance().findCar(vin).getBleMacAddress());
                    }
                    setConnecting(false);
                    cancelTimeout();
                    Logger.debug(this,"=======连接成功 mac ==== "+SaverOps.getInstance().getString(IntentKeys.bleMacAddressKey));
                    ConnectRegistry.getInstance().getMsgHandler().setConnectSucceed();
                });

            }

            @Override
            public void onDisconnect(String vin) {
                Logger.info("connectBusiness", "===============" + "App收到了车辆断开连接".concat(", VIN: ").concat(vin == null ? "" : vin) + "===============");
                if (isOtherVehicle(vin)){
                    Logger.info(this, "App收到断开连接，但是不是当前车辆回调的，不处理此事件");
                    return;
                }
                super.onDisconnect(vin);
                mainHandler.post(() -> {
                    setCurrentVin( "");
                    setConnecting(false);
                    cancelTimeout();
                    ConnectRegistry.getInstance().getMsgHandler().setDisConnect();
                });
            }

            @Override
            public void onPairCompleted(String vin) {
                super.onPairCompleted(vin);
                if (isOtherVehicle(vin)){
                    Logger.info(this, "App收到配对完成，但是不是当前车辆回调的，不处理此事件");
                    return;
                }
                mainHandler.post(() -> ConnectRegistry.getInstance().getMsgHandler().setPairResult(true));
            }

            @Override
            public void onReceivePairCode(String vin, String pairCode) {
                super.onReceivePairCode(vin, pairCode);
                if (isOtherVehicle(vin)){
                    Logger.info(this, "App收到配对码，但是不是当前车辆回调的，不处理此事件");
                    return;
                }

                mainHandler.post(()->{
                    Logger.info(this, "App收到的配对码为: "+pairCode);
                    ConnectRegistry.getInstance().getMsgHandler().setPairCode(pairCode);
                });
            }

            @Override
            public void onReceiveVehicleInfo(String vin, Map<String, Map<String, Object>> vehicleInfoMap) {
                super.onReceiveVehicleInfo(vin, vehicleInfoMap);
                if (isOtherVehicle(vin)){
                    return;
                }

                Logger.info("车辆状态变化", "收到了解析好的车辆状态" + vehicleInfoMap.toString());
                // Only a non-empty map updates VehicleStatus; an empty one is just logged. This
                // runs on the callback thread, not the main thread.
                if (vehicleInfoMap.size() > 0) {
                    VehicleStatus.updateStatus(vehicleInfoMap);
                }
            }

            @Override
            public void onReceiveVehicleStatus(String vin, byte[] status) {
                super.onReceiveVehicleStatus(vin, status);
                Logger.info("ConnectBusiness", "收到了未解析的车辆状态" + HexUtils.bytesToHex(status));
                if (isOtherVehicle(vin) || status == null){
                    Logger.info(this, "App收到车身状态，但是不是当前车辆回调的，不处理此事件");
                    return;
                }
                // Unlike the other events, this notifies observers directly on the callback
                // thread, then stores the hex form under "carStateData" for later reads.
                ConnectRegistry.getInstance().getMsgHandler().setVehicleState(status);
                onVehicleStateChanged(HexUtils.bytesToHex(status));

                SaverOps.getInstance().applyString("carStateData", HexUtils.bytesToHex(status));

            }

            @Override
            public void onReceiveWarningsWhenLeaveCar(String vin, List<Integer> warnings) {
                if (isOtherVehicle(vin)){
                    Logger.info(this, "App收到离车告警，但是不是当前车辆回调的，不处理此事件");
                    return;
                }
                super.onReceiveWarningsWhenLeaveCar(vin, warnings);
                // Leave-car warnings are forwarded only when VehicleStatus reports the power mode
                // as "OFF"; in any other mode they are dropped.
                if (!"OFF".equals(VehicleStatus.getPowerModeName())) {
                    return;
                }
                mainHandler.post(() -> {
                    Logger.info(this,"===============App收到了收到了离车告警===============");
                    ConnectRegistry.getInstance().getMsgHandler().setWarning(warnings);
                });

            }
        });



    }

    /**
     * Removes the pending timeout by its token; emptying the token makes a second call do nothing.
     */
    private void cancelTimeout(){
        if (timeoutTask != null && !TextUtils.isEmpty(timeoutToken)){
            mainHandler.removeCallbacksAndMessages(timeoutToken);
            timeoutToken = "";
        }
    }

    /**
     * Any earlier timeout is cancelled first, so at most one is pending per instance. Example:
     * called at uptime 10000 ms, the task is due at 10000 + 120000 = 130000 ms, two minutes later.
     */
    private void startTimeout(String token){
        cancelTimeout();
        this.timeoutToken = token;
        timeoutTask = ()->{
            // If the SDK already reports the car as connected, the timeout ends here without any
            // effect.
            if (isVehicleConnected(currentVin)){
                Logger.info(this, "车辆已经连接成功，连接超时不成功");
                return;
            }
            Logger.info(this, "超过2分未连接成功，断开连接");
            timeoutTask = null;
            timeoutToken = "";
            // The VIN is captured before currentVin is cleared, because disconnect needs it
            // afterwards.
            String timedOutVin = currentVin;
            setCurrentVin("");
            disconnect(timedOutVin);
            // The failure event goes out on the main thread, because the task itself runs on
            // mainHandler.
            ConnectRegistry.getInstance().getMsgHandler().setConnectFailed("车辆连接失败，请清除蓝牙配对记录或重启系统蓝牙");
        };
        mainHandler.postAtTime(timeoutTask, timeoutToken, SystemClock.uptimeMillis() + 2*60*1000);
    }

    /**
     * 往 SDK中注入与车辆对应的蓝牙配置
     */
    public boolean applyBleSetting(CarEntity car) {
        // A null car, such as a VIN not found in the garage, returns false and leaves the SDK's
        // previous settings in place.
        if (car == null){
            return  false;
        }
        //获取蓝牙设置
        BleSettingBean bleSetting = getBleSetting(car);
        //设置蓝牙的相关属性
        QuaririaSecureKeyManager.setBlePeripheralProperty(new BlePeripheralProperty
                .Builder()
                .setBleNamePrefix(bleSetting.prefix)
                .setLocationType(bleSetting.locationType)
                .setBleAdvertisingType(bleSetting.advertisingType)
                .setBleMtuSize(bleSetting.mtu)
                .setBleNameType(bleSetting.peripheralNameType)
                .build());
        //设置 RTC 校准类型
        QuaririaSecureKeyManager.setRtcCalibrationType(bleSetting.rtcCalibrationType);
        //设置蓝牙设备名字类型
        QuaririaSdkConfig.setBleNameType(bleSetting.peripheralNameType);
        //设置车辆激活类型
        QuaririaSecureKeyManager.setVehicleActivationType(bleSetting.activationType);
        //设置分享钥匙的离线使用时间
        QuaririaSecureKeyManager.setShareKeyOfflineUsageTime(bleSetting.offlineUsageTime);
        //设置是否开启 Profile 设置
        QuaririaSecureKeyManager.enableProfileSetting(bleSetting.profileSetting);
        //设置是否支持自动配对
        QuaririaSecureKeyManager.supportAutoPair(true);
        //设置是否支持直连
        QuaririaSecureKeyManager.supportDirectConnect(true);
        return true;
    }

    /**
     * 解析车辆的蓝牙配置，车辆没有蓝牙配置时返回默认配置
     */
    public BleSettingBean getBleSetting(CarEntity car) {
        if (car == null){
            return null;
        }
        String carBleSettingInfo = car.getBleSettingInfo();
        // A car without settings JSON gets fixed defaults, with the name prefix taken from
        // AppConfig; otherwise Gson maps the JSON onto BleSettingBean's field names.
        if (TextUtils.isEmpty(carBleSettingInfo)){
            BleSettingBean setting = new BleSettingBean();
            setting.securityType = 1;
            setting.activationType = 2;
            setting.advertisingType = 3;
            setting.gattVersion = 0;
            setting.locationType = 3;
            setting.mtu = 128;
            setting.offlineUsageTime = 50;
            setting.pairType = 1;
            //设置设备名字类型
            setting.peripheralNameType = 1;
            setting.prefix = AppConfig.getVinPrefix();
            setting.profileSetting = true;
            setting.rtcCalibrationType = 2;
            return setting;
        }
        Gson gson = new Gson();
        return gson.fromJson(carBleSettingInfo, new TypeToken<BleSettingBean>() {}.getType());
    }

    public void logout() {
        // Any exception from the SDK logout is logged and swallowed, so ConnectRegistry.logoutAll
        // goes on to the remaining instances.
        try{
            QuaririaSecureKeyManager.logout();
        }catch (Exception e){
            Logger.error(ConnectBusiness.class,"ConnectBusiness 调用了退出蓝牙钥匙功能,异常:"+e.getMessage());
        }

    }

    /**
     * 发起车辆连接
     *
     * @param bleId       车辆的蓝牙标识
     * @param vin         需要连接的车辆的VIN
     */
    private void connectVehicle(String bleId, String vin) {
        // A null VIN becomes "", which the VIN filter, isVehicleConnected and disconnect all treat
        // as no vehicle.
        if (vin == null){
            vin = "";
        }
        this.currentVin = vin;
        setConnecting(true);
        //开启连接超时任务
        startTimeout(String.valueOf(System.currentTimeMillis()));
        // Observers get the start event before the connect request reaches the SDK.
        ConnectRegistry.getInstance().getMsgHandler().setStartConnect();


        //增加对车身状态的监听
        QuaririaSecureKeyManager.enableVehicleStatus(true);
        QuaririaVehicleProperty property = new QuaririaVehicleProperty();
        property.setVin(vin);
        property.setBleId(bleId);
        QuaririaSecureKeyManager.connectVehicle(property);
    }


    /**
     * 注入车辆对应的蓝牙配置后连接车辆
     */

    public void connect(String bleId, String vin) {
        String logVin ="";
        if (vin != null){
            logVin = vin;
        }
        Logger.info(this, "===============" + "App开始车辆连接".concat(", VIN: ").concat(logVin) + "===============");

        //在连接前往SDK中注入与车辆对应的蓝牙配置
        applyBleSetting(GarageManager.getInstance().findCar(vin));

        connectVehicle(bleId, vin);
    }


    /**
     * Connects to a car of the garage by its VIN, with the BLE address the car carries.
     */
    public void connect(String vin) {
        CarEntity car = GarageManager.getInstance().findCar(vin);
        // A car missing from the garage is still passed on to connect, with a null BLE id.
        connect(car == null ? null : car.getBleMacAddress(), vin);
    }

    /**
     * Puts this car's BLE settings into the SDK (the caller may hold a newer copy than the
     * garage).
     */
    public void setCar(CarEntity car) {
        // No connection is started here; a later connect call re-applies the garage's copy when
        // the car is found there, replacing these settings.
        applyBleSetting(car);
    }

    /**
     * 主动断开指定车辆的连接，车辆未连接时不处理
     */
    public void disconnect(String vin) {
        // An empty VIN, or a car the SDK does not report as connected, is ignored; this method
        // sends no event itself, so state and observers change only through the onDisconnect
        // callback.
        if (TextUtils.isEmpty(vin)) {
            return;
        }
        if (isVehicleConnected(vin)) {
            Logger.info(this, "===============" + "App主动断开车辆连接".concat(", VIN: ").concat(vin) + "===============");
            //断开前清除保存的蓝牙MAC地址
            SaverOps.getInstance().applyString(IntentKeys.bleMacAddressKey,"");
            setConnecting(false);
            QuaririaSecureKeyManager.disconnectVehicle(vin);
        }
    }


    /**
     * 判断车辆的连接状态
     */

    public boolean isVehicleConnected(String vin) {
        if (TextUtils.isEmpty(vin)){
            return false;
        }
        // A status of 0 counts as connected; any other value counts as not connected.
        int state = QuaririaSecureKeyManager.getVehicleConnectionStatus(vin);
        return state == 0;
    }

    /**
     * Same check as isVehicleConnected, applied to currentVin.
     */
    public boolean isCurrentVehicleConnected(){
        if (TextUtils.isEmpty(currentVin)){
            return false;
        }
        return QuaririaSecureKeyManager.getVehicleConnectionStatus(currentVin) == 0;
    }

    /**
     * 车身状态发生变化
     */
    public void onVehicleStateChanged(String stateHex){
    }

    //设置正在连接
    private void setConnecting(boolean connecting){
    }

    public void disconnectCurrent() {
        // Used by ConnectRegistry.disconnectAll; nothing happens when no VIN is current.
        disconnect(currentVin);
    }
}
