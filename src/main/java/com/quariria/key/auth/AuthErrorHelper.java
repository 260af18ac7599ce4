/*
 * Classifies BLE receive failures during authentication and maps them to QuaririaException codes.
 * Both methods read the exception detail as an integer code, and both are static even though
 * callers in this package create an instance.
 */
package com.quariria.key.auth;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;
import com.quariria.key.components.dependence.exception.BleException;

public class AuthErrorHelper {
    private static final String TAG = "O00000Oo";
    /**
     * 鉴权过程中是否允许重试处理
     *
     * @param exception 接收失败异常
     * @return true - 可重试, false - 不可重试
     */
    public static boolean isRetryableError(BleException exception) {
        // RTC calibration type 1 turns off retrying whatever the error code is.
        if (SDKConfigManager.getRtcCalibrateType() == 1) {
            LogUtils.e(TAG, "车端蓝牙测RTC时钟不准确，但是未设置RTC校验!!");
            return false;
        }

        // A failure with no detail has no code to check, so it is treated as not retryable.
        if(exception.getDetail() == null){
            return false;
        }

        int errorCode = DKString.toInt(exception.getDetail().toString());
        // Retryable codes are 11, 67, 97, 96, 70 and 87. Any other parsed value returns false.
        return (11 == errorCode
                || 67 == errorCode
                || 97 == errorCode
                || 96 == errorCode
                || 70 == errorCode
                || 87 == errorCode
        );
    }
    /**
     * 异常转换
     */
    public static QuaririaException toQuaririaException(BleException exception) {
        if(exception.getDetail() == null){
            // This mirrors isRetryableError, where a missing detail is likewise not given a
            // specific meaning.
            return new QuaririaException(5002);
        }

        int errorCode = DKString.toInt(exception.getDetail().toString());

        // Example: 11 or 67 gives 2011, 97 gives 2002 and 96 gives 2012. The retryable codes 70
        // and 87 fall through to 5002.
        if(11 == errorCode
                || 67 == errorCode ) {
            return new QuaririaException(2011);
        }
        if(97 == errorCode) {
            return new QuaririaException(2002);
        }
        if(96 == errorCode) {
            return new QuaririaException(2012);
        }
        return new QuaririaException(5002);
    }
}
