/*
 * Builds the request body for operation "01". The nested ParametersBean takes vin, ven, deviceId
 * and the two UUIDs, adds the Android release, model and brand, and writes all eight as hand-built
 * JSON. It returns that JSON run through ResponseDecryptor's encrypt. The outer constructor stores
 * the result once, and toString wraps it with the operation code. There are no setters, so the
 * request cannot change after it is built.
 */
package com.quariria.key.components.implementation.http.request;

import android.os.Build;

import com.quariria.key.dkta.ResponseDecryptor;

public class ActRequest {

    private String operation;

    private String parameters;

    public ActRequest(String vin, String ven, String deviceId, String taUUID, String teeUUID) {
        operation = "01";
        ParametersBean parametersBean = new ParametersBean(vin, ven, deviceId, taUUID, teeUUID);
        // encrypt runs inside this toString call, once per request.
        parameters = parametersBean.toString();
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        // As in the other operation bodies, the parameters value is quoted without escaping, so it
        // must contain no double quote or backslash.
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append('}');
        return json.toString();
    }

    public static class ParametersBean {
        private String vin;
        private String ven;
        private String system;
        private String model;
        private String brand;
        private String deviceId;
        private String taUUID;
        private String teeUUID;

        /**
         * Build.VERSION.RELEASE, Build.MODEL and Build.BRAND are read here at construction, so the
         * body describes the device it runs on. Callers supply only the other five values.
         */
        public ParametersBean(String vin, String ven, String deviceId, String taUUID, String teeUUID
        ) {
            this.vin = vin;
            this.ven = ven;
            this.system = Build.VERSION.RELEASE;
            this.model = Build.MODEL;
            this.brand = Build.BRAND;
            this.deviceId = deviceId;
            this.taUUID = taUUID;
            this.teeUUID = teeUUID;
        }

        @Override
        public String toString() {
            // Keys are written in a fixed order: vin, ven, system, model, brand, deviceId, taUUID,
            // teeUUID. Each value is quoted, and a null argument appears as "null".
            final StringBuilder json = new StringBuilder("{");
            json.append("\"vin\":\"").append(this.vin).append('\"');
            json.append(',');
            json.append("\"ven\":\"").append(this.ven).append('\"');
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
            json.append('}');
            // Hands back the encrypt output rather than the JSON built above.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
