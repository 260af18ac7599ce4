/*
 * Builds the operation "96" body for a vin. The constructor writes {"vin":"..."} by hand, runs it
 * through encrypt and keeps the result. toString serializes operation and parameters with Gson.
 */
package com.quariria.key.components.implementation.http.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.dkta.ResponseDecryptor;

public class GetVehicleModelRequest {

    private String operation;

    private String parameters;

    public GetVehicleModelRequest(@NonNull String vin) {
        operation = "96";
        final StringBuilder vinBuilder = new StringBuilder("{");
        vinBuilder.append("\"vin\":\"").append(vin).append('\"');
        vinBuilder.append('}');
        parameters = ResponseDecryptor.getInstance().encrypt(vinBuilder.toString());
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
