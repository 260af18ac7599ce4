/*
 * Wraps the server calls for a vehicle's digital key: activation download, status query, reload
 * and cancellation. It also runs a few local checks against keys held by DKTAHelper. Each network
 * method builds a request object, passes it to RequestCenter with a listener, and reports later
 * through the KeyStatusCallback, using onDownloadResult, onStatusResult, onCheckStart or
 * onRefreshResult. For reload, VehicleCertCallback or KeyRedownloadListener handles the reply.
 * OfflineUsageCounter.isSecureKeyPolicy chooses the path. When it holds, the certificate-based
 * checks (CertValidator, PkiCertDownloader, KeyValidityChecker) run. Otherwise the key-style
 * values from DKTAHelper and KeyValidator are used.
 */
package com.quariria.key.business.keymanagement;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.KeyManager;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.certificate.CertValidator;
import com.quariria.key.certificate.PkiCertDownloader;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActRequest;
import com.quariria.key.components.implementation.http.request.KeyCancelRequest;
import com.quariria.key.components.implementation.http.request.KeyReLoadRequest;
import com.quariria.key.components.implementation.http.request.KeyStateRequest;
import com.quariria.key.components.implementation.http.response.KeyCancelResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.dkta.ResponseDecryptor;
import com.quariria.key.result.Result;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.StringUtils;
import org.bouncycastle.util.encoders.Hex;

public final class DigitalKeyManager {

  // 建立本地数字钥匙
  public static void downloadTempKey(String vin, String activationCode, final KeyStatusCallback
      callback) {
    ActRequest request = new ActRequest(vin, activationCode,
        DKTAHelper.getInstance().getSdkAlias(), DKTAHelper.getInstance().getSdkVersion(),
        DKTAHelper.getInstance().getSdkBuild());

    // On success the JSON is parsed into a DigitalKeyBean and its three hex fields are stored
    // through DKTAHelper.storeKey. Every outcome ends in exactly one onDownloadResult call.
    RequestCenter.requestActivate(request, new DisposeDataListener() {
      @Override
      public void onSuccess(Object response) {
        String clearJson = ((SimpleResponse) response).getClearJson();
        // 响应中含有钥匙数据，只记录长度
        LogUtils.v("DigitalKeyManager",
            "activate response length:" + (clearJson == null ? 0 : clearJson.length()));

        if (!TextUtils.isEmpty(clearJson)) {
          Result result = null;
          try {
            // A parse failure, or malformed hex that makes Hex.decode throw, goes to the catch
            // below and reports 3003 without storing anything.
            DigitalKeyBean keyBean = (new Gson()).fromJson(clearJson, DigitalKeyBean.class);
            keyBean.getKeyId();
            result = DKTAHelper.getInstance().storeKey(vin, Hex.decode(keyBean.getVckInfo()),
                Hex.decode(keyBean.getEncKey()), Hex.decode(keyBean.getDf()));
          } catch (Exception e) {
            LogUtils.e("DigitalKeyManager", "下载临时钥匙失败 " + e.toString());
            callback.onDownloadResult(false, new QuaririaException(3003));
            return;
          }

          // A null Result or a non-success Result from storeKey maps to 9999 with the Result text
          // appended. This keeps a storage failure apart from a parse failure, which reports 3003.
          if (result != null && result.isSuccess()) {
            LogUtils.d("DigitalKeyManager", "保存临时钥匙成功");
            callback.onDownloadResult(true, new QuaririaException(0));
          } else {
            String resultText = result == null ? "" : result.toString();
            LogUtils.d("DigitalKeyManager", "保存临时钥匙失败 " + resultText);
            callback.onDownloadResult(false, new QuaririaException(9999,
                "下载钥匙失败 " + resultText));
          }
        } else {
          // An empty or null body is reported with the same 3003 as a parse failure.
          LogUtils.d("DigitalKeyManager", "下载临时钥匙失败：data is null");
          callback.onDownloadResult(false, new QuaririaException(3003));
        }
      }

      @Override
      public void onFailure(OkHttpException httpException) {
        // Transport errors pass the HTTP layer's own code and message through unchanged.
        String errorMessage = httpException.getErrorMessage();
        int errorCode = httpException.getErrorCode();
        LogUtils.d("DigitalKeyManager", "下载临时钥匙失败,错误码:" + errorCode + ",错误消息:" + errorMessage);
        callback.onDownloadResult(false, new QuaririaException(errorCode, errorMessage));
      }
    });
  }

  /**
   * Returns true when the stored key has key style 1, or when DKTAHelper reports the key valid
   * whatever its style. The two tests are independent, so a valid non-owner key also returns true.
   */
  public static boolean hasValidKey(@NonNull String vin) {
    boolean ownerKeyStored = DKTAHelper.getInstance().hasKey(vin) && isOwnerKey(vin);
    boolean keyValid = DKTAHelper.getInstance().isKeyValid(vin);
    return ownerKeyStored || keyValid;
  }

  // 是否存在本地数字钥匙
  public static boolean isKeyAvailable(@NonNull QuaririaVehicleProperty property) {
    // Under the secure policy the certificate must be valid and hasType5 must hold. Otherwise only
    // a stored key of style 3 counts, so a stored style-1 key returns false on this path.
    if (OfflineUsageCounter.isSecureKeyPolicy(property)) {
      return CertValidator.isValid(property.getVin()) && CertValidator.hasType5(property.getVin());
    } else {
      String vin = property.getVin();
      return DKTAHelper.getInstance().hasKey(vin) && isSharedKey(vin);
    }
  }

  // 查询钥匙状态
  public static void queryKeyStatus(String vin, final KeyStatusCallback callback) {
    KeyStateRequest request = new KeyStateRequest(vin);
    // Maps the server status to a result. Statuses 1 and 2, and status 4 with type 1, pass the
    // bean on with success true. Every other case passes null.
    RequestCenter.requestKeyStatus(request, new DisposeDataListener() {
      @Override
      public void onSuccess(Object response) {
        String clearJson = ((SimpleResponse) response).getClearJson();
        LogUtils.d("DigitalKeyManager", "key type online result:" + clearJson);
        KeyStatusBean statusBean = null;

        // Parse errors are only logged, and statusBean stays null. The 3003 branch below then
        // reports them, as it does a null or empty body, for which Gson returns null.
        try {
          statusBean = (new Gson()).fromJson(clearJson, KeyStatusBean.class);
        } catch (Exception e) {
          LogUtils.e("DigitalKeyManager", "转换KeyStatusBean出错" + e.toString());
        }

        if (statusBean == null) {
          callback.onStatusResult(false, null, new QuaririaException(3003));
        } else {
          boolean isOwnerType = statusBean.getType() == 1;
          switch (statusBean.getStatus()) {
            case 1:
              callback.onStatusResult(true, statusBean, new QuaririaException(2015));
              break;
            case 2:
              callback.onStatusResult(true, statusBean, new QuaririaException(0));
              break;
            case 3:
              callback.onStatusResult(false, null, new QuaririaException(2001));
              break;
            case 4:
              // Status 4 with type 1 still succeeds and returns the bean; status 4 with any other
              // type fails. Both report code 2002.
              if (isOwnerType) {
                callback.onStatusResult(true, statusBean, new QuaririaException(2002));
              } else {
                callback.onStatusResult(false, null, new QuaririaException(2002));
              }
              break;
            case 5:
              callback.onStatusResult(false, null, new QuaririaException(2016));
              break;
            case 6:
              callback.onStatusResult(false, null, new QuaririaException(2011));
              break;
            // Any status outside 1 to 6, for example 0 or 7, falls here with code 2017.
            default:
              callback.onStatusResult(false, null, new QuaririaException(2017));
          }
        }

      }

      @Override
      public void onFailure(OkHttpException httpException) {
        // HTTP error code 4000 calls onCheckStart instead of onStatusResult. A caller receives one
        // of the two, never both.
        if (4000 == httpException.getErrorCode()) {
          callback.onCheckStart();
        } else {
          callback.onStatusResult(false, null, new QuaririaException(3003, httpException.toString()));
        }

      }
    });
  }

  /**
   * Under the secure policy the result is true only if the VIN is non-empty, a certificate exists,
   * and its issuer lacks CN=DIGK.FRND. With no certificate it returns false, so this is not simply
   * the negation of KeyValidityChecker.isFriendCert. Without the policy it is the key-style-1 test
   * that isOwnerKey also applies.
   */
  public static boolean isNonFriendKey(QuaririaVehicleProperty property) {
    if (OfflineUsageCounter.isSecureKeyPolicy(property)) {
      if (StringUtils.isEmpty(property.getVin())) {
        return false;
      }

      CertificateInfo certInfo = DKTAHelper.getInstance().getCertificate((property.getVin()));
      if (certInfo == null) {
        return false;
      } else {
        if (certInfo.issuer.contains("CN=DIGK.FRND")) {
          return false;
        }
        return true;
      }
    } else {
      return DKTAHelper.getInstance().getKeyStyle2(property.getVin()) == 1;
    }
  }

  private static boolean isSharedKey(String vin) {
    return DKTAHelper.getInstance().getKeyStyle2(vin) == 3;
  }

  // 是车主钥匙
  private static boolean isOwnerKey(String vin) {
    return DKTAHelper.getInstance().getKeyStyle2(vin) == 1;
  }


  /**
   * Nothing is reported synchronously. Under the secure policy PkiCertDownloader refreshes the
   * certificates using the current status bean, and VehicleCertCallback reports the outcome.
   * Otherwise a reload request carrying the SDK identifiers is sent, and KeyRedownloadListener
   * handles the reply.
   */
  public static void reloadKey(QuaririaVehicleProperty property, KeyStatusBean keyStatusBean, KeyStatusCallback callback) {
    LogUtils.d("DigitalKeyManager", "重新下载钥匙-------");

    // 下载证书
    if (OfflineUsageCounter.isSecureKeyPolicy(property)) {

      String vin = property.getVin();
      PkiCertDownloader downloader = new PkiCertDownloader();
      downloader.ensureCertificatesWithStatus(vin, keyStatusBean,
          new VehicleCertCallback(vin, callback));

    } else {
      //重新下载频钥
      LogUtils.d("AESKeyManager", "重新下载钥匙-------");
      final String vin = property.getVin();
      String sdkAlias = DKTAHelper.getInstance().getSdkAlias();
      String sdkVersion = DKTAHelper.getInstance().getSdkVersion();
      String sdkBuild = DKTAHelper.getInstance().getSdkBuild();
      KeyReLoadRequest request = new KeyReLoadRequest(vin, sdkAlias, sdkVersion, sdkBuild);
      RequestCenter.requestKeyReLoad(request, new KeyRedownloadListener(callback, vin));
    }
  }

  /**
   * Dispatches validation by policy: KeyValidityChecker when the secure policy holds, KeyValidator
   * otherwise. Both receive the same bean and callback.
   */
  public static void checkKeyState(QuaririaVehicleProperty property,
      KeyStatusBean keyStatusBean,
      KeyStatusCallback callback) {
    if (OfflineUsageCounter.isSecureKeyPolicy((property))) { // 是否开secure 策略
      new KeyValidityChecker();
      KeyValidityChecker.checkKeyValidity(property, keyStatusBean, callback);
    } else {
      KeyValidator.validateKey(property, keyStatusBean, callback);
    }
  }

  // 注销数字钥匙
  public static void cancelKey(final String vin, final KeyStatusCallback callback) {
    // Input and SDK initialisation are checked before any request is made. An empty VIN gives 3000
    // and an uninitialised SDK gives 1010, with no network traffic.
    if (StringUtils.isEmpty(vin)) {
      callback.onRefreshResult(false, new QuaririaException(3000, "invalid input \"vin\""));
    } else if (!InitBusiness.isInitialized()) {
      callback.onRefreshResult(false, new QuaririaException(1010));
    } else {

      KeyCancelRequest request = new KeyCancelRequest(vin);
      RequestCenter.requestKeyCancel(request, new DisposeDataListener() {
        @Override
        public void onSuccess(Object response) {
          KeyCancelResponse.DataBean data = ((KeyCancelResponse) response).getData();
          // The analytics event with state 1 is posted as soon as the HTTP call succeeds, before
          // the body is checked. It records transport success, not a confirmed cancellation.
          AnalyticsTracker.getInstance().postEvent("001002001", (new AnalyticsValue())
              .put("vin", vin).put("state", "1"));
          if (data != null) {
            String resData = data.getResData();
            // resData is decrypted by ResponseDecryptor before it is parsed. A null parse result
            // reports 3003.
            String decrypted = ResponseDecryptor.getInstance().decrypt(resData);
            KeyCancelResponse.DataBean.ResDataBean resDataBean = (new Gson()).fromJson(decrypted,
                KeyCancelResponse.DataBean.ResDataBean.class);
            if (resDataBean == null) {
              callback.onRefreshResult(false, new QuaririaException(3003));
              return;
            }
            // Only status 1 counts as cancelled. The two DKTAHelper calls for the VIN then run,
            // and their results are only logged. onRefreshResult(true) is sent whatever those
            // calls return.
            if (resDataBean.getStatus() == 1) {
              if (DKTAHelper.getInstance() != null) {
                Result result = DKTAHelper.getInstance().queryKeyByVin(vin);
                if (result != null && result.isSuccess()) {
                  LogUtils.d(KeyManager.class, "delete device certificate success");
                } else {
                  LogUtils.e(KeyManager.class, "delete device certificate failed");
                }

                result = DKTAHelper.getInstance().queryKeyById(vin);
                if (result != null && result.isSuccess()) {
                  LogUtils.d(KeyManager.class, "delete vehicle certificate success");
                } else {
                  LogUtils.e(KeyManager.class, "delete vehicle certificate failed");
                }
              }
              callback.onRefreshResult(true, new QuaririaException(0));
            } else {
              callback.onRefreshResult(false, new QuaririaException(3003));
            }
          } else {
            callback.onRefreshResult(false, new QuaririaException(3003));
          }
        }

        @Override
        public void onFailure(OkHttpException httpException) {
          int errorCode = httpException.getErrorCode();
          String errorMessage = httpException.getErrorMessage();
          LogUtils.d("DigitalKeyManager", "注销钥匙失败,错误码:" + errorCode + ",错误消息:" + errorMessage);
          // The failure event carries state 0 and the HTTP error code. The callback then gets that
          // same code and message.
          AnalyticsTracker.getInstance().postEvent("001002001", (new AnalyticsValue())
              .put("vin", vin).put("state", "0").put("error_code", String.valueOf(errorCode)));
          callback.onRefreshResult(false, new QuaririaException(httpException.getErrorCode(),
              httpException.getErrorMessage()));
        }
      });
    }
  }
}
