/*
 * Decides, under the secure key policy, whether the key stored for a vehicle may be used. It
 * reports two booleans, the status bean and a code through onValidateResult. The checks run in a
 * fixed order. First the stored key must be valid and the server status must not be 4. Then a
 * non-owner who is offline needs remaining offline uses. With a network and a status bean, the
 * decision goes to the server through CertStateCallback. In every other case the certificate's own
 * validity dates decide. isFriendCert decides ownership here and is also used by
 * VehicleCertCallback.
 */
package com.quariria.key.business.keymanagement;

import android.content.Context;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.NetTool;
import com.quariria.key.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// 数字钥匙有效性检查
public class KeyValidityChecker extends BaseKeyManager {

  static final String TAG = "O0000OOo";

  static void checkKeyValidity(QuaririaVehicleProperty property, KeyStatusBean keyStatusBean, KeyStatusCallback callback) {
    String vin = property.getVin();
    boolean hasKey = DKTAHelper.getInstance().isKeyValid(vin);
    LogUtils.d(KeyValidityChecker.class, "本地是否存储了钥匙:" + hasKey);
    // A missing or invalid stored key ends at once with (false, true).
    if (!hasKey) {//No key
      callback.onValidateResult(false, true, keyStatusBean,
              new QuaririaException());
      return;
    }
    if (keyStatusBean != null) {
      // Server status 4 also ends with (false, true), before any ownership or network check.
      if (keyStatusBean.getStatus() == 4) {
        callback.onValidateResult(false, true, keyStatusBean, new QuaririaException());
        return;
      }
    }

    // Ownership means the friend issuer marker is absent, so a VIN without a certificate counts as
    // owner here.
    boolean isOwner = !isFriendCert(vin);
    LogUtils.d(KeyValidityChecker.class, "是否是车主:" + isOwner);
    //检查离线模式
    if (!isOwner) {//非车主
      //检查是否有网
      Context context = InitBusiness.getContext();
      // Falls back to the cached application context when InitBusiness has none.
      if (context == null) {
        context = InitConfigCache.getInstance().getAppContext();
      }
      boolean isNetOK = NetTool.isNetOK(context);
      if (!isNetOK) {
        int useCount = OfflineUsageCounter.of(vin).getUseCount();
        int offlineUsageTime = SDKConfigManager.getOfflineUsageTime();
        // When the configured limit is any value other than 50, a stored count above the limit is
        // capped and saved. For example, a limit of 10 and a stored count of 15 become 10.
        if (offlineUsageTime != 50) {
          if (useCount >= SDKConfigManager.getOfflineUsageTime()) {
            useCount = SDKConfigManager.getOfflineUsageTime();
            OfflineUsageCounter.of(vin).setUseCount(SDKConfigManager.getOfflineUsageTime()).save();
          }
        }
        LogUtils.d(KeyValidityChecker.class, "OfflineUsageCache Times:" + useCount);
        // An offline non-owner with a count of 0 or less gets (false, false) with 4000. With a
        // positive count, the checks go on to the local date check below.
        if (useCount <= 0) {
          LogUtils.d(KeyValidityChecker.class, "73....onlineKeyStatus:" + (keyStatusBean == null));
          callback.onValidateResult(false, false, keyStatusBean,
                  new QuaririaException(4000));
          return;
        }
      }
    }

    //联网时查询证书状态
    Context context = InitBusiness.getContext();
    if (context == null) {
      context = InitConfigCache.getInstance().getAppContext();
    }
    // With a network and a status bean, the server decides. The certificate serial is sent as a
    // one-element list, and CertStateCallback delivers the result. A certificate without a serial
    // gives (false, true) at once.
    if (NetTool.isNetOK(context) && keyStatusBean != null) {//判断网络状态
      CertificateInfo certInfo = DKTAHelper.getInstance().getCertificate(vin);//获取证书
      //判断证书序列是否为空
      if (certInfo != null && TextUtils.isNotEmpty(certInfo.serialNumber)) {
        ArrayList<String> serialNumbers = new ArrayList<>();
        serialNumbers.add(certInfo.serialNumber);
        RequestCenter.requestCertState(serialNumbers, new CertStateCallback(callback, keyStatusBean));
        return;
      } else {
        callback.onValidateResult(false, true, keyStatusBean, new QuaririaException(0));
        return;
      }
    }

    // Reached when there is no network or no status bean. Here only the certificate's start and
    // end times decide.
    CertificateInfo info = DKTAHelper.getInstance().getCertificate(vin);
    if (info == null) {
      callback.onValidateResult(false, true, keyStatusBean, new QuaririaException(4000));
      return;
    }
    // The pattern expects dates like "Jan 05 10:00:00 2030 GMT". A parse failure, or a null
    // taInfo, goes to the catch and reports (false, true) with 4000.
    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);
    try {
      Date beginTime = sdf.parse(info.taInfo.startTime);
      Date endTime = sdf.parse(info.taInfo.endTime);
      Date currentTime = new Date();
      LogUtils.d(TAG, "检查钥匙有效期：" + (isOwner ? "车主" : "非车主") + "_开始时间：" + beginTime + "_结束时间：" + endTime + "_当前时间：" + currentTime);
      // 1 weeks millisecond
      long preEndTime = endTime.getTime() - 1000 * 60 * 60 * 24 * 7;
      // preEndTime is one week, 604,800,000 ms, before endTime. Since it is always earlier than
      // endTime, the owner test below fires both for expired keys and for keys expiring within a
      // week.
      if (isOwner) {//判断车主
        //判断车主的钥匙过期日期
        //数字钥匙已过期,或车主的数字钥匙即将过期（一周内），则向服务器请求更新
        if (endTime.before(currentTime) || preEndTime < new Date().getTime()) {
          boolean isNetOK = NetTool.isNetOK(InitBusiness.getContext());
          // With a network, the owner is told to renew with (false, true). Offline, the key stays
          // usable until its actual end time.
          if (isNetOK) {
            callback.onValidateResult(false, true, keyStatusBean, new QuaririaException(0));
          } else {//无网络时按本地有效期判断
            if (endTime.after(currentTime)) {
              callback.onValidateResult(true, false, keyStatusBean, new QuaririaException(0));
            } else {
              callback.onValidateResult(false, false, keyStatusBean,
                  new QuaririaException());
            }
          }
        } else {//数字钥匙未过期
          callback.onValidateResult(true, false, keyStatusBean,
              new QuaririaException());
        }
      } else {//非车主钥匙
        // Non-owner keys have no early-renewal margin. Expired gives 2002, not yet started gives
        // 2012, and otherwise the key is valid locally.
        if (endTime.before(currentTime)) {//钥匙过期
          callback.onValidateResult(false, false, keyStatusBean, new QuaririaException(2002));
        } else if (beginTime.after(currentTime)) {//钥匙未生效
          callback.onValidateResult(false, false, keyStatusBean, new QuaririaException(2012));
        } else {//钥匙本地有效
          callback.onValidateResult(true, false, keyStatusBean, new QuaririaException());
        }
      }
    } catch (Exception e) {
      LogUtils.d(TAG, "证书日期解析失败，需要更新证书...");
      callback.onValidateResult(false, true, keyStatusBean, new QuaririaException(4000));
    }
  }

  /**
   * Returns true only when a certificate exists for the VIN and its issuer contains CN=DIGK.FRND.
   */
  static boolean isFriendCert(String vin) {
    CertificateInfo info = DKTAHelper.getInstance().getCertificate(vin);
    if (info == null) {
      return false;
    } else {
      if (!info.issuer.contains("CN=DIGK.FRND")) {
        return false;
      }
    }
    return true;
  }

}
