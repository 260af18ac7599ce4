/*
 * Builds the operation "110" body from an application id. The constructor writes a one-field JSON
 * object {"appId":"..."} by hand and runs it through encrypt. toString serializes operation and
 * parameters with Gson.
 */
package com.quariria.key.components.implementation.http.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.dkta.ResponseDecryptor;

public class GetStrategyRequest {

    private String operation;

    private String parameters;

    public GetStrategyRequest(String appId) {
        operation = "110";
        final StringBuilder json = new StringBuilder("{");
        // appId is inserted without escaping, and a null appId becomes the text null inside
        // quotes.
        json.append("\"appId\":\"").append(appId).append('\"');
        json.append('}');
        parameters = ResponseDecryptor.getInstance().encrypt(json.toString());
    }

    public String getOperation() {
        return operation;
    }

    public String getParameters() {
        return parameters;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
