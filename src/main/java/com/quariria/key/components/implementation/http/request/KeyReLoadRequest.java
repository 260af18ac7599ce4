/*
 * Builds the operation "31" body for reloading keys of a vin. ParametersBean combines vin,
 * deviceId and the two UUIDs with the Android release, model and brand read from Build. It writes
 * them as JSON and returns them run through encrypt. The constructor stores that text once, and
 * toString wraps it with the operation code. Unlike the operation "20" load request, it carries a
 * vin instead of a keyId and has no publicData or auth code.
 */
package com.quariria.key.components.implementation.http.request;

import android.os.Build;

import com.quariria.key.dkta.ResponseDecryptor;

public class KeyReLoadRequest {
    private String operation;
    private String parameters;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public KeyReLoadRequest(
            String vin,
            String deviceId,
            String taUUID,
            String teeUUID
    ) {
        operation = "31";
        ParametersBean parametersBean = new ParametersBean(vin,
                deviceId,
                taUUID,
                teeUUID);
        // encrypt runs once here; a later setParameters stores text as given.
        this.parameters = parametersBean.toString();
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        // The parameters text is quoted without escaping, so it must hold no double quote or
        // backslash.
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append('}');
        return json.toString();
    }

    public static class ParametersBean {
        private String vin;

        private String system;
        private String model;
        private String brand;

        private String taUUID;
        private String teeUUID;

        private String deviceId;

        /**
         * The device fields are filled from Build at construction time; callers supply only the
         * vin, the deviceId and the two UUIDs.
         */
        public ParametersBean(
                String vin,
                String deviceId,
                String taUUID,
                String teeUUID
        ) {
            this.vin = vin;
            this.deviceId = deviceId;
            this.taUUID = taUUID;
            this.teeUUID = teeUUID;

            this.system = Build.VERSION.RELEASE;
            this.model = Build.MODEL;
            this.brand = Build.BRAND;
        }

        @Override
        public String toString() {
            // Written in the order vin, system, model, brand, deviceId, taUUID, teeUUID. Each
            // value is quoted, and a null becomes "null".
            final StringBuilder json = new StringBuilder("{");
            json.append("\"vin\":\"").append(this.vin).append('\"');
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
            // Returns the encrypt output rather than the JSON.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
