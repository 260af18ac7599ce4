/*
 * Runs a two-step AES authentication with a vehicle over BLE. writeAuth sends an auth request
 * through the sender registered for the VIN, and the auth data in the reply goes back out as a
 * session request. SessionWriteCallback and SessionReceiveCallback report the session outcome by
 * reading this helper's package-visible callback field, so one callback set by writeAuth serves
 * both steps. Auth failures with certain detail codes trigger one onRetry; the retried flag stays
 * set until reset(), so a second such failure is mapped to an error code instead.
 */
package com.quariria.key.business.auth;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleAuthResponse;
import com.quariria.key.ble.bean.send.BleAuthRequest;
import com.quariria.key.ble.bean.send.BleSessionRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

import java.util.Locale;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * AES方式身份认证
 * 描述：1.writeAuth发送认证请求，获得认证数据
 * 2.writeSession用认证数据建立会话
 */
public final class AesAuthHelper {

    /**
     * 身份认证的回调接口
     */
    public interface AuthCallback {
        /**
         * Called with the VIN only after the session reply arrives, not after the auth reply.
         */
        void onSuccess(String vin);

        void onError(QuaririaException e);

        /**
         * Asks the caller to run writeAuth again; the helper does not resend by itself.
         */
        void onRetry(String vin);
    }

    /**
     * Set by the first retryable auth failure and cleared only by reset(). While it is true, later
     * retryable failures go to onError.
     */
    private boolean retried = false;

    public AesAuthHelper() {

    }

    /**
     * 复位重试状态
     */
    public void reset() {
        // Call before a new authentication round so that its first retryable failure again asks
        // for a retry.
        this.retried = false;
    }

    /**
     * Package-visible so the session callbacks in this package can report through it. Each
     * writeAuth overwrites it, so one helper serves one authentication at a time.
     */
    AuthCallback callback;

    /**
     * 发送身份认证请求，收到认证数据后建立会话
     */
    public void writeAuth(final ScanResult2 device, final String vin, AuthCallback callback) {
        LogUtils.i("AESAuthHelper", "---------开始身份认证（writeAuth()）-------");
        // Stored before sending so the callbacks below, and the session callbacks created later,
        // find it set.
        this.callback = callback;
        BleAuthRequest data = new BleAuthRequest();
        data.setVin(vin);

        // The sender is looked up by VIN, so one must already be registered in BleDeviceRegistry
        // for this VIN.
        BleDataSender sender = BleDeviceRegistry.getInstance().get(vin);
        // Write progress and write failure arrive at the WriteCallback; the device's reply or a
        // protocol failure arrives at the ReceiveCallback.
        sender.sendToDevice(device, data, new WriteCallback() {
            @Override
            public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException exception) {
                LogUtils.d("AESAuthHelper", "writerAuth onWriteFailure() :" + exception);
                if (AesAuthHelper.this.callback == null) {
                    throw new IllegalArgumentException("You must set callback");
                }
                AesAuthHelper.this.callback.onError(new QuaririaException(exception));
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Successful packet writes are only logged; the outcome is decided in the receive
                // callback.
                LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(),
                        "writerAuth共计%d包，第%d包写成功，数据为%s",
                        total,
                        current,
                        ByteTools.hexBytes2String(justWrite)));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object data, BleWholeProtocol proto) {
                // The cast assumes that the reply to an auth request is delivered as a
                // BleAuthResponse.
                BleAuthResponse bleAuthResponse = (BleAuthResponse) data;
                LogUtils.i("AESAuthHelper", "writeAuth onReceive:" + ByteTools.hexBytes2String(bleAuthResponse.getData()));
                byte[] authConent = bleAuthResponse.getData();
                /* 处理身份认证返回数据 */
                LogUtils.d("AESAuthHelper", "开始会话建立（write Session）");
                // A null or empty payload cannot start a session, so it ends with error 5002 and
                // no session request is sent.
                if (authConent == null || authConent.length == 0) {
                    LogUtils.e("AESAuthHelper", "会话建立失败，认证数据为空！");
                    if (AesAuthHelper.this.callback == null) {
                        throw new IllegalArgumentException("You must set callback");
                    }
                    AesAuthHelper.this.callback.onError(new QuaririaException(5002));
                } else {
                    BleSessionRequest bleRequestData = new BleSessionRequest();
                    bleRequestData.setVin(vin);
                    // The raw auth payload is passed unchanged as the session data, sent to the
                    // same device and VIN.
                    bleRequestData.setData(authConent);
                    // The session callbacks both hold this helper so they can reach its callback;
                    // they report the final result.
                    BleDeviceRegistry.getInstance().get(vin).sendToDevice(
                            device,
                            bleRequestData,
                            new SessionWriteCallback(AesAuthHelper.this),
                            new SessionReceiveCallback(AesAuthHelper.this, vin));
                }
            }

            @Override
            public void onFail(BleException bleException) {
                LogUtils.e("AESAuthHelper", "writeAuth onFail:" + bleException);
                // Only retryable failures are retried, and only once per reset().
                if (isRetryableError(bleException)) {
                    if (!retried) {
                        retried = true;
                        if (AesAuthHelper.this.callback == null) {
                            throw new IllegalArgumentException("You must set callback");
                        }
                        // The first retryable failure only asks for a retry and reports no error.
                        AesAuthHelper.this.callback.onRetry(vin);
                    } else {
                        QuaririaException error = null;
                        if (AesAuthHelper.this.callback == null) {
                            throw new IllegalArgumentException("You must set callback");
                        }
                        // Once the retry is used, the detail code picks the error. For example, a
                        // detail of 97 gives 2002, 11 or 67 give 2011, and 96 gives 2012. Any
                        // other detail gives 5002, including 70, which is retryable but has no
                        // mapping of its own.
                        if (bleException.getDetail() != null) {
                            int code = DKString.toInt(bleException.getDetail().toString());
                            if (11 == code || 67 == code) {
                                error = new QuaririaException(2011);
                            } else if (97 == code) {
                                error = new QuaririaException(2002);
                            } else if (96 == code) {
                                error = new QuaririaException(2012);
                            } else {
                                error = new QuaririaException(5002);
                            }
                        } else {
                            // Without a detail there is no code to map, so the general error 5002
                            // is used.
                            error = new QuaririaException(5002);
                        }
                        AesAuthHelper.this.callback.onError(error);
                    }

                } else {
                    if (AesAuthHelper.this.callback == null) {
                        throw new IllegalArgumentException("You must set callback");
                    }
                    // Non-retryable failures report 5002 at once and leave retried unchanged.
                    AesAuthHelper.this.callback.onError(new QuaririaException(5002));
                }
            }
        });
    }

    /**
     * 判断是否可以重试
     *
     * @param bleException 异常详情
     * @return 是或否
     */
    private static boolean isRetryableError(BleException bleException) {
        // When the RTC calibrate type is 1, no failure counts as retryable, whatever its detail.
        if (SDKConfigManager.getRtcCalibrateType() == 1) {
            LogUtils.e("AESAuthHelper", "车端蓝牙测RTC时钟不准确，但是未设置RTC校验!!");
            return false;
        }

        if (bleException.getDetail() != null) {
            // The detail is converted through its string form. Codes 11, 67, 96, 97 and 70 are
            // retryable, and any other value is not.
            final int code = DKString.toInt(bleException.getDetail().toString());
            return 11 == code ||
                    67 == code ||
                    97 == code ||
                    96 == code ||
                    70 == code;
        } else {
            return false;
        }
    }
}
