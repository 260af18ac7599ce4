package com.quariria.key.business.activate;

import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.exception.QuaririaException;

/**
 * Second step: the vehicle's answer to the signed verify request sent by VehicleActivator$7.
 */
final class VehicleActivator$10 extends ActivateHelper.ResultCallback {
    private VehicleActivator activator;
    private String vin;

    VehicleActivator$10(VehicleActivator activator, String vin) {
        this.activator = activator;
        this.vin = vin;
    }

    @Override
    public final void onVerityDataResult(boolean isSuc, String databyte) {
        super.onVerityDataResult(isSuc, databyte);
        String tips = isSuc ? "激活车辆第二步，车辆验证认证数据成功" : "激活车辆第二步，车辆验证认证数据失败，车辆激活失败";
        AnalyticsTracker.getInstance().postStateEvent("001014015",
                vin,
                isSuc ? "1" : "0",
                isSuc ? "" : "1026",
                tips);

        // On success, the data returned by the vehicle goes to final verification. On failure the
        // connection is reset and 1026 is reported.
        if (isSuc) {
            ActivateHelper.verifyActivation(vin, databyte, new VehicleActivator$9(this.activator, vin));
        } else {
            //激活失败
            VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
            activator.handleActivateFailure(new QuaririaException(1026));
        }
    }
}
