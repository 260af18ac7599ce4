/*
 * Builds the request body for operation "02" from a vin and a data string. The constructor fills a
 * nested ParametersBean, whose toString writes {"vin":...,"data":...} and returns that text run
 * through ResponseDecryptor's encrypt. The outer toString then wraps the result as
 * {"operation":...,"parameters":...}. The parameters text is fixed once at construction, and the
 * setters only replace fields afterwards.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.dkta.ResponseDecryptor;

public class ActAuthRequest {
    private String operation;
    private String parameters;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public ActAuthRequest(String vin, String data) {
        operation = "02";
        ParametersBean bean = new ParametersBean();
        bean.setVin(vin);
        bean.setData(data);
        // The bean's toString is where encrypt runs, so this call is the one point where the
        // nested JSON becomes the value that is stored.
        parameters = bean.toString();
    }

    @Override
    public String toString() {
        final StringBuilder json = new StringBuilder("{");
        json.append("\"operation\":\"").append(operation).append('\"');
        json.append(',');
        // parameters is placed between quotes as is, so the body is valid JSON only while that
        // text holds no double quote or backslash.
        json.append("\"parameters\":\"").append(parameters).append('\"');
        json.append('}');
        return json.toString();
    }

    public static class ParametersBean {
        private String vin;
        private String data;

        public void setVin(String vin) {
            this.vin = vin;
        }

        public void setData(String data) {
            this.data = data;
        }

        public ParametersBean(
        ) {
        }

        @Override
        public String toString() {
            final StringBuilder json = new StringBuilder("{");
            json.append("\"vin\":\"").append(this.vin).append('\"');
            json.append(',');
            json.append("\"data\":\"").append(this.data).append('\"');
            json.append('}');
            // Returns the encrypt output, not the JSON, so any toString call on a bean yields the
            // transformed text. A null vin or data is written as the word null inside quotes, for
            // example "vin":"null".
            return ResponseDecryptor.getInstance().encrypt(json.toString());
        }
    }
}
