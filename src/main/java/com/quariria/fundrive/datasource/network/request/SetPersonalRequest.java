/*
 * Pairs a vin with a parameters string. The constructor builds that string by wrapping vin and
 * parameter in an EncryptedRecord and keeping its toString result instead of the raw parameter.
 */
package com.quariria.fundrive.datasource.network.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.fundrive.custom.AesEncryptor;
import com.quariria.fundrive.custom.EncryptedRecord;

public class SetPersonalRequest {
    private String vin;
    private String parameters;

    public SetPersonalRequest(String vin, String parameter) {
        this.parameters = new EncryptedRecord(vin, parameter).toString();
        // The vin itself is stored unchanged beside the wrapped value.
        this.vin = vin;
    }

    public String getParameter() {
        return parameters;
    }

    /**
     * Stores the argument as given, so a value set here does not pass through EncryptedRecord.
     */
    public void setParameter(String parameters) {
        this.parameters = parameters;
    }

    public static class ParametersBean {
        private String vin;
        private String parameter;

        public ParametersBean(String vin, String parameter) {
            this.vin = vin;
            this.parameter = parameter;
        }

        @NonNull
        @Override
        public String toString() {
            // Gson serializes this bean's vin and parameter fields to JSON, and the method returns
            // that JSON encrypted by AesEncryptor.getInstance().
            return AesEncryptor.getInstance().encrypt(new Gson().toJson(this));
        }
    }

}
