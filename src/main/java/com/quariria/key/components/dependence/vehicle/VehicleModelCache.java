/*
 * Resolves a vehicle's model for analytics, using a per-VIN value in SPHelper preferences when
 * present and otherwise fetching it from the server and caching it. Either way, once a non-empty
 * model is known, it is registered with AnalyticsOps as the SDK extension parameter model.
 */
package com.quariria.key.components.dependence.vehicle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsOps;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetVehicleModelRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.VehicleModelBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.NetTool;
import com.quariria.key.tools.SPHelper;

public class VehicleModelCache {

    public static void queryVehicleModel(final String vin) {
        // An empty VIN does nothing: no lookup and no request.
        if (!TextUtils.isEmpty(vin)) {
            // The model is stored under Model_ plus the VIN, e.g. Model_ABC for VIN ABC; the empty
            // default marks a missing entry.
            String vehicleModel = SPHelper.getIns(InitBusiness.getContext()).getValue("Model_" + vin, "");
            if (TextUtils.isEmpty(vehicleModel)) {
                // When offline with no cached model, the call simply returns and leaves the
                // extension parameter unchanged until a later call succeeds.
                if (NetTool.isNetOK(InitBusiness.getContext())) {
                    RequestCenter.getVehicleModel(new GetVehicleModelRequest(vin), new DisposeDataListener() {
                        @Override
                        public void onFailure(OkHttpException oe) {
                            LogUtils.d(VehicleModelCache.class, oe.toString());
                        }

                        @Override
                        public void onSuccess(Object response) {
                            SimpleResponse simpleResponse = (SimpleResponse) response;
                            if (!TextUtils.isEmpty(simpleResponse.getClearJson())) {
                                try {
                                    VehicleModelBean vehicleModelBean = new Gson().fromJson(simpleResponse.getClearJson(), VehicleModelBean.class);
                                    LogUtils.i(VehicleModelCache.class, "Vehicle Model Info : ", DKString.captchaString(vehicleModelBean.getVin()), vehicleModelBean.getVehicleModel());
                                    // The model is saved under the VIN from the response body, not
                                    // the one requested, and only if both VIN and model are
                                    // non-empty.
                                    VehicleModelCache.saveVehicleModel(vehicleModelBean.getVin(), vehicleModelBean.getVehicleModel());
                                } catch (Exception e) {
                                    LogUtils.e(VehicleModelCache.class, "车型类型转换错误");
                                }
                            }
                        }
                    });
                    return;
                }
                return;
            }
            LogUtils.d(VehicleModelCache.class, "获取到的车辆型号是：" + vehicleModel);
            if (!TextUtils.isEmpty(vehicleModel)) {
                // A cached hit registers the model without any network traffic.
                AnalyticsOps.addSdkExtParam("model", vehicleModel);
            }
        }
    }

    /**
     * Writes the model to preferences and registers it with AnalyticsOps; if either argument is
     * empty, the call does nothing.
     */
    public static void saveVehicleModel(String vin, String vehicleModel) {
        if (!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(vehicleModel)) {
            SPHelper.getIns(InitBusiness.getContext()).setValue("Model_" + vin, vehicleModel);
            LogUtils.d(VehicleModelCache.class, "获取到的车辆型号是：" + vehicleModel);
            if (!TextUtils.isEmpty(vehicleModel)) {
                AnalyticsOps.addSdkExtParam("model", vehicleModel);
            }
        }
    }
}
