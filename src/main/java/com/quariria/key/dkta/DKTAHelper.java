/*
 * Wraps the key-operations object from KeyOperationsManager behind static calls keyed by a vehicle
 * vin, turning each OperationResult into a Result for callers. Almost every vin call first derives
 * a lookup key from the vin and the user id cached in AccountCache, so a user id must be cached
 * before use or buildLookupKey throws. Key fields such as validity times, Bluetooth name, key
 * style, key id and MAC are cut from fixed byte offsets of the record returned by
 * getDigitalKeyInfo. Most wrappers catch exceptions and return a failure Result carrying the
 * exception message, while a few let them reach the caller.
 */
package com.quariria.key.dkta;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibration.CalibrateUploadCheckerHolder;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.certificate.CertValidator;
import com.quariria.key.cert.CertInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.progress.ProgressListener;
import com.quariria.key.error.ErrorType;
import com.quariria.key.result.Result;
import com.quariria.key.keyops.KeyMaterial;
import com.quariria.key.keyops.KeyOperationsManager;
import com.quariria.key.keyops.OperationResult;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 提供交互接口
 */
public final class DKTAHelper {

    /**
     * Lazily created single instance, volatile so the double-checked locking in getInstance
     * publishes a fully constructed object; every other member is static, so the instance itself
     * carries no state.
     */
    private static volatile DKTAHelper instance;

    private DKTAHelper() {
    }

    public static DKTAHelper getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DKTAHelper.class) {
                if (instance == null) {
                    instance = new DKTAHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取解密模块SDK的版本
     *
     * @return string
     */
    public static String getSdkVersion() {
        // Reads the token of the object returned by newDigitalKeyInfo(); getSdkAlias, getSdkId,
        // getSdkBuild and getSdkName each read a different field of the same kind of object.
        return KeyOperationsManager.getInstance().getOperations().newDigitalKeyInfo().getToken();
    }

    /**
     * 获取解密模块的SDK是否存在
     *
     * @return bool
     */
    public static boolean isSdkReady(Context appContext) {
        return KeyOperationsManager.getInstance().getOperations().isReady(appContext);
    }

    /**
     * 初始化SDK
     *
     * @param context
     * @param userId
     * @param listener
     */
    public static void init(Context context, String userId, ProgressListener listener) {
        // A null listener is rejected by throwing, because every outcome, including the empty-user
        // case below, is reported through it.
        if (listener == null) {
            throw new IllegalArgumentException("the callback can't be null");
        }

        // With no user id nothing is initialized: progress code 3000 is reported and the method
        // returns before touching KeyOperationsManager.
        if (TextUtils.isEmpty(userId)) {
            listener.onProgress(3000);
            return;
        }
        // refreshIfPki is called before getOperations() is fetched for initialize, so these two
        // lines must keep their order if the refresh changes which operations object is current.
        KeyOperationsManager.getInstance().refreshIfPki();
        KeyOperationsManager.getInstance().getOperations().initialize(context, listener);
    }

    /**
     * The TA's alias on this device (the device id it reports), sent to the server as deviceId.
     */
    public static String getSdkAlias() {
        return KeyOperationsManager.getInstance().getOperations().newDigitalKeyInfo().getSessionId();
    }

    public static String getSdkId() {
        return KeyOperationsManager.getInstance().getOperations().newDigitalKeyInfo().getVin();
    }

    /**
     * 根据KeyId查询钥匙
     * <p>
     * Callers pass the vin; like every other call here, the TA gets the vin's lookup key.
     *
     * @param vin 车辆vin
     * @return
     */
    public static Result queryKeyById(String vin) {
        try {
            // The lookup key bytes are turned into a hex string before decodeHexResponse; a failed
            // operation keeps its code and message, and any exception, including the
            // missing-user-id one from buildLookupKey, becomes a failure Result.
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .decodeHexResponse(ByteTools.hexBytes2String(getLookupKey(vin)));
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 获取车钥匙有效期的起始时间
     *
     * @param vin 车辆vin
     * @return long
     */
    public static long getKeyStartTime(@NonNull String vin) {
        // hasKey reads the key record once and the next lines read it again, so each call makes
        // two getDigitalKeyInfo requests; 0 is returned when no record exists.
        if (!hasKey(vin)) {
            return 0;
        }
        byte[] keyData = parseResponse(buildLookupKey(vin));
        if (keyData == null) {
            return 0;
        }
        byte[] keyTime = new byte[16];
        // Bytes 38 to 53 of the record hold the start time as 16 characters; a record shorter than
        // 54 bytes makes this copy throw, and nothing here catches it.
        System.arraycopy(keyData, 38, keyTime, 0, 16);

        // 赋值
        String strTimeData = ByteTools.bytesToString(keyTime).trim();
        LogUtils.d("DKTAHelper", "钥匙开始时间timeData：>>>>>>：" + strTimeData);
        // After trimming, characters 0-3, 4-5 and 6-7 are joined with colons, character 8 is
        // dropped, then 9-10, 11-12 and 13 up to but not including the last character follow;
        // "1111223344556677" becomes "1111:22:33 45:56:67". A trimmed text shorter than 14
        // characters makes substring throw.
        String tempTime = strTimeData.substring(0, 4) + ":"
                + strTimeData.substring(4, 6) + ":"
                + strTimeData.substring(6, 8) + " "
                + strTimeData.substring(9, 11) + ":"
                + strTimeData.substring(11, 13) + ":"
                + strTimeData.substring(13, strTimeData.length() - 1);
        return StringUtils.dateToStamp(tempTime);
    }

    /**
     * get SDK build
     *
     * @return SDK build
     */
    public static String getSdkBuild() {
        return KeyOperationsManager.getInstance().getOperations().newDigitalKeyInfo().getKeyVersion();
    }

    public static String getSdkName() {
        return KeyOperationsManager.getInstance().getOperations().newDigitalKeyInfo().getSerialNumber();
    }

    /**
     * 根据vin查询钥匙信息
     *
     * @param vin 车辆vin
     * @return 查询结果
     */
    public static Result queryKeyBytes(String vin) {
        // A vin without a record gives UN_EXIST_KEY; the record is then read a second time, and a
        // failed read is also reported as UN_EXIST_KEY rather than with the operation's own code.
        // No try/catch here, so a missing user id throws to the caller.
        if (!hasKey(vin)) {
            return new Result().withCode(ErrorType.UN_EXIST_KEY.getCode());
        }
        byte[] lookupKey = buildLookupKey(vin);

        KeyOperationsManager.getInstance().getOperations();
        OperationResult result = KeyOperationsManager.getInstance().getOperations()
                .getDigitalKeyInfo(lookupKey);
        if (result.isSuccess()) {
            return new Result().success(result.getData());
        } else {
            return new Result().withCode(ErrorType.UN_EXIST_KEY.getCode());
        }
    }

    /**
     * 根据vin获取钥匙ID
     *
     * @param vin vin
     * @return keyId
     */
    public static String getKeyIdByVin(String vin) {
        VehicleConnector connector = VehicleConnectManager.getInstance().get(vin);
        QuaririaVehicleProperty vehicleProperty = connector.getVehicleProperty();
        // An empty key id is returned when OfflineUsageCounter reports the secure-key policy for
        // the vehicle property; otherwise the id is read from the key record through getKeyId.
        if (OfflineUsageCounter.isSecureKeyPolicy(vehicleProperty)) {
            return "";
        } else {
            // a vin that has not been connected yet has no property; its key is looked up by the vin
            return getKeyId(vehicleProperty != null ? vehicleProperty : new QuaririaVehicleProperty().setVin(vin));
        }
    }

    /**
     * Build a lookup key.
     *
     * @param vin
     * @return
     */
    private static byte[] buildLookupKey(String vin) {
        // The user id comes from AccountCache rather than a parameter, so every vin-based call is
        // scoped to the currently cached account; an empty id throws IllegalArgumentException,
        // which the try/catch wrappers turn into a failure Result and the others pass on.
        String userId = AccountCache.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("you must init sdk first");
        }
        return buildKeySeed(vin, userId);
    }

    /**
     * 获取key style
     *
     * @param vin
     * @return
     */

    public static int getKeyStyle2(String vin) {
        // Only a null or empty record is rejected, so a record shorter than 131 bytes makes the
        // index below throw.
        byte[] keyData = parseResponse(buildLookupKey(vin));
        if (keyData == null || keyData.length <= 0) {
            LogUtils.e("DKTAHelper", "getKeyStyle() return -1 ");
        } else {
            // Key style is the single byte at offset 130, masked with 0xff so it reads as 0 to 255
            // instead of a negative Java byte, which keeps -1 free to mean no record.
            return (keyData[130] & 0xff);
        }
        return -1;
    }

    /**
     * 获取查询钥匙的key
     * <p>
     * Get the lookup key of the car key corresponding to a VIN.
     *
     * @param vin key vin
     * @return lookup key of key
     */
    private static byte[] getLookupKey(String vin) {
        // Delegates to buildLookupKey, so both yield identical bytes for the same vin and cached
        // user.
        return buildLookupKey(vin);
    }

    /**
     * 请求认证
     *
     * @param vin
     * @return request auth information
     */

    public static Result requestAuthCert(String vin) {
        // Same wrapper shape as most calls below: build the lookup key, call one operation, map
        // success to success(data), map failure to the operation's code and message, and map any
        // thrown exception to failure(message).
        try {
            LogUtils.d("DKTAHelper", "requestAuthWithCert vin ====" + DKString.captchaString(vin));
            byte[] lookupKey = getLookupKey(vin);
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .parseCommand(lookupKey);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    public static void clear() {
        KeyOperationsManager.getInstance().getOperations().isSupported();
    }

    /**
     * 保存钥匙
     *
     * @param vin
     * @param authData
     * @param sessionKey
     * @param macKey
     * @return
     */
    public static Result storeKey(String vin, byte[] authData, byte[] sessionKey, byte[] macKey) {
        try {
            // The three key parts are bundled into one KeyMaterial and stored under the vin's
            // lookup key; a failure keeps only the operation's code, not its message.
            KeyMaterial key = new KeyMaterial();
            key.setAuthData(authData);
            key.setSessionKey(sessionKey);
            key.setMacKey(macKey);
            LogUtils.d("DKTAHelper", "存储钥匙");

            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .storeDigitalKey(getLookupKey(vin), key);
            if (result.isSuccess()) {
                return new Result().success();
            } else {
                return new Result().withCode(result.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 获取车钥匙mac地址信息
     *
     * @param vin 车辆vin
     * @return
     */
    public static String getBleMac(String vin) {
        byte[] keyData = parseResponse(buildLookupKey(vin));
        // Records of 147 bytes or fewer give an empty string; otherwise the MAC is taken from the
        // last 6 bytes, wherever the record ends.
        if (keyData == null || keyData.length <= 147) {
            LogUtils.e(DKTAHelper.class, "getBleMac return -1 ");
        } else {
            byte[] keyMac = new byte[6];
            System.arraycopy(keyData, keyData.length - keyMac.length, keyMac, 0, keyMac.length);
            String bleMac = ByteTools.hexBytes2String(keyMac);
            // The regex appends a colon after every two characters and substring(0, 17) cuts off
            // the trailing one; with two hex characters per byte, "A1B2C3D4E5F6" becomes
            // "A1:B2:C3:D4:E5:F6:" and then "A1:B2:C3:D4:E5:F6".
            bleMac = bleMac.replaceAll("(.{2})", "$1:").substring(0, 17);
            return bleMac;
        }
        return "";
    }

    public static Result processAuthData(String vin, byte[] data) {
        // When the calibration checker for this vin reports ready, the input is returned unchanged
        // as success and no key operation runs; otherwise it goes through packageVehicleCommand,
        // the same operation authorize uses.
        if (CalibrateUploadCheckerHolder.getInstance().get(vin).isReady()) {
            return new Result().success(data);
        }
        try {
            byte[] lookupKey = getLookupKey(vin);
            OperationResult result = KeyOperationsManager.getInstance().getOperations().
                    packageVehicleCommand(lookupKey, data);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().failure(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 获取车钥匙有效期的截止时间
     *
     * @param vin 车辆vin
     * @return long
     */
    public static long getKeyEndTime(@NonNull String vin) {
        // Same parsing and preconditions as getKeyStartTime, but from bytes 54 to 69, which
        // directly follow the start-time field.
        if (!hasKey(vin)) {
            return 0;
        }
        byte[] keyData = parseResponse(buildLookupKey(vin));
        if (keyData == null) {
            return 0;
        }
        byte[] keyTime = new byte[16];
        System.arraycopy(keyData, 54, keyTime, 0, 16);
        String strTimeData = ByteTools.bytesToString(keyTime).trim();
        String tempTime = strTimeData.substring(0, 4) + ":"
                + strTimeData.substring(4, 6) + ":"
                + strTimeData.substring(6, 8) + " "
                + strTimeData.substring(9, 11) + ":"
                + strTimeData.substring(11, 13) + ":"
                + strTimeData.substring(13, strTimeData.length() - 1);
        return StringUtils.dateToStamp(tempTime);
    }

    /**
     * 是否含有钥匙
     * <p>
     * Whether a VIN can find a key in TA.
     *
     * @param vin
     * @return boolean vin是否存在钥匙
     */
    public static boolean hasKey(String vin) {
        // A key exists only when getDigitalKeyInfo returns non-empty data; null and zero-length
        // arrays both count as absent. buildLookupKey can still throw here, so a missing user id
        // reaches hasKey's callers as an exception.
        byte[] keyData = parseResponse(buildLookupKey(vin));
        if (keyData == null || keyData.length <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 钥匙是否有效
     *
     * @param vin
     * @return
     */

    public static boolean isKeyValid(String vin) {
        // All three certificate checks must pass; && stops at the first false, so later checks run
        // only when the earlier ones succeed.
        return CertValidator.isValid(vin)
                && CertValidator.hasType4(vin)
                && CertValidator.hasType6(vin);
    }

    /**
     * 验签
     */

    public static Result verifySignature(String vin, byte[] bytes) {
        try {
            // The lookup key and the given bytes go to generateSessionKey, and its data is
            // returned unchanged on success.
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .generateSessionKey(getLookupKey(vin), bytes);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode()).withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 请求签名证书
     *
     * @param vin
     * @return
     */
    public static Result requestSessionWithRootCert(String vin, byte[] bytes) {
        try {
            LogUtils.d("DKTAHelper", "requestSessionWithSERootCert vin ====" + DKString.captchaString(vin));
            byte[] lookupKey = getLookupKey(vin);
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .decryptCommand(lookupKey, bytes);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 请求认证证书
     *
     * @param vin
     * @return
     */
    public static Result requestRootCert(String vin) {
        try {
            LogUtils.d("DKTAHelper", "requestAuthWithSERootCert vin ====" + DKString.captchaString(vin));
            byte[] lookupKey = getLookupKey(vin);
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .buildRequest(lookupKey);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 证书叠加签名
     *
     * @param vin
     * @param signature
     * @return
     */
    public static Result processCertificate(String vin, byte[] signature) {
        try {
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .encryptCommand(getLookupKey(vin), signature);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 存储证书
     *
     * @param vin
     * @param certInfo
     * @return
     */
    public static Result storeCertificate(String vin, CertInfo certInfo) {
        try {
            LogUtils.d("DKTAHelper", "storeCertificate vin ====" + DKString.captchaString(vin) + "===" + certInfo.getType());
            certInfo.getType();
            byte[] lookupKey = getLookupKey(vin);
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .storeCertificate(lookupKey, certInfo);
            if (result.isSuccess()) {
                return new Result().success();
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * 删除已读取到的钥匙
     *
     * @param context
     * @param vin
     * @param userId
     * @return
     */
    public static Result deleteKey(Context context, String vin, String userId) {
        // All three inputs are required; unlike the other calls, the seed is built from the userId
        // argument instead of AccountCache, so deletion works for a user who is not the cached one
        // and does not throw when the cache is empty.
        if (context == null || TextUtils.isEmpty(vin) || TextUtils.isEmpty(userId)) {
            return new Result().failure("The input is error");
        }
        LogUtils.d("DKTAHelper", "deleteDigitalKey:" + DKString.captchaString(vin));
        try {
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .deleteDigitalKey(context, buildKeySeed(vin, userId));
            if (result.isSuccess()) {
                return new Result().success();
            } else {
                return new Result().withCode(result.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    public static Result authorize(String vin, byte[] data) {
        try {
            // Same packageVehicleCommand call as processAuthData but without the calibration
            // bypass; failures carry only the operation's message.
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .packageVehicleCommand(getLookupKey(vin), data);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().failure(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    public static Result authenticateKey(String vin, byte[] signature) {
        // Not wrapped in try/catch, so a missing user id throws to the caller; any failure of
        // parseSessionResult is reduced to one fixed failure message with no code.
        if (!hasKey(vin)) {
            return new Result().withCode(ErrorType.UN_EXIST_KEY.getCode());
        }
        byte[] lookupKey = buildLookupKey(vin);
        OperationResult result = KeyOperationsManager.getInstance().getOperations()
                .parseSessionResult(lookupKey, signature);
        if (result.isSuccess()) {
            return new Result().success();
        }
        return new Result().failure("钥匙认证失败");
    }

    /**
     * 请求签名证书
     *
     * @param vin
     * @param data
     * @return
     */
    public static Result requestSessionCert(String vin, byte[] data) {
        try {
            LogUtils.d("DKTAHelper", "requestSessionCert vin ====" + DKString.captchaString(vin));
            byte[] lookupKey = getLookupKey(vin);
            // The extra data goes to buildSessionRequest along with the lookup key; failures keep
            // code and message.
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .buildSessionRequest(lookupKey, data);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    public static Result generateCSR(String vin, int type, CertificateInfo certificateInfo) {
        try {
            LogUtils.d("DKTAHelper", "generateCSR vin ====" + DKString.captchaString(vin) + "===" + type);
            byte[] lookupKey = getLookupKey(vin);
            // The certificate type and info are passed to requestVehicleDataWithCallback together
            // with the lookup key.
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .requestVehicleDataWithCallback(lookupKey, type, certificateInfo);
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    public static CertificateInfo getCertificate(String vin) {
        byte[] lookupKey = getLookupKey(vin);
        // Null is returned when the operation fails, when it has no data, and when the data is not
        // a CertificateInfo, since the cast's catch absorbs that; exceptions from building the
        // lookup key are not caught.
        OperationResult result = KeyOperationsManager.getInstance().getOperations()
                .getCertificateInfo(lookupKey);
        if (result.isSuccess() && result.getData() != null) {
            try {
                return (CertificateInfo) result.getData();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 请求会话密钥
     *
     * @param vin     车辆vin
     * @param purpose 会话用途
     * @return 会话密钥
     */
    public static Result requestSessionKey(String vin, int purpose) {
        try {
            byte[] lookupKey = getLookupKey(vin);
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .requestVehicleData(lookupKey, purpose);
            if (result.isSuccess()) {
                // Unlike the other wrappers, success() is called without data and the operation's
                // data is attached afterwards with withData.
                return new Result().success().withData(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }

    /**
     * get keyId by vin
     *
     * @param vehicleProperty vehicleProperty
     * @return keyId
     */
    public static String getKeyId(QuaririaVehicleProperty vehicleProperty) {
        String vin = vehicleProperty.getVin();
        // An empty vin returns an empty id before any key operation is made.
        if (TextUtils.isEmpty(vin)) {
            return "";
        }
        byte[] keyData = parseResponse(buildLookupKey(vin));
        LogUtils.v("DKTAHelper", "getKeyId : " + ByteTools.hexBytes2String(keyData));

        byte[] keyId = new byte[16];
        // A record needs at least 147 bytes because the key id occupies bytes 131 to 146; the
        // record is logged before this check, including when it is null.
        if (null == keyData || keyData.length < 147) {
            LogUtils.e("DKTAHelper", "获取到的钥匙信息不合法");
            return "";
        }
        System.arraycopy(keyData, 131, keyId, 0, keyId.length);
        return ByteTools.hexBytes2String(keyId);
    }

    /**
     * 根据vin查询钥匙信息
     *
     * @param vin 车辆vin
     * @return 查询结果
     */
    public static Result queryKeyByVin(String vin) {
        try {
            OperationResult result = KeyOperationsManager.getInstance().getOperations()
                    .computeCheckValue(getLookupKey(vin));
            if (result.isSuccess()) {
                return new Result().success(result.getData());
            } else {
                return new Result().withCode(result.getCode())
                        .withMessage(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result().failure(e.getMessage());
        }
    }
    /**
     * get keyId, empty when the vehicle uses the secure-key policy
     *
     * @param vehicleProperty vehicleProperty
     * @return keyId
     */
    public static String getKeyIdIfValid(QuaririaVehicleProperty vehicleProperty) {
        // Unlike getKeyIdByVin, the given property is used as is, with no fallback built from a
        // vin.
        if (OfflineUsageCounter.isSecureKeyPolicy(vehicleProperty)) {
            return "";
        } else {
            return getKeyId(vehicleProperty);
        }
    }

    /**
     * 比较蓝牙名称
     *
     * @param vin     车辆vin码
     * @param bleName 蓝牙名称
     * @return boolean 是否匹配成功
     */

    public static boolean matchBleName(String vin, String bleName) {
        byte[] keyData = parseResponse(buildLookupKey(vin));
        String storedBleName = "";
        // The stored name is the 11 bytes from offset 119, ending just before the key-style byte
        // at 130; records shorter than 147 bytes leave it empty.
        if (keyData != null && keyData.length >= 147) {
            byte[] bleNameBytes = new byte[11];
            System.arraycopy(keyData, 119, bleNameBytes, 0, bleNameBytes.length);
            storedBleName = ByteTools.bytesToString(bleNameBytes);

        }
        // An empty stored name or an empty given name never matches; otherwise the two are
        // compared ignoring case.
        if (TextUtils.isEmpty(storedBleName)) {
            return false;
        }
        if (TextUtils.isEmpty(bleName)) {
            return false;
        }
        return bleName.equalsIgnoreCase(storedBleName);
    }

    /**
     * Build a identify seed.
     *
     * @param vin
     * @param userId
     * @return
     */
    private static byte[] buildKeySeed(String vin, String userId) {
        // The seed is the uppercased user id bytes, then the uppercased vin bytes, then one space
        // byte, all UTF-8; user "ab" and vin "x1" give the 5 bytes of "ABX1 ". The same seed
        // stores, reads and deletes keys, so changing the order, case or trailing space would stop
        // keys stored earlier from being found.
        byte[] spaceChar = new byte[1];
        spaceChar[0] = ' ';
        // The empty array is returned only if the encoding is rejected; UTF-8 is a charset every
        // Java platform must support, so getBytes does not throw here. toUpperCase uses the
        // default locale.
        byte[] retByte = new byte[0];
        try {
            String uppercaseVin = vin.toUpperCase();
            String uppercaseIdentifier = userId.toUpperCase();
            byte[] bytesId = uppercaseIdentifier.getBytes("utf-8");
            byte[] bytesVin = uppercaseVin.getBytes("utf-8");

            retByte = new byte[bytesId.length + bytesVin.length + spaceChar.length];
            System.arraycopy(bytesId, 0, retByte, 0, bytesId.length);
            System.arraycopy(bytesVin, 0, retByte, bytesId.length, bytesVin.length);
            System.arraycopy(spaceChar, 0, retByte, bytesId.length + bytesVin.length,
                    spaceChar.length);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return retByte;
    }

    private static byte[] parseResponse(byte[] lookupKey) {
        // Returns the raw record bytes, or null when the operation carries no data; the success
        // flag is not checked, so the data alone decides what callers see.
        OperationResult result = KeyOperationsManager.getInstance().getOperations()
                .getDigitalKeyInfo(lookupKey);
        return (byte[]) result.getData();
    }

    /**
     * check key
     *
     * @param vin 车辆vin
     * @param signData signature data
     * @return signature result
     */
    public static Result checkSignature(String vin, byte[] signData) {
        if (!hasKey(vin)) {
            return new Result().withCode(ErrorType.UN_EXIST_KEY.getCode());
        }
        byte[] lookupKey = buildLookupKey(vin);
        // Only the returned data is inspected: null data becomes an INPUT error code whatever the
        // operation's own status, and any non-null data is success.
        byte[] data = (byte[]) KeyOperationsManager.getInstance().getOperations()
                .requestSessionData(lookupKey, signData)
                .getData();
        if (data == null) {
            return new Result().withCode(ErrorType.INPUT.getCode());
        }
        return new Result().success(data);
    }

    /**
     * 用钥匙校验数据
     *
     * @param vin  车辆vin
     * @param data 待校验数据
     * @return 校验结果
     */
    public static Result verifyKey(String vin, byte[] data) {
        // Key existence is checked before the calibration bypass, so even a ready calibration
        // requires a stored key; parseVehicleCommand failures are reported as INPUT with no
        // message.
        if (!hasKey(vin)) {
            return new Result().withCode(ErrorType.UN_EXIST_KEY.getCode());
        }
        if (CalibrateUploadCheckerHolder.getInstance().get(vin).isReady()) {
            return new Result().success(data);
        }
        byte[] lookupKey = buildLookupKey(vin);
        OperationResult operationResult = KeyOperationsManager.getInstance().getOperations()
                .parseVehicleCommand(lookupKey, data);
        if (operationResult.isSuccess()) {
            return new Result().success(operationResult.getData());
        }
        return new Result().withCode(ErrorType.INPUT.getCode());
    }

}
