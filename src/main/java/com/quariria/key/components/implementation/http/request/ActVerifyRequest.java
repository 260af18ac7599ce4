/*
 * Builds the request body for operation "03" from vin, data, deviceId and two UUIDs. The nested
 * ParametersBean adds the Android release, model and brand, plus an activeType derived from
 * SDKConfigManager. It writes nine quoted fields as JSON and returns them run through
 * ResponseDecryptor's encrypt. The outer constructor stores that text, and toString wraps it with
 * the operation code. activeType is read once at construction, so a later change to the SDK
 * configuration does not alter an existing request.
 */
package com.quariria.key.components.implementation.http.request;

import android.os.Build;
import android.support.annotation.NonNull;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.dkta.ResponseDecryptor;

public class ActVerifyRequest {

    private String operation;

    private String parameters;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public ActVerifyRequest(String vin, String data, String deviceId, String taUUID, String teeUUID) {
        operation = "03";
        ParametersBean parametersBean = new ParametersBean(vin, data, deviceId, taUUID, teeUUID);
        // encrypt runs here once. setParameters can later replace the stored text wholesale,
        // without running encrypt.
        parameters = parametersBean.toString();
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        // The parameters value is quoted as is, so it must hold no double quote or backslash for
        // the body to stay valid JSON.
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append('}');
        return json.toString();
    }

    public static class ParametersBean {
        private String vin;
        private String data;
        private String deviceId;
        private String taUUID;
        private String teeUUID;

        private String system;
        private String model;
        private String brand;

        /**
         * Only ever 1 or 2, as produced by getSDKActiveType.
         */
        private int activeType;

        public ParametersBean(String vin, String data, String deviceId, String taUUID, String teeUUID
        ) {
            this.vin = vin;
            this.data = data;
            this.deviceId = deviceId;
            this.taUUID = taUUID;
            this.teeUUID = teeUUID;

            this.system = Build.VERSION.RELEASE;
            this.model = Build.MODEL;
            this.brand = Build.BRAND;

            this.activeType = getSDKActiveType();
        }

        /**
         * Maps the configured activate type to the value sent. A configured 1 gives 2, and any
         * other value (for example 0 or 2) gives 1. So 1 and 2 trade places, and everything else
         * falls to 1.
         */
        private int getSDKActiveType() {
            return SDKConfigManager.getActivateType() == 1 ? 2 : 1;
        }

        @NonNull
        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            json.append("\"vin\":\"").append(this.vin).append('\"');
            json.append(',');
            json.append("\"data\":\"").append(this.data).append('\"');
            json.append(',');
            json.append("\"system\":\"").append(this.system).append('\"');
            json.append(',');
            json.append("\"model\":\"").append(this.model).append('\"');
            json.append(',');
            json.append("\"brand\":\"").append(this.brand).append('\"');
            json.append(',');
            json.append("\"deviceId\":\"").append(this.deviceId).append('\"');
            json.append(',');
            json.append("\"taUUID\":\"").append(this.taUUID).append('\"');
            json.append(',');
            json.append("\"teeUUID\":\"").append(this.teeUUID).append('\"');
            json.append(',');
            // activeType is an int but is written inside quotes, so the server receives
            // "activeType":"2" as a string, not a number.
            json.append("\"activeType\":\"").append(activeType).append('\"');
            json.append('}');
            // Returns the encrypt output; a null field appears as "null" in the JSON before that
            // step.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
