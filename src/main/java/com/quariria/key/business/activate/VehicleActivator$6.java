package com.quariria.key.business.activate;

import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActAuthRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;

/**
 * First bind step: the vehicle's reply to the bind write from VehicleActivator$8.
 */
final class VehicleActivator$6 extends ActivateHelper.ResultCallback {
    private VehicleActivator activator;
    private String vin;

    VehicleActivator$6(VehicleActivator activator, String vin) {
        this.activator = activator;
        this.vin = vin;
    }

    @Override
    public final void onActivateDataResult(boolean isSuc, String databyte) {
        String tip = isSuc ? "激活车辆第一步，绑定车辆第一条指令成功" : "激活车辆第一步，绑定车辆指令，车端执行失败";
        AnalyticsTracker.getInstance().postStateEvent("001014013",
                vin,
                isSuc ? "1" : "0",
                isSuc ? "" : "1026",
                tip);
        if (isSuc) {
            //发往服务端认证
            VehicleActivator activator = this.activator;
            String requestVin = this.vin;
            LogUtils.i(activator, "把激活数据发往云端认证! " + databyte);
            // When debug support is on and the data is longer than 8 characters, its first 8
            // characters are replaced by the fixed prefix. For example, "0011223344" becomes
            // "F5065A3C44". Otherwise the data is sent unchanged.
            String authData = SDKConfigManager.isSupportDebug() && databyte.length() > 8 ? "F5065A3C" + databyte.substring(8) : databyte;
            //验证回调
            VehicleActivator$7 verifyCallback = new VehicleActivator$7(activator, requestVin);
            ActAuthRequest actAuthRequest = new ActAuthRequest(requestVin, authData);
            // The server's verdict on this data comes back to VehicleActivator$7.
            RequestCenter.requestActAuth(actAuthRequest, new AuthResponseListener(verifyCallback));
        } else {
            // When the vehicle rejects the bind, the connection is reset and 1026 is reported.
            VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
            activator.handleActivateFailure(new QuaririaException(1026));
        }
    }
}
