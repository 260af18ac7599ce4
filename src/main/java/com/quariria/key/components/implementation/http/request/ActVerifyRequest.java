package com.quariria.key.components.implementation.http.request;

import android.os.Build;
import android.support.annotation.NonNull;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.dkta.ResponseDecryptor;

/**
 * Request with operation code "03". It has the same shape as the "01" request, but sends data in
 * place of ven and adds activeType.
 */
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
        // The parameters are encrypted once here. A later setParameters call replaces them, and
        // toString prints whatever is current.
        parameters = parametersBean.toString();
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder vin = new StringBuilder("{");
        vin.append("\"operation\":\"").append(operation).append('\"');
        vin.append(',');
        vin.append("\"parameters\":\"").append(parameters).append('\"');
        vin.append('}');
        return vin.toString();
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

            // This is read once, so a later change to the SDK activate type does not affect an
            // existing bean.
            this.activeType = getSDKActiveType();
        }

        /**
         * An SDKConfigManager activate type of 1 maps to 2. Every other value, including 0, maps
         * to 1.
         */
        private int getSDKActiveType() {
            return SDKConfigManager.getActivateType() == 1 ? 2 : 1;
        }

        @NonNull
        @Override
        public String toString() {
            final StringBuilder vin = new StringBuilder("{");
            vin.append("\"vin\":\"").append(this.vin).append('\"');
            vin.append(',');
            vin.append("\"data\":\"").append(this.data).append('\"');
            vin.append(',');
            vin.append("\"system\":\"").append(this.system).append('\"');
            vin.append(',');
            vin.append("\"model\":\"").append(this.model).append('\"');
            vin.append(',');
            vin.append("\"brand\":\"").append(this.brand).append('\"');
            vin.append(',');
            vin.append("\"deviceId\":\"").append(this.deviceId).append('\"');
            vin.append(',');
            vin.append("\"taUUID\":\"").append(this.taUUID).append('\"');
            vin.append(',');
            vin.append("\"teeUUID\":\"").append(this.teeUUID).append('\"');
            vin.append(',');
            // activeType goes out as a quoted string, for example "activeType":"2", not as a JSON
            // number.
            vin.append("\"activeType\":\"").append(activeType).append('\"');
            vin.append('}');
            return ResponseDecryptor.getInstance().encrypt(vin.toString());
        }
    }
}
