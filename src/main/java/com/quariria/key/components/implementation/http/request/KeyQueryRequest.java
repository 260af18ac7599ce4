/*
 * Builds an operation "99" body for a vin, sharing its code and layout with KeyOwnedRequest. The
 * nested bean writes {"vin":"..."} and returns it run through encrypt, and the constructor keeps
 * that text. toString places it beside the operation code.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.dkta.ResponseDecryptor;

public class KeyQueryRequest {
    private String operation;
    private String parameters;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /***
     * @param vin vin码
     */
    public KeyQueryRequest(String vin) {
        operation = "99";
        ParametersBean parametersBean = new ParametersBean();
        parametersBean.setVin(vin);
        // The bean's toString is called once here. Replacing parameters later through the setter
        // skips encrypt.
        parameters = parametersBean.toString();
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        // Inserted between quotes without escaping, so valid output needs a parameters text free
        // of double quotes and backslashes.
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append('}');
        return json.toString();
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
            // Hands back encrypt output, not JSON; a null vin becomes the text "null" inside it.
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
