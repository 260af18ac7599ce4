/*
 * Builds the operation "50" body for a vin and an optional BLE version. Gson serializes a
 * parameter bean with the vin, device model and brand, plus bleVersion when one is given. That
 * JSON is run through encrypt, and toString serializes operation and parameters with Gson.
 */
package com.quariria.key.components.implementation.http.request;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.dkta.ResponseDecryptor;

public class BleMatchRequest {

    private String operation;

    private String parameters;

    public BleMatchRequest(String vin, String bleVersion) {
        operation = "50";
        // TextUtils.isEmpty is true for both null and "", so either one picks the bean without
        // bleVersion. For example, a bleVersion of "" yields {"vin":...,"model":...,"brand":...}
        // with no "bleVersion":"" entry.
        String param = TextUtils.isEmpty(bleVersion) ? new Gson().toJson(new ParametersBean(vin)) : new Gson().toJson(new ParametersBeanV2(vin, bleVersion));
        this.parameters = ResponseDecryptor.getInstance().encrypt(param);
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    static class ParametersBean {
        private String vin;

        private String model;
        private String brand;

        ParametersBean(String vin) {
            this.vin = vin;
            this.model = Build.MODEL;
            this.brand = Build.BRAND;
        }

    }

    /**
     * Gson also writes inherited fields, so this class adds bleVersion to vin, model and brand.
     */
    static class ParametersBeanV2 extends ParametersBean {
        private String bleVersion;

        ParametersBeanV2(String vin, String bleVersion) {
            super(vin);
            this.bleVersion = bleVersion;
        }
    }
}
