/*
 * Base for Gson-serialized requests. The constructor asks the subclass for its operation code, and
 * subclasses store the output of encryptParameter in parameters. toString then emits the fields as
 * JSON.
 */
package com.quariria.key.components.implementation.http.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.quariria.key.dkta.ResponseDecryptor;

public abstract class BaseRequest {

    private String operation;

    private String parameters;

    private String publicData;

    public BaseRequest() {
        // initOperation runs before any subclass field initializer or constructor body. It must
        // therefore return a value that depends on no subclass state, such as a constant.
        setOperation(initOperation());
    }

    protected abstract String initOperation();

    /**
     * Serializes the object with Gson, then runs encrypt over the JSON. Any exception from either
     * step is printed and turned into "", so the caller receives an empty string instead of an
     * exception.
     */
    protected String encryptParameter(Object object) {
        String result;
        try {
            result = ResponseDecryptor.getInstance().encrypt(new Gson().toJson(object));
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public String getOperation() {
        return operation;
    }

    public String getParameters() {
        return parameters;
    }

    public String getPublicData() {
        return publicData;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setPublicData(String publicData) {
        this.publicData = publicData;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson writes operation, parameters and publicData, and by default leaves out null fields.
        // So publicData is absent unless setPublicData was given a value.
        return new Gson().toJson(this);
    }
}
