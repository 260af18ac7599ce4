package com.quariria.key.business.activate;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;

/**
 * Final step: verification and download of the real key.
 */
final class VehicleActivator$9 extends ActivateHelper.ResultCallback {
    private VehicleActivator activator;
    private String vin;

    VehicleActivator$9(VehicleActivator activator, String vin) {
        this.activator = activator;
        this.vin = vin;
    }

    @Override
    public final void onVerifyResult(boolean success, QuaririaException exception) {
        AnalyticsTracker.getInstance().postStateEvent("001014003",
                vin,
                success ? "1" : "0",
                success ? "" : String.valueOf(exception.getErrorCode()),
                success ? "下载真实钥匙成功，车辆激活成功了～" : exception.getErrorMsg());
        if (success) {
            //下载钥匙成功，激活完成
            LogUtils.d(VehicleActivator.class.getSimpleName(), "车辆激活成功了~");
            // The connection is reset on both outcomes before the result is reported.
            VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
            // This clears the activating flag and posts the success event.
            activator.callback.onSuccess();
            //旧版本需要再连接车辆
            if (SDKConfigManager.isLegacyVersion()) {
                // In legacy versions the vehicle is connected again after success has been
                // reported, using a property that carries only the VIN.
                VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
                vehicleConnector.connectVehicleOnly(new QuaririaVehicleProperty().setVin(vin));
            }
        } else {
            VehicleConnectManager.getInstance().get(vin).resetConnection(vin);
            //下载失败，激活失败
            activator.handleActivateFailure(exception);
        }
    }
}
