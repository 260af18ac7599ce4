package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.UploadVehicleInfoBean;

/**
 * Operation "66": hands the vehicle information the car returned with its certificate (Base64) to
 * the server.
 */
public class UploadVehicleInfoRequest extends BaseRequest {

    public UploadVehicleInfoRequest(String vehicleInfo) {
        super();
        setParameters(encryptParameter(new UploadVehicleInfoBean().setVehicleInfo(vehicleInfo)));
    }

    @Override
    protected String initOperation() {
        return "66";
    }
}
