package com.quariria.key;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quariria.key.delegate.CalibrateLogDelegate;
import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.business.BluetoothResetter;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.KeyManager;
import com.quariria.key.business.KeyQueryManager;
import com.quariria.key.business.KeyRequester;
import com.quariria.key.business.MobileNumberChanger;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCustomData;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.VehicleConnectBusiness;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.business.calibrate.single.UserMatcher;
import com.quariria.key.business.calibrate.multi.MultiCalibrationManager;
import com.quariria.key.business.activate.ActivateComponent;
import com.quariria.key.business.activate.VehicleActivator;
import com.quariria.key.business.personalization.PersonalizationManager;
import com.quariria.key.business.sender.CustomDataSender;
import com.quariria.key.business.sender.VehicleCommandSender;
import com.quariria.key.business.init.QuaririaConfigBusiness;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCalibrateLogCallback;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaGetProfilesCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.callback.QuaririaVehicleLogCallback;
import com.quariria.key.components.implementation.http.RequestHelper;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigBusiness;
import com.quariria.key.config.ble.BlePeripheralProperty;
import com.quariria.key.config.log.QuaririaLogListener;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.debug.CustomCiphertextBusiness;
import com.quariria.key.debug.SdkDebugBusiness;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.key.listener.VehicleCommandSendListener;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.key.listener.VehicleCustomDataListener;
import com.quariria.key.listener.VehicleStatusDataListener;
import com.quariria.key.proxy.QuaririaSDKNetworkProxy;
import com.quariria.key.sdk.FeatureFlags;
import com.quariria.key.sdk.QuaririaVersion;
import com.quariria.key.sdk.SDKInfo;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.ta.cert.CertificateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆管理器，用于车钥匙管理
 */
public class QuaririaSecureKeyManager {
  /**
   * @param context context
   * @return 初始化状态
   * @description 判断 sdk 初始化状态
   */
  public synchronized static int getInitializationStatus(@NonNull Context context) {
    // Every entry point here except setVehicleCommandListener is static synchronized, so they all
    // share the class lock. Calls from different threads run one at a time, and a delegate that
    // blocks holds up every other call into this class.
    return InitBusiness.checkEnvStatus(context);
  }

  /**
   * @return 初始化状态
   * @description 获取 sdk 初始化状态
   */
  public synchronized static int getInitializationStatus() {
    // Unlike the Context overload, this reads the state held by InitBusiness instead of checking
    // the environment.
    return InitBusiness.getInitCode();
  }

  /**
   * @param context             context
   * @param quaririaConfiguration 配置参数
   * @param callback            QuaririaCallback
   * @return void
   * @description 初始化 sdk
   */
  public synchronized static void initSecureKey(@NonNull Context context,
                                                @NonNull QuaririaInitConfiguration quaririaConfiguration,
                                                @NonNull QuaririaCallback callback) {
    // The configuration and callback are passed through unchanged. When the callback fires is up
    // to InitBusiness.
    InitBusiness.getInstance().init(context, quaririaConfiguration, callback);
  }

  /**
   * @return getVersion
   * @description 获取 sdk 版本号
   */
  public synchronized static QuaririaVersion getVersion(@NonNull Context context) {
    return SDKInfo.getSDKVersion(context);
  }

  /**
   * @param bleId    ble id
   * @param vin      Vehicle Identification Number
   * @param keyId    要激活钥匙的 id
   * @param callback QuaririaCallback
   * @return void
   * @description 激活钥匙
   * @deprecated
   */
  @Deprecated
  public synchronized static void enableSecureKey(@NonNull String bleId,
                                                  @NonNull String vin,
                                                  @Nullable String keyId,
                                                  @NonNull QuaririaCallback callback) {
    ((VehicleActivator) ActivateComponent.getInstance().get(vin)).activateWithIds(bleId, vin, keyId, callback);
  }

  /**
   * @param vin      Vehicle Identification Number
   * @param keyId    要激活钥匙的 id
   * @param callback QuaririaCallback
   * @return void
   * @description 激活钥匙，不传 bleId
   * @deprecated
   */
  @Deprecated
  public synchronized static void enableSecureKey(@NonNull String vin,
                                                  @Nullable String keyId,
                                                  @NonNull QuaririaCallback callback) {
    ((VehicleActivator) ActivateComponent.getInstance().get(vin)).activateWithIds("", vin, keyId, callback);
  }

  /**
   * @param vehicleProperty 车辆实体
   * @param callback        QuaririaCallback
   * @return int 是否成功, vin 为空时返回 1
   * @description 激活车钥匙.
   */
  public synchronized static int enableSecureKey(@NonNull QuaririaVehicleProperty vehicleProperty,
                                                 @NonNull QuaririaCallback callback) {
    // A null vin is caught here too, since TextUtils.isEmpty treats null as empty. vehicleProperty
    // itself must not be null, because getVin() is called on it directly.
    if (TextUtils.isEmpty(vehicleProperty.getVin())) {
      // The error goes to the callback before the method returns, so the caller sees both the
      // onError call and the return value 1 for the same failure.
      callback.onError(new QuaririaException(3000));
      return 1;
    }
    // The activator is looked up per vin. The cast assumes ActivateComponent holds a
    // VehicleActivator for that vin; any other type throws ClassCastException. Its result is
    // returned unchanged.
    return ((VehicleActivator) ActivateComponent.getInstance().get(vehicleProperty.getVin()))
        .activate(vehicleProperty, callback);
  }

  /**
   * @param vin      要注销钥匙的车辆 vin
   * @param callback QuaririaCallback
   * @return void
   * @description 注销钥匙
   */
  public synchronized static void disableSecureKey(@NonNull String vin, @NonNull QuaririaCallback callback) {
    KeyManager.getInstance().disableKey(vin, callback);
  }

  /**
   * @param vin      Vehicle Identification Number
   * @param callback QuaririaKeyEnabledStateCallback
   * @return void
   * @description 检测钥匙激活状态
   */
  public synchronized static void getSecureKeyEnabledState(@NonNull String vin,
                                                           @NonNull QuaririaKeyEnabledStateCallback callback) {
    ((VehicleActivator) ActivateComponent.getInstance().get(vin)).checkActivationState(vin, callback);
  }

  /**
   * @param vehicleProperty 车辆实体
   * @return void
   * @description 建连车辆.
   */
  public synchronized static void connectVehicle(QuaririaVehicleProperty vehicleProperty) {
    // The property is passed on unchecked, so a null property or empty vin is left to
    // VehicleConnectBusiness.
    VehicleConnectBusiness.connectByProperty(vehicleProperty);
  }

  /**
   * @param vehicleProperty 车辆实体
   * @return void
   * @description 建连车辆, 车辆实体或 vin 为空时只记录日志.
   */
  public synchronized static void connectVehicleAutomatic(QuaririaVehicleProperty vehicleProperty) {
    // Unlike connectVehicle, this overload rejects a null property or an empty vin itself. It only
    // logs the problem, so the caller gets no callback and no return value to detect it.
    if (vehicleProperty == null || TextUtils.isEmpty(vehicleProperty.getVin())) {
      LogUtils.e("VehicleConnectBusiness", "vehicleProperty is invalid");
      return;
    }
    VehicleConnectBusiness.connectByProperty(vehicleProperty);
  }

  /**
   * @param vin Vehicle Identification Number
   * @return void
   * @description 建连车辆，根据 vin 进行连接.
   * @deprecated
   */
  @Deprecated
  public synchronized static void connectVehicle(String vin) {
    VehicleConnectManager.getInstance().get(vin)
        .connectVehicleOnly(new QuaririaVehicleProperty().setVin(vin));
  }

  /**
   * @param bleId bleId
   * @param vin   Vehicle Identification Number
   * @return void
   * @description 建连车辆，使用 bleId 和 vin 进行连接.
   * @deprecated
   */
  @Deprecated
  public synchronized static void connectVehicle(String bleId, String vin) {
    VehicleConnectManager.getInstance().get(vin)
        .connectVehicleOnly(new QuaririaVehicleProperty().setBleId(bleId).setVin(vin));
  }

  /**
   * @param vin Vehicle Identification Number
   * @return 断开状态
   * @description 断开车辆
   */
  public synchronized static int disconnectVehicle(@NonNull String vin) {
    // The connector is looked up per vin and cast to VehicleConnector. Its status value is
    // returned unchanged.
    return VehicleConnectManager.getInstance().get(vin).disconnectVehicle(vin);
  }

  /**
   * @param vin Vehicle Identification Number
   * @return 连接状态
   * @description 获取车辆连接状态
   */
  public synchronized static int getVehicleConnectionStatus(@NonNull String vin) {
    // The connection state comes from the connector registered for this vin and is returned
    // unchanged.
    return VehicleConnectManager.getInstance().get(vin).checkConnectState(vin);
  }

  /**
   * @param vin      车辆 vin 列表
   * @param page     页数
   * @param pageSize 每页展示数量
   * @param keyType  钥匙类型
   * @param callback QuaririaKeysCallback
   * @return void
   * @description 查询宿主钥匙列表
   */
  public synchronized static void getOwnedSecureKeys(@Nullable List<String> vin,
                                                     int page,
                                                     int pageSize,
                                                     int keyType,
                                                     @NonNull QuaririaKeysCallback callback) {
    // The vin list may be null. keyType is the style mask and every status (0x7F) is asked for;
    // the query has no slot for pageSize, so the server's page size applies.
    KeyQueryManager.queryOwnedKeysByVin(vin, keyType, 0x7F, page, callback);
  }

  /**
   * @param params   查询参数
   * @param callback QuaririaKeysCallback
   * @return void
   * @description 查询宿主钥匙列表
   */
  public synchronized static void getOwnedSecureKeys(@NonNull HashMap<String, Object> params,
                                                     @NonNull QuaririaKeysCallback callback) {
    // The params map is handed over as is, with no key or value validation at this level.
    KeyQueryManager.queryOwnedKeysByParams(params, callback);
  }

  /**
   * @param vin      车辆 vin 列表
   * @param page     页数
   * @param pageSize 每页展示数量
   * @param keyType  钥匙类型
   * @param callback QuaririaKeysCallback
   * @return void
   * @description 查询宿主分享出去的钥匙列表
   */
  public synchronized static void getSharedSecureKeys(@Nullable List<String> vin,
                                                      int page,
                                                      int pageSize,
                                                      int keyType,
                                                      @NonNull QuaririaKeysCallback callback) {
    // The same rules as for owned keys apply: the vin list may be null and paging values are not
    // checked here.
    KeyQueryManager.querySharedKeysByVin(vin, keyType, 0x7F, page, callback);
  }

  /**
   * @param params   查询参数
   * @param callback QuaririaKeysCallback
   * @return void
   * @description 查询宿主分享出去的钥匙列表
   */
  public synchronized static void getSharedSecureKeys(@NonNull HashMap<String, Object> params,
                                                      @NonNull QuaririaKeysCallback callback) {
    KeyQueryManager.querySharedKeysByParams(params, callback);
  }

  /**
   * @param shareKey 分享出去的钥匙实体
   * @param callback QuaririaCallback
   * @return void
   * @description 分享钥匙
   */
  public synchronized static void shareSecureKey(@NonNull QuaririaSharedSecureKey shareKey,
                                                 @NonNull QuaririaCallback callback) {
    KeyRequester.shareKey(shareKey, callback);
  }

  /**
   * @param vin      Vehicle Identification Number
   * @param callback QuaririaCallback
   * @return void
   * @description 下载钥匙
   * @deprecated
   */
  @Deprecated
  public synchronized static void downloadSharedSecureKey(@NonNull String vin, @NonNull QuaririaCallback callback) {
    // Both vin-only download forms pass key category 1 and no certificate. They differ only in the
    // key id, which here is the fixed "0000".
    KeyQueryManager.downloadKey(vin, "0000", 1, null, callback);
  }

  /**
   * @param vin      Vehicle Identification Number
   * @param keyId    钥匙id
   * @param callback QuaririaCallback
   * @return void
   * @description 下载钥匙
   * @deprecated
   */
  @Deprecated
  public synchronized static void downloadSharedSecureKey(@NonNull String vin,
                                                          String keyId,
                                                          @NonNull QuaririaCallback callback) {
    // keyId is not annotated and is forwarded without a check; category 1 and no certificate are
    // the same as in the vin-only form.
    KeyQueryManager.downloadKey(vin, keyId, 1, null, callback);
  }

  /**
   * @param vin             Vehicle Identification Number
   * @param keyCategory     钥匙类型
   * @param certificateInfo 证书信息
   * @param callback        QuaririaCallback
   * @return void
   * @description 下载钥匙
   */
  public synchronized static void downloadSharedSecureKey(@NonNull String vin,
                                                          int keyCategory,
                                                          CertificateInfo certificateInfo,
                                                          @NonNull QuaririaCallback callback) {
    // This form keeps the fixed key id of the vin-only form and lets the caller choose the
    // category and certificate. certificateInfo may be null.
    KeyQueryManager.downloadKey(vin, "0000", keyCategory, certificateInfo, callback);
  }

  /**
   * @param keyId    钥匙id
   * @param vin      Vehicle Identification Number
   * @param callback QuaririaCallback
   * @return void
   * @description 注销钥匙
   */
  public synchronized static void revokeSharedSecureKey(@NonNull String keyId,
                                                        @NonNull String vin,
                                                        @NonNull QuaririaCallback callback) {
    KeyRequester.revokeKey(keyId, vin, callback);
  }

  /**
   * @param context  context
   * @param vin      Vehicle Identification Number
   * @param keyId    钥匙id
   * @return int 是否成功
   * @description 删除钥匙
   */
  public synchronized static int deleteSecureKey(@NonNull Context context, @NonNull String vin, @NonNull String keyId) {
    // Whatever KeyManager.deleteKey returns is returned unchanged.
    return KeyManager.deleteKey(context, keyId, vin);
  }

  /**
   * @param vin         Vehicle Identification Number
   * @param profileList 个性化设置
   * @param callback    QuaririaCallback
   * @return void
   * @description 设置个性化设置.
   */
  public synchronized static void setProfile(@NonNull String vin,
                                             @NonNull Map<Integer, Boolean> profileList,
                                             @NonNull QuaririaCallback callback) {
    PersonalizationManager.getInstance().updateSettings(vin, profileList, callback);
  }

  /**
   * @param vin      Vehicle Identification Number
   * @param callback QuaririaGetProfilesCallback
   * @return void
   * @description 查询个性化设置列表.
   */
  public synchronized static void queryProfiles(@NonNull String vin, @NonNull QuaririaGetProfilesCallback callback) {
    PersonalizationManager.getInstance().getProfiles(vin, callback);
  }

  /**
   * @param quaririaSdkNetworkProxy 参数see {@link com.quariria.key.proxy.QuaririaSDKNetworkProxy}
   * @return void
   * @description 注册网络通信代理
   */
  public synchronized static void registerNetworkDataProxy(@NonNull QuaririaSDKNetworkProxy quaririaSdkNetworkProxy) {
    // Each call installs the given proxy through RequestHelper.setProxy.
    RequestHelper.setProxy(quaririaSdkNetworkProxy);
  }

  /**
   * @param quaririaLogListener 日志代理
   * @return void
   * @description 设置日志代理
   */
  public synchronized static void setLogListener(QuaririaLogListener quaririaLogListener) {
    // The listener is not annotated @NonNull and is passed on without a null check.
    LogUtils.setLogProxy(quaririaLogListener);
  }

  /**
   * @param json sdk 配置
   * @return int 是否成功
   * @description sdk api compatible 配置
   */
  public synchronized static int reloadSupportFileWithJson(String json) {
    // This loads the configuration from a JSON string; reloadSupportFileWithPath loads it from a
    // file path instead. Both return the loader's status unchanged.
    return SDKConfigBusiness.loadSupportJson(json);
  }

  /**
   * @param path sdk 配置文件路径
   * @return int 是否成功
   * @description sdk api compatible 配置
   */
  public synchronized static int reloadSupportFileWithPath(String path) {
    return SDKConfigBusiness.loadSupportFile(path);
  }

  /**
   * @return void
   * @description 清除数据
   */
  public synchronized static void logout() {
    // Connections are refreshed first, while the init state is still in place, and only then is
    // the init state reset. logout does not clear secure storage; resetSecureData is the separate
    // call for that.
    VehicleConnectManager.getInstance().refreshConnections();
    InitBusiness.getInstance().resetInitState();
  }

  /**
   * @return void
   * @description 清除安全数据
   */
  public synchronized static void resetSecureData() {
    // This is independent of logout. Clearing secure storage leaves the connection and init state
    // as they are.
    DKTAHelper.clear();
  }

  /**
   * @param mobileNo 新手机号
   * @param vin      车辆的 vin
   * @param callback quaririaCallback
   * @return void
   * @description 重置当前车钥匙可控制车辆的宿主机手机号码
   */
  public synchronized static void renewMobile(@NonNull String mobileNo, @Nullable String vin, @NonNull QuaririaCallback callback) {
    // The argument order flips here: renewMobile takes (mobileNo, vin), but changeMobileNo
    // receives (vin, mobileNo). vin may be null and is forwarded as is.
    MobileNumberChanger.getInstance().changeMobileNo(vin, mobileNo, callback);
  }

  /**
   * @param context  context
   * @param vin      车辆 vin
   * @param callback QuaririaCallback
   * @return void
   * @description 重置 ble
   */
  public synchronized static void resetBle(@NonNull Context context, String vin, QuaririaCallback callback) {
    // vin and callback carry no annotations and are forwarded without checks. The pairing is
    // looked up by the BLE MAC that the vin's key holds.
    BluetoothResetter.getInstance().resetBluetooth(context, DKTAHelper.getBleMac(vin), callback);
  }

  /**
   * @param vin      车辆 vin
   * @param cmd      指令数组
   * @param listener VehicleStatusDataListener
   * @return void
   * @description 推送外部车辆状态数据, 转换后回调给 listener
   */
  public synchronized static void pushExternalVehicleStatusData(String vin, byte[] cmd, VehicleStatusDataListener listener) {
    if (listener != null) {
      // With a null listener nothing is converted and the data is dropped. Otherwise the
      // conversion runs synchronously on the calling thread, under the class lock, using the
      // regulation current at call time.
      listener.onSuccess(VehicleInfoConvertor.convert(cmd, VehicleInfoRegulation.get().getRegulation()));
    }
  }

  /**
   * @param enable 是否允许 读取 Ble 设备
   * @return int 是否成功
   * @description 是否读取 Ble 设备
   */
  public synchronized static int enableReadBleDevice(boolean enable) {
    // The flag is set unconditionally, and this method always returns 0.
    FeatureFlags.setForced(enable);
    return 0;
  }

  /**
   * @param enable 是否启用车辆状态
   * @return int 是否成功
   * @description 是否启用车辆状态
   */
  public synchronized static int enableVehicleStatus(boolean enable) {
    // The same applies here: the flag is always set and 0 is always returned.
    FeatureFlags.setEnabled(enable);
    return 0;
  }

  /**
   * @param enable 是否允许直接建连车辆
   * @return void
   * @description sdk api compatible 配置, 是否允许直接建连车辆
   */
  public synchronized static void supportDirectConnect(boolean enable) {
    QuaririaSdkConfig.setSupportDirectConnect(enable);
  }

  /**
   * @param enable 是否开启AutoPair
   * @return void
   * @description sdk api compatible 配置, 是否开启AutoPair
   */
  public synchronized static void supportAutoPair(boolean enable) {
    QuaririaSdkConfig.setSupportAutoPair(enable);
  }

  /**
   * @param listener VehicleConnectListener
   * @return void
   * @description 设置建连回调接口
   */
  public synchronized static void setVehicleConnectListener(@NonNull VehicleConnectListener listener) {
    ConnectListenerDelegate.getInstance().setListener(listener);
  }

  /**
   * @param callback QuaririaCalibrateLogCallback
   * @return int 是否成功
   * @description 配置 quaririaCalibrateLogCallback
   */
  public synchronized static int setCalibrateLogCallback(@NonNull QuaririaCalibrateLogCallback callback) {
    return CalibrateLogDelegate.getInstance().setCallback(callback);
  }

  /**
   * @param property BlePeripheralProperty {@link com.quariria.key.config.ble.BlePeripheralProperty}
   * @return int 是否成功
   * @description sdk api compatible 配置, 配置 ble 通信参数
   */
  public synchronized static int setBlePeripheralProperty(@NonNull BlePeripheralProperty property) {
    return QuaririaConfigBusiness.setBlePeripheralProperty(property);
  }

  /**
   * @param version 通信中使用的 GATT 版本
   * @return int 是否成功
   * @description sdk api compatible 配置, 配置 ble 通信中使用的 GATT 版本
   */
  public synchronized static int setGattVersion(int version) {
    return QuaririaSdkConfig.setGattVersion(version);
  }

  /**
   * @param enable 是否启用
   * @return int 是否成功
   * @description sdk api compatible 配置, 启用个性化设置功能
   */
  public synchronized static int enableProfileSetting(boolean enable) {
    return QuaririaConfigBusiness.enableProfileSetting(enable);
  }

  /**
   * @param type 配置类型
   * @return int 是否成功
   * @description sdk api compatible 配置, 配置车辆激活方式
   */
  public synchronized static int setVehicleActivationType(int type) {
    return QuaririaConfigBusiness.setVehicleActivationType(type);
  }

  /**
   * @param type 配置类型
   * @return int 是否成功
   * @description sdk api compatible 配置, 配置 rtc 校准方式
   */
  public synchronized static int setRtcCalibrationType(int type) {
    return QuaririaConfigBusiness.setRtcCalibrateType(type);
  }

  /**
   * @param mins 共享钥匙可以离线操作的分钟数
   * @return int 是否成功
   * @description sdk api compatible 配置, 共享钥匙可以离线操作的分钟数
   */
  public synchronized static int setShareKeyOfflineUsageTime(int mins) {
    // The minute count is forwarded without a range check at this level.
    return QuaririaConfigBusiness.setShareKeyOfflineUsageTime(mins);
  }

  /**
   * @param enable 是否启用握手协议
   * @return void
   * @description sdk api compatible 配置, 是否启用握手协议
   */
  public synchronized static void enableHandshakeProtocol(boolean enable) {
    QuaririaSdkConfig.setEnableHandshakeProtocol(enable);
  }

  /**
   * @param timeout 握手超时时间
   * @return void
   * @description sdk api compatible 配置, 握手超时时间
   */
  public synchronized static void setHandshakeProtocolTimeOut(int timeout) {
    // The timeout is stored without a range check here.
    QuaririaSdkConfig.setHandshakeProtocolTimeOut(timeout);
  }

  /**
   * @param debugConfig 车辆日志回调
   * @return int 是否成功
   * @description sdk api compatible 配置, 配置车辆日志回调接口
   */
  public synchronized static int setVehicleDebugCallback(@NonNull QuaririaVehicleLogCallback debugConfig) {
    return SdkDebugBusiness.getInstance().setVehicleLogCallback(debugConfig);
  }

  /**
   * @param enable 是否启用日志打印
   * @return void
   * @description 启用日志打印
   */
  public synchronized static void enableLog(boolean enable) {
    LogUtils.setLogPrintEnable(enable);
  }

  /**
   * @param vin      车辆vin
   * @param enable   是否启用
   * @param repeat   次数
   * @param callback QuaririaCallback
   * @return void
   * @description sdk api compatible 配置, 启用ble消息调试
   */
  public synchronized static void enableBleDebug(String vin, boolean enable, int repeat, QuaririaCallback callback) {
    // repeat and enable are forwarded unchecked to the plaintext command sender.
    SdkDebugBusiness.getInstance().sendPlaintextCommand(vin, enable, repeat, callback);
  }

  /**
   * @param vin      车辆vin
   * @param enable   是否启用
   * @param callback QuaririaCallback
   * @return void
   * @description sdk api compatible 配置, 启用标定调试
   */
  public synchronized static void enableCalibrateDebug(String vin, boolean enable, QuaririaCallback callback) {
    // The request goes through CustomCiphertextBusiness rather than SdkDebugBusiness.
    CustomCiphertextBusiness.getInstance().sendCustomCiphertext(vin, enable, callback);
  }

  /**
   * @param command       命令
   * @param calibrateData 数组
   * @param callback      QuaririaCallback
   * @return void
   * @description 空实现, 不做任何处理
   */
  public synchronized static void sendBleCalibrationData(@NonNull String command, @NonNull byte[] calibrateData,
                                                         @NonNull QuaririaCallback callback) {

  }

  /**
   * @param vin      车辆vin
   * @param repeat   次数
   * @param callback QuaririaCallback
   * @return void
   * @description 单 ble 标定
   */
  public synchronized static void calibrateWithSingleBle(@NonNull String vin, int repeat, @NonNull QuaririaCallback callback) {
    // repeat is forwarded unchanged as the calibration step (1-3); its range is not checked at
    // this level.
    UserMatcher.getInstance().matchUser(vin, repeat, callback);
  }

  /**
   * @param vin      车辆vin
   * @param callback QuaririaCallback
   * @return void
   * @description 多 ble 标定
   */
  public synchronized static void calibrateWithMultipleBle(@NonNull String vin, @NonNull QuaririaCallback callback) {
    MultiCalibrationManager.getInstance().startCalibrate(vin, callback);
  }

  /**
   * @param vehicleCommand 指令格式为 {@link QuaririaVehicleCommand}
   * @return void
   * @description 发送车辆指令
   */
  public synchronized static void sendVehicleCommand(@NonNull QuaririaVehicleCommand vehicleCommand) {
    // No send listener is supplied, so this overload reports no send result to its caller.
    VehicleCommandSender.getInstance().sendCommand(vehicleCommand, null);
  }

  /**
   * @param vehicleCommand      指令格式为 {@link QuaririaVehicleCommand}
   * @param vehicleCommandSendListener 回调为 VehicleCommandSendListener
   * @return void
   * @description 发送车辆指令
   */
  public synchronized static void sendVehicleCommand(@NonNull QuaririaVehicleCommand vehicleCommand, @NonNull VehicleCommandSendListener vehicleCommandSendListener) {
    VehicleCommandSender.getInstance().sendCommand(vehicleCommand, vehicleCommandSendListener);
  }

  /**
   * @param vin   车辆vin
   * @param block 数据
   * @return int 是否成功
   * @description 发送不可靠数据
   */
  public synchronized static int sendUnreliableData(@NonNull String vin, @NonNull byte[] block) {
    // The sender's status value is returned unchanged.
    return VehicleCommandSender.getInstance().sendUdpData(vin, block);
  }

  /**
   * @param customData 指令格式为 {@link QuaririaVehicleCustomData}
   * @return void
   * @description 发送车辆自定义数据
   */
  public synchronized static void sendCustomData(@NonNull QuaririaVehicleCustomData customData, @NonNull VehicleCustomDataListener vehicleCustomDataListener) {
    // A fresh CustomDataSender is created for every call, unlike the shared VehicleCommandSender
    // instance, so nothing carries over between calls at this level.
    new CustomDataSender().sendCustomData(customData, vehicleCustomDataListener);
  }

  /**
   * @param listener VehicleCommandListener
   * @return void
   * @description 设置接收车机指令回调接口
   */
  public static void setVehicleCommandListener(VehicleCommandListener listener) {
    // This method is not synchronized, so it can run while another thread holds the class lock in
    // one of the other entry points.
    VehicleCommandSender.getInstance().setListener(listener);
  }

}
