/*
 * Builds the operation "20" body for loading a key. ParametersBean gathers keyId, deviceId, the
 * two UUIDs and the Android release, model and brand, and returns them as JSON run through
 * encrypt. PublicDataBean holds keyId and authCode as plain JSON. toString joins the operation,
 * the quoted parameters text and the publicData object. keyId travels in both parts, authCode only
 * in publicData, and the device details only in parameters.
 */
package com.quariria.key.components.implementation.http.request;

import android.os.Build;

import com.quariria.key.dkta.ResponseDecryptor;

public class KeyLoadRequest {
    private String operation;
    private String parameters;
    private PublicDataBean publicData;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setPublicData(PublicDataBean publicData) {
        this.publicData = publicData;
    }

    public KeyLoadRequest(
            String keyId,
            String authCode,
            String deviceId,
            String taUUID,
            String teeUUID
    ) {
        operation = "20";
        // authCode is not passed on here; it goes only into publicData below.
        ParametersBean parametersBean = new ParametersBean(keyId,
                deviceId,
                taUUID,
                teeUUID);
        // encrypt runs here once. The Build values were read just before, when the bean was made.
        this.parameters = parametersBean.toString();

        PublicDataBean publicDataBean = new PublicDataBean();
        publicDataBean.setKeyId(keyId);
        publicDataBean.setAuthCode(authCode);
        this.publicData = publicDataBean;
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append(',');
        // Appended unquoted as an object; a publicData set to null through the setter writes null.
        json.append("\"publicData\":").append(publicData);
        json.append('}');
        return json.toString();
    }

    public static class PublicDataBean {
        private String keyId;
        private String authCode;

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        /**
         * Plain JSON with keyId then authCode, not passed through encrypt. A null value becomes
         * "null" in quotes.
         */
        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            json.append("\"keyId\":\"").append(this.keyId).append('\"');
            json.append(',');
            json.append("\"authCode\":\"").append(this.authCode).append('\"');
            json.append('}');
            return json.toString();
        }
    }

    public static class ParametersBean {
        private String keyId;

        private String system;
        private String model;
        private String brand;

        private String taUUID;
        private String teeUUID;

        private String deviceId;

        /**
         * Takes every outer constructor argument except authCode. The device description fields
         * come from Build rather than from the caller.
         */
        public ParametersBean(String keyId,
                String deviceId,
                String taUUID,
                String teeUUID
        ) {
            this.keyId = keyId;
            this.deviceId = deviceId;
            this.taUUID = taUUID;
            this.teeUUID = teeUUID;

            this.system = Build.VERSION.RELEASE;
            this.model = Build.MODEL;
            this.brand = Build.BRAND;
        }

        @Override
        public String toString() {
            // Written in the order keyId, system, model, brand, deviceId, taUUID, teeUUID, which
            // differs from the field declaration order. Every value is quoted.
            final StringBuilder json = new StringBuilder("{");
            json.append("\"keyId\":\"").append(this.keyId).append('\"');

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
            // Returns the encrypt output rather than the JSON itself.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
