/*
 * Starts a connection for a vehicle property. A null property or empty VIN is reported to the
 * connect listener, with an empty VIN and error 3000, and the method returns 1. Otherwise the
 * VIN's connector from VehicleConnectManager performs the connection and its result is returned.
 */
package com.quariria.key.business.helper;

import android.text.TextUtils;

import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

public final class VehicleConnectBusiness {

    public static int connectByProperty(QuaririaVehicleProperty property) {
        if (property == null || TextUtils.isEmpty(property.getVin())) {
            LogUtils.e("VehicleConnectBusiness", "vehicleProperty is invalid");
            ConnectListenerDelegate.getInstance().getListener().onConnectFail("", new QuaririaException(3000,
                    "车辆参数设置有误"));
            return 1;
        }
        return VehicleConnectManager.getInstance().get(property.getVin())
                .connectVehicleOnly(property);
    }
}
