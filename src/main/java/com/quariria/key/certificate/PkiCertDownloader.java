/*
 * Makes sure the certificates needed for a VIN are installed, downloading any that are missing
 * through RequestCenter and handing the parsed items to CertInstaller.install. When
 * CertValidator.isValid fails, the root/OEM set (types 1, 2 and 3) is fetched first, and both
 * ensure methods then call themselves again so the checks run afresh on the new state. After that,
 * ensureCertificates fetches a type-5 certificate from a locally generated CSR.
 * ensureCertificatesWithStatus instead builds the type-6 CertificateInfo and downloads the vehicle
 * and device certificates.
 */
package com.quariria.key.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.bean.CertItemBean;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.result.Result;
import com.quariria.key.sdk.SDKInfo;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.NetTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PkiCertDownloader {
    private static final String TAG = "PKICertDownloader";

    /**
     * Generates a type-6 CSR for the VIN from type6Info, sends it Base64-encoded with NO_WRAP, and
     * installs the returned certificate list. If CSR generation fails, its result code goes
     * straight to onError and no request is made.
     */
    public static void downloadVehicleAndDeviceCertsWithDeviceCsr(final String vin, CertificateInfo type6Info, final QuaririaCallback callback) {
        DKTAHelper.getInstance();
        Result result = DKTAHelper.generateCSR(vin, 6, type6Info);
        if (result.isSuccess()) {
            RequestCenter.downloadVehicleAndDeviceCertsWithDeviceCSR(vin, Base64.encodeToString((byte[]) result.getData(), 2), new DisposeDataListener() {
                public void onSuccess(Object responseObj) {
                    String responseJson = ((SimpleResponse) responseObj).getClearJson();
                    LogUtils.v(TAG, "根据DeviceCSR下载车端和手机端证书结果：" + responseJson);
                    // An empty or null JSON body is treated as a download failure with code 3003.
                    if (TextUtils.isEmpty(responseJson)) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }

                    try {
                        // The anonymous TypeToken keeps the generic List<CertItemBean> type so
                        // Gson builds CertItemBean items rather than plain maps; any parse or
                        // install exception becomes error 3003.
                        Type type = new TypeToken<List<CertItemBean>>() {
                        }.getType();
                        List<CertItemBean> items = new GsonBuilder().create().fromJson(responseJson, type);
                        CertInstaller.install(vin, items, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(new QuaririaException(3003));
                    }

                }

                public void onFailure(OkHttpException e) {
                    callback.onError(new QuaririaException(e.getErrorCode(), e.toString()));
                }
            });
            return;
        }

        callback.onError(new QuaririaException(result.getCode()));
    }

    /**
     * Follows the same flow as the device-CSR variant, but the request also carries the dvcsrHash,
     * Base64-encoded with NO_WRAP, alongside the newly generated type-6 CSR.
     */
    public static void downloadVehicleAndDeviceCertsWithDvcsr(final String vin, final byte[] dvcsrHash, CertificateInfo type6Info, final QuaririaCallback callback) {
        DKTAHelper.getInstance();
        Result result = DKTAHelper.generateCSR(vin, 6, type6Info);
        if (result.isSuccess()) {
            RequestCenter.downloadVehicleAndDeviceCertsWithDVCSR(vin, Base64.encodeToString(dvcsrHash, 2), Base64.encodeToString((byte[]) result.getData(), 2), new DisposeDataListener() {
                public void onSuccess(Object responseObj) {
                    String responseJson = ((SimpleResponse) responseObj).getClearJson();
                    LogUtils.v(TAG, "签发车端和手机端证书结果：" + responseJson);
                    if (TextUtils.isEmpty(responseJson)) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }

                    try {
                        Type type = new TypeToken<List<CertItemBean>>() {
                        }.getType();
                        List<CertItemBean> items = new GsonBuilder().create().fromJson(responseJson, type);
                        CertInstaller.install(vin, items, callback);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "签发车端和手机端证书错误：" + e.toString());
                        e.printStackTrace();
                        callback.onError(new QuaririaException(3003));
                    }

                }

                // The OkHttp error code and its text are both kept in the exception passed to the
                // caller.
                public void onFailure(OkHttpException e) {
                    LogUtils.e(TAG, "签发车端和手机端证书错误：" + e.toString());
                    callback.onError(new QuaririaException(e.getErrorCode(), e.toString()));
                }
            });
            return;
        }

        callback.onError(new QuaririaException(result.getCode()));
    }

    /**
     * Checks run in order. If both are present, it completes at once. If isValid fails, it
     * downloads the root/OEM set and re-enters this method. Only otherwise is the type-5
     * certificate fetched. Re-entering rather than continuing means the type-5 check always sees
     * the state left by the install.
     */
    public final void ensureCertificates(final String vin, final QuaririaCallback callback) {
        // 如果缺少ROOT和VEHICLE_OEM则下载它们
        if (CertValidator.isValid(vin) && CertValidator.hasType5(vin)) {
            LogUtils.d(TAG, "已有SE-ROOT, ROOT, VEHICLE-OEM Cert");
            callback.onSuccess();
            return;
        }

        // 缺少ROOT、VEHICLE-OEM 证书
        if (!CertValidator.isValid(vin)) {
            LogUtils.d(TAG, "没有ROOT, VEHICLE-OEM Cert，准备下载...");
            downloadRootAndOemCerts(vin, new QuaririaCallback() {
                public void onSuccess() {
                    ensureCertificates(vin, callback);
                }

                public void onError(QuaririaException e) {
                    callback.onError(e);
                }
            });
            return;
        }

        // 缺少SERoot证书
        if (!CertValidator.hasType5(vin)) {
            CertificateInfo seRootInfo = new CertificateInfo();
            DKTAHelper.getInstance();
            // The DKTA part of the id is the hex form of the SDK alias bytes cut to 8 characters;
            // a hex form shorter than 8 characters makes substring throw.
            String dktaId = ByteTools.hexBytes2String(DKTAHelper.getSdkAlias().getBytes()).substring(0, 8);
            // Builds M.<brand>.<model>.<id>, stripping dots from brand and model so that dots only
            // separate fields; for example, brand "Brand.X", model "Y1" and id "1a2b3c4d" give
            // "M.BrandX.Y1.1a2b3c4d".
            StringBuilder deviceId = new StringBuilder();
            deviceId.append("M").append(".");
            deviceId.append(SDKInfo.getPhoneBrand().replace(".", "")).append(".");
            deviceId.append(SDKInfo.getPhoneModel().replace(".", "")).append(".");
            deviceId.append(dktaId);
            seRootInfo.deviceId = deviceId.toString();

            LogUtils.e(TAG, "生成SeRoot CertificateInfo==" + seRootInfo.deviceId);

            LogUtils.e(TAG, "没有SERoot证书，准备下载");
            DKTAHelper.getInstance();
            // A type-5 CSR is generated with this deviceId; a failed result is reported with its
            // own code and no request is sent.
            Result csrData = DKTAHelper.generateCSR(vin, 5, seRootInfo);

            if (csrData.isSuccess()) {
                String csrBase64 = Base64.encodeToString((byte[]) csrData.getData(), 2);
                RequestCenter.downloadSeRootCertWithCSR(csrBase64, new DisposeDataListener() {
                    public void onSuccess(Object responseObj) {
                        String responseJson = ((SimpleResponse) responseObj).getClearJson();
                        LogUtils.v(TAG, "SE-ROOT证书初始化下载结果：" + responseJson);
                        if (TextUtils.isEmpty(responseJson)) {
                            callback.onError(new QuaririaException(3003));
                            return;
                        }

                        try {
                            // This response is a single CertItemBean, not a list, so it is wrapped
                            // in a one-element list to reuse CertInstaller.install.
                            Type type = new TypeToken<CertItemBean>() {
                            }.getType();
                            CertItemBean itemBean = new GsonBuilder().create().fromJson(responseJson, type);
                            List<CertItemBean> items = new ArrayList<>();
                            items.add(itemBean);
                            CertInstaller.install(vin, items, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(new QuaririaException(3003, e.getMessage()));
                        }

                    }

                    public void onFailure(OkHttpException e) {
                        e.printStackTrace();
                        callback.onError(new QuaririaException(e.getErrorCode(), e.toString()));
                    }
                });
            } else {
                callback.onError(new QuaririaException(csrData.getCode()));
            }
        }
    }

    /**
     * Requests certificate types 1, 2 and 3 together and installs them with the type-1 item moved
     * to the front.
     */
    private static void downloadRootAndOemCerts(final String vin, final QuaririaCallback callback) {
        ArrayList<Integer> certTypes = new ArrayList<>();
        certTypes.add(1);
        certTypes.add(2);
        certTypes.add(3);

        RequestCenter.downloadRootOEMCertificate(certTypes, new DisposeDataListener() {
            public void onSuccess(Object responseObj) {
                String responseJson = ((SimpleResponse) responseObj).getClearJson();
                LogUtils.v(TAG, "VEHICLE-OEM、ROOT 证书初始化下载结果：" + responseJson);
                if (TextUtils.isEmpty(responseJson)) {
                    callback.onError(new QuaririaException(3003));
                    return;
                }

                try {
                    Type type = new TypeToken<List<CertItemBean>>() {
                    }.getType();
                    List<CertItemBean> items = new GsonBuilder().create().fromJson(responseJson, type);
                    // Anything other than exactly three items, including a null parse result, is
                    // rejected with 3003 before installation.
                    if (items == null || items.size() != 3) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }
                    // 保证ROOT在前
                    int rootIndex = 0;
                    //先找到根证书
                    for (int i = 0; i < items.size(); i++) {
                        CertItemBean item = items.get(i);
                        if (item.getCertType() == 1) {
                            rootIndex = i;
                            break;
                        }
                    }
                    //如果Root在其他位置，则交换位置
                    if (rootIndex < items.size() && rootIndex != 0) {
                        Collections.swap(items, rootIndex, 0);
                    }

                    CertInstaller.install(vin, items, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new QuaririaException(3003, e.getMessage()));
                }

            }

            public void onFailure(OkHttpException e) {
                LogUtils.e(TAG, e.toString());
                callback.onError(new QuaririaException(e.getErrorCode(), e.toString()));
            }
        });
    }

    /**
     * Requires a network first, using InitBusiness's context or, when that is null, the app
     * context from InitConfigCache; without a network it fails with 4000. Next it downloads the
     * root/OEM certificates if they are missing and re-enters. Finally it asks
     * CertificateInfoGenerator for the type-6 info and downloads the vehicle and device
     * certificates with a device CSR. Unlike ensureCertificates, it does not check for the type-5
     * certificate.
     */
    public final void ensureCertificatesWithStatus(final String vin, final KeyStatusBean keyStatusBean, final QuaririaCallback callback) {
        Context context = InitBusiness.getContext();
        if (!NetTool.isNetOK(context == null ? InitConfigCache.getInstance().getAppContext() : context)) {
            LogUtils.e(TAG, "证书不全且没有可用网络，连接失败...");
            callback.onError(new QuaririaException(4000));
            return;
        }
        // 如果缺少ROOT和VEHICLE_OEM则下载它们
        if (!CertValidator.isValid(vin)) {
            LogUtils.e(TAG, "缺少ROOT、VEHICLE_OEM证书，开始下载...");
            downloadRootAndOemCerts(vin, new QuaririaCallback() {
                public void onSuccess() {
                    LogUtils.d(TAG, "ROOT、VEHICLE_OEM证书，下载成功...");
                    // Re-entering repeats the network check and then continues with the now-valid
                    // root/OEM state.
                    ensureCertificatesWithStatus(vin, keyStatusBean, callback);
                }

                public void onError(QuaririaException e) {
                    callback.onError(e);
                }
            });
            return;
        }

        new CertificateInfoGenerator().generateCertificateInfo(vin, keyStatusBean, new CertificateInfoGenerator.CertificateCallback() {
            public void onError(QuaririaException e) {
                callback.onError(e);
            }

            public void onSuccess(CertificateInfo type6Info) {
                LogUtils.d(TAG, "ROOT、VEHICLE_OEM证书存在，开始下载用户证书...");
                // The inner callback only relays success and error to the caller unchanged.
                downloadVehicleAndDeviceCertsWithDeviceCsr(vin, type6Info, new QuaririaCallback() {
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    public void onError(QuaririaException e) {
                        callback.onError(e);
                    }
                });
            }
        });
    }
}
