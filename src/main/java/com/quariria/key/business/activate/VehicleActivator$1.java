package com.quariria.key.business.activate;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.business.keymanagement.KeyStatusCallback;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

/**
 * Receives the temporary-key download result on the path that is neither secure-key nor activation
 * type 1.
 */
final class VehicleActivator$1 extends KeyStatusCallback {
    private VehicleActivator activator;
    private String vin;

    VehicleActivator$1(VehicleActivator activator, String vin) {
        this.activator = activator;
        this.vin = vin;
    }

    @Override
    public final void onDownloadResult(boolean isSuc, QuaririaException downException) {
        // The state event is posted before branching. On failure its code and message are read
        // from downException.
        AnalyticsTracker.getInstance().postStateEvent("001014001",
                vin,
                isSuc ? "1" : "0",
                isSuc ? "" : String.valueOf(downException.getErrorCode()),
                isSuc ? "下载激活钥匙成功" : downException.getErrorMsg());

        // After the download, the vehicle is connected with activateCallback, whose success
        // schedules the bind write.
        if (isSuc) {
            //下载完成进行连接
            LogUtils.d(VehicleActivator.class.getSimpleName(),
                    "connectForActivate(): "
                            + activator.vehicleProperty.getDescription());
            VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(activator.vehicleProperty.getVin());
            boolean isSuc1 = vehicleConnector.connectVehicleWithCallback(
                    activator.vehicleProperty,
                    activator.activateCallback
            );
            LogUtils.d(VehicleActivator.class.getSimpleName(), "" + isSuc1);
        } else {
            // A failed download ends the activation through the shared failure path.
            activator.handleActivateFailure(downException);
        }
    }
}
