/*
 * Decides whether the key stored locally for a vehicle may be used. The checks run in this order:
 * the key exists, its Bluetooth name matches the cached phone number, it is not locked, it agrees
 * with the server's key info when that is given, it has offline uses left, and it falls inside its
 * validity window. The first failing check reports through onValidateResult and returns, and the
 * needRefresh flag tells the caller whether downloading a new key would help. Key style values
 * from getKeyStyle2 drive the rules: 1 is an owner key, 3 is locked, and 2 or 4 is unusable.
 */
package com.quariria.key.business.keymanagement;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKDate;
import com.quariria.key.tools.NetTool;

/**
 * @Describe：钥匙验证业务类
 */
final class KeyValidator extends BaseKeyManager {

    /**
     * Style 2 or 4 only matters for the offline check, where such a key needs remaining offline
     * uses when there is no network.
     */
    private static boolean isKeyUnusable(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 2
                || DKTAHelper.getInstance().getKeyStyle2(vin) == 4;
    }

    private static boolean isKeyLocked(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 3;
    }

    /**
     * Calls onValidateResult once per call; failures that a fresh download could fix pass
     * needRefresh true.
     */
    static void validateKey(QuaririaVehicleProperty vehicle, KeyStatusBean basicInfoFromServer,
                            KeyStatusCallback callback) {
        String vinId = vehicle.getVin();

        // 钥匙是否存在
        if (!DKTAHelper.getInstance().hasKey(vinId)) {
            callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException());
            return;
        }

        // 钥匙绑定账号车机蓝牙名称是否一致
        if (!DKTAHelper.getInstance()
                .matchBleName(vinId, AccountCache.getInstance().getPhoneNumber())) {
            callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException());
            return;
        }

        // 钥匙被锁定不可以使用
        if (isKeyLocked(vinId)) {
            callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException());
            return;
        }

        // 校验服务端返回的钥匙信息
        if (basicInfoFromServer != null) {
            // Server status 4 rejects the key and asks for a refresh.
            if (basicInfoFromServer.getStatus() == 4) {
                callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException());
                return;
            }

            boolean type = basicInfoFromServer.getType() == 3;
            if (!type && isKeyLocked(vinId)) {
                callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException());
                return;
            }

            // 本地KeyId须与服务端一致
            String localKeyId = DKTAHelper.getInstance().getKeyId(vehicle);
            // Key ids are compared without regard to case, and an empty local id always counts as
            // a mismatch.
            if (TextUtils.isEmpty(localKeyId) ||
                    !localKeyId.equalsIgnoreCase(basicInfoFromServer.getKeyId())) {
                callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException());
                return;
            }
        }

        // 钥匙不可用的情况下,且没有网络的情况  去检查离线使用次数
        if (isKeyUnusable(vinId)) {
            Context context = InitBusiness.getContext();
            // Falls back to the app context from InitConfigCache when InitBusiness has none. The
            // key is blocked only when there is no network and the counter is zero or below;
            // needRefresh is false because nothing can be downloaded offline, and code 4000 is
            // reported.
            if (!NetTool.isNetOK(
                    context == null ? InitConfigCache.getInstance().getAppContext()
                            : context)
                    && OfflineUsageCounter.of(vinId).getUseCount() <= 0) {
                callback.onValidateResult(false, false, basicInfoFromServer, new QuaririaException(4000));
                return;
            }
        }

        long startTime = DKTAHelper.getInstance().getKeyStartTime(vinId);

        long expireTime = DKTAHelper.getInstance().getKeyEndTime(vinId);

        boolean ownerKey = isOwnerKey(vinId);
        LogUtils.d("AESKeyManager",
                "检查钥匙有效期：" + (ownerKey ? "车主" : "非车主") + "_开始时间：" + DKDate
                        .formatTime("yyyy-MM-dd HH:mm:ss", startTime) + "_结束时间："
                + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", expireTime));

        // Worked example: with startTime T, the trigger is T + 2,721,600,000 ms, which is 31.5 ×
        // 86,400,000 ms.
        long now = System.currentTimeMillis();
        // 开始时间后31.5天开始自动更新
        long triggerTime = 2721600000L + startTime;
        LogUtils.d("AESKeyManager", "开始自动更新的时间点为：" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", triggerTime)
                + "是否到达自动更新时间点：" + (now > triggerTime));
        if (ownerKey) {//车主
            // Owner keys have no start-time check; once past expiry or past the trigger they ask
            // for a refresh when online.
            if (now > expireTime || now >= triggerTime) {//超过结束时间或到达自动更新时间点
                // 网络可用时需要更新钥匙
                if (NetTool.isNetOK(InitBusiness.getContext())) {
                    callback.onValidateResult(false, true, basicInfoFromServer, new QuaririaException(0));
                } else {
                    // 无网络时, 未过期仍可使用
                    if (now < expireTime) {
                        callback.onValidateResult(true, false, basicInfoFromServer, new QuaririaException(0));
                    } else {
                        callback.onValidateResult(false, false, basicInfoFromServer, new QuaririaException());
                    }
                }
                return;
            }
        } else {//非车主
            // Non-owner keys must satisfy startTime <= now <= expireTime, so now equal to
            // expireTime still passes.
            if (now > expireTime) {
                callback.onValidateResult(false, false, basicInfoFromServer, new QuaririaException(2002));//过期
                return;
            } else if (now < startTime) {
                callback.onValidateResult(false, false, basicInfoFromServer, new QuaririaException(2012));//还未生效
                return;
            }
        }
        // Reached by owner keys before the trigger and by non-owner keys inside their window.
        callback.onValidateResult(true, false, basicInfoFromServer, new QuaririaException());
    }

    static boolean isOwnerKey(String vin) {
        return DKTAHelper.getInstance().getKeyStyle2(vin) == 1;
    }
}
