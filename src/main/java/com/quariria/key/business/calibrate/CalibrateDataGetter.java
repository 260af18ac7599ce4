/*
 * Fetches BLE calibration data for a vin from the server and saves it in the calibration cache.
 * requestCalibrateData checks the vin, the BLE location type and the network, stores the vin in a
 * field, then sends a request carrying the vin and the cached BLE version. When the reply arrives,
 * responseListener reads that field so it saves the returned signal value under the same vin.
 * Every outcome, early returns included, goes to the callback field, which here only logs.
 */
package com.quariria.key.business.calibrate;

import android.util.Log;

import com.google.gson.Gson;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.calibrate.multi.MultiCalibrateHelper;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.BleMatchRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.BleMatchDataBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.TextUtils;

/**
 * 标定数据
 */
public final class CalibrateDataGetter {

    /**
     * Set by requestCalibrateData just before the request goes out and read by responseListener
     * when the reply arrives, so a second request on the same instance replaces the vin that a
     * pending reply is saved under.
     */
    private String vin;

    /**
     * 默认回调，仅打印结果
     */
    private QuaririaCallback callback = new QuaririaCallback() {
        public void onError(QuaririaException exception) {
            Log.d("BleCalibrateDataGetter", "get calibrate data fail " + exception.toString());
        }

        public void onSuccess() {
            Log.i("BleCalibrateDataGetter", "get calibrate data success ~~");
        }
    };


    /**
     * 返回数据的监听
     */
    private DisposeDataListener<SimpleResponse> responseListener = new DisposeDataListener<SimpleResponse>() {

        // Parses the clear JSON into BleMatchDataBean; only a non-null bean with a non-empty
        // signal value is saved and reported as success. An empty body, an empty signal value or
        // any exception from parsing or saving falls through to the final error 3003, while a null
        // bean returns 3003 directly.
        @Override
        public void onSuccess(SimpleResponse simpleResponse) {
            String result = simpleResponse.getClearJson();
            LogUtils.d("BleCalibrateDataGetter", "getBleCalibrateData result = " + result);
            if (TextUtils.isNotEmpty(result)) {
                try {
                    Gson gson = new Gson();
                    BleMatchDataBean bleMatchDataBean = gson.fromJson(result, BleMatchDataBean.class);
                    if (bleMatchDataBean == null) {
                        callback.onError(new QuaririaException(3003));
                        return;
                    }
                    if (TextUtils.isNotEmpty(bleMatchDataBean.getSignalVal())) {
                        BleCalibrateCache.getInstance().init(InitBusiness.getContext()).setCalibrateData(vin, bleMatchDataBean.getSignalVal()).onSave(InitBusiness.getContext());
                        callback.onSuccess();
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.e("BleCalibrateDataGetter", "getBleCalibrateData error " + e.toString());

                }

            }

            callback.onError(new QuaririaException(3003));

        }

        @Override
        public void onFailure(OkHttpException failuer) {
            callback.onError(new QuaririaException(3003));
            LogUtils.e("BleCalibrateDataGetter", "getBleCalibrateData()  onFailure  code = " + failuer.getErrorCode() + "   , msg=" + failuer.getErrorMessage());
        }
    };

    /**
     * 请求标定数据，数据返回会保存起来
     */
    public void requestCalibrateData(String vin) {

        LogUtils.d(MultiCalibrateHelper.class, "getBleCalibrateData() vin:" + vin);

        if (StringUtils.isEmpty(vin)) {
            callback.onError(new QuaririaException(3000));
            return;
        }
        //无需定位功能配置,不用拿标定数据
        if (SDKConfigManager.getBleLocationType() == 1) {
            callback.onSuccess();
            return;
        }
        //单模块标定配置
        if (SDKConfigManager.getBleLocationType() == 2) {
            callback.onSuccess();
            return;
        }
        if (!NetTool.isNetOK(InitBusiness.getContext())) {
            callback.onError(new QuaririaException(4000));
            return;
        }

        // The vin is stored only after every check passes, so a rejected call leaves the
        // previously stored vin in place.
        this.vin = vin;
        String bleVersion = BleCalibrateCache.getInstance().getBleVersion();

        //打印蓝牙定位算法版本
        LogUtils.i(this, "蓝牙定位算法版本：" + String.valueOf(bleVersion));

        RequestCenter.getBleCalibrateData(new BleMatchRequest(vin, bleVersion), responseListener);
    }
}
