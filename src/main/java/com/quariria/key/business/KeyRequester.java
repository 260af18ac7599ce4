/*
 * Validates share and revoke inputs, then sends the matching HTTP request through RequestCenter
 * and reports the outcome to a QuaririaCallback. Each method first wraps the callback in an
 * adapter, so validation errors and network results reach the caller by the same path. For
 * sharing, StoneObserver.onEvent maps to onError and onStop to onSuccess; for revoking,
 * StoneListener.onResult maps to onError and onStart to onSuccess. Validation failures are
 * reported on the calling thread before any request is made.
 */
package com.quariria.key.business;

import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.compat.stone.event.StoneListener;
import com.quariria.key.compat.stone.event.StoneObserver;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.KeyRevokeRequest;
import com.quariria.key.components.implementation.http.request.KeyShareRequest;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.StringUtils;

/**
 * 通过网络实现的功能
 */


public class KeyRequester {

    /**
     * 分享钥匙
     */
    public static void shareKey(QuaririaSharedSecureKey key, final QuaririaCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        StoneObserver observer = new StoneObserver() {
            @Override
            public void onEvent(VckException exception) {
                // The VckException's code and message are copied into a QuaririaException, so
                // share errors reach the caller as that type.
                callback.onError(new QuaririaException(exception.getErrorCode(), exception.getErrorMsg()));
            }

            @Override
            public void onStop() {
                callback.onSuccess();
            }
        };

        // Initialization is checked before the key, so an uninitialized SDK reports 1010 even for
        // a null key.
        if (!com.quariria.key.business.InitBusiness.isInitialized()) {//sdk未初始化
            observer.onEvent(new VckException(1010));
            return;
        }

        if (key == null) {
            observer.onEvent(new VckException(3000));
            return;
        }

        String vin = key.getVin();
        //校验VIN
        if (StringUtils.isEmpty(vin)) {
            observer.onEvent(new VckException(3000, "invalid input \"vin\""));
            return;
        }

        //校验recMobileNo
        if (StringUtils.isEmpty(key.getReceiverMobile())) {
            observer.onEvent(new VckException(3000, "invalid input \"recMobileNo\""));
            return;
        }

        //校验endDate
        if (0 == key.getEndTimestamp()) {
            observer.onEvent(new VckException(3000, "invalid input \"endDate\""));
            return;
        }

        //设置授权类型，只允许 2 或 4
        if (key.getStyle() == 0) {
            key.setStyle(2);
        }
        if (!(key.getStyle() == 2
                || key.getStyle() == 4)) {
            observer.onEvent(new VckException(3000, "分享的钥匙类型设置错误！！！"));
            return;
        }

        //校验latitude
        if (StringUtils.isEmpty(key.getLatitude())) {
            // Empty latitude and longitude are stored as null on the passed key, e.g. "" becomes
            // null before the request is built.
            key.setLatitude(null);
        }

        //校验longitude
        if (StringUtils.isEmpty(key.getLongitude())) {
            key.setLongitude(null);
        }

        KeyShareRequest request = new KeyShareRequest(key);
        // KeyShareListener receives the VIN for its analytics events and the observer for the
        // result.
        RequestCenter.requestKeyShare(request, "0000", new KeyShareListener(vin, observer));
    }

    /**
     * 撤销钥匙
     */
    public static void revokeKey(String keyId, String vin, final QuaririaCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        StoneListener listener = new StoneListener() {
            @Override
            public void onStart() {
                callback.onSuccess();
            }

            @Override
            public void onResult(VckException exception) {
                callback.onError(exception);
            }
        };

        if (!InitBusiness.isInitialized()) {//sdk未初始化
            listener.onResult(new VckException(1010));
            return;
        }

        // keyId is checked before vin, so when both are empty only the keyId error is reported.
        if (StringUtils.isEmpty(keyId)) {
            listener.onResult(new VckException(3000, "invalid input keyId "));
            return;
        }

        if (StringUtils.isEmpty(vin)) {
            listener.onResult(new VckException(3000, "invalid input vin"));
            return;
        }

        KeyRevokeRequest request = new KeyRevokeRequest(keyId, vin);
        RequestCenter.requestKeyRevoke(request, new KeyRevokeListener(vin, listener));
    }
}
