/*
 * Builds the operation "05" body for a vin in two parts. ParametersBean writes {"vin":...} and
 * returns it run through encrypt, while PublicDataBean writes the same vin as plain JSON. toString
 * places the first as a quoted string and the second as an embedded object. The vin therefore
 * appears both inside the transformed parameters and readable in publicData. Setters may replace
 * any part after construction.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.dkta.ResponseDecryptor;

public class KeyCancelRequest {
    private String operation;
    private String parameters;
    private PublicDataBean publicData;

    /***
     * @param vin vin码
     */
    public KeyCancelRequest(String vin) {
        operation = "05";
        ParametersBean parametersBean = new ParametersBean();
        parametersBean.setVin(vin);

        // Stores the encrypt output once; the outer toString does not rerun encrypt.
        this.parameters = parametersBean.toString();

        PublicDataBean publicDataBean = new PublicDataBean();
        publicDataBean.setVin(vin);
        this.publicData = publicDataBean;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setPublicData(PublicDataBean publicData) {
        this.publicData = publicData;
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append(',');
        // publicData is appended without quotes because its toString already yields an object.
        // After setPublicData(null), this writes "publicData":null, which is still valid JSON.
        json.append("\"publicData\":").append(publicData);
        json.append('}');
        return json.toString();
    }

    public static class PublicDataBean {
        private String vin;

        public void setVin(String vin) {
            this.vin = vin;
        }

        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            json.append("\"vin\":\"").append(this.vin).append('\"');
            json.append('}');
            // Returns plain JSON, not passed through encrypt, unlike ParametersBean.toString.
            return json.toString();
        }
    }

    public static class ParametersBean {
        private String vin;

        public void setVin(String vin) {
            this.vin = vin;
        }

        public ParametersBean(
        ) {
        }

        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            json.append("\"vin\":\"").append(this.vin).append('\"');
            json.append('}');
            // Returns the encrypt output; a null vin is written as "null" before that step.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
