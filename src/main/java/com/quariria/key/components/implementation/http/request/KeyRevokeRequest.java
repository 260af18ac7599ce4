/*
 * Builds the operation "11" body for revoking a key. ParametersBean writes only {"keyId":...} and
 * returns it run through encrypt, while PublicDataBean writes vin and keyId as plain JSON.
 * toString quotes the first and embeds the second as an object. The vin is thus sent only in
 * publicData, and the keyId in both parts.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.dkta.ResponseDecryptor;

public class KeyRevokeRequest {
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

    public KeyRevokeRequest(String keyId, String vin) {
        operation = "11";
        ParametersBean parametersBean = new ParametersBean();
        parametersBean.setKeyId(keyId);
        // The encrypt output is stored once; the outer toString does not rerun it.
        this.parameters = parametersBean.toString();

        PublicDataBean publicDataBean = new PublicDataBean();
        publicDataBean.setVin(vin);
        publicDataBean.setKeyId(keyId);
        this.publicData = publicDataBean;
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append(',');
        // Appended unquoted because the bean already yields an object; a null publicData writes
        // null.
        json.append("\"publicData\":").append(publicData);
        json.append('}');
        return json.toString();
    }

    public static class PublicDataBean {
        private String keyId;
        private String vin;

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            // Always writes vin first, then keyId, whatever order the setters were called in. The
            // result is not passed through encrypt.
            json.append("\"vin\":\"").append(this.vin).append('\"');
            json.append(',');
            json.append("\"keyId\":\"").append(this.keyId).append('\"');
            json.append('}');
            return json.toString();
        }
    }

    public static class ParametersBean {
        private String keyId;

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public ParametersBean(
        ) {
        }

        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            json.append("\"keyId\":\"").append(this.keyId).append('\"');
            json.append('}');
            // Returns the encrypt output; a null keyId is written as "null" before that step.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
