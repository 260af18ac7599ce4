/*
 * Builds operation 65: the serial numbers are wrapped in a SerialNumbersBean, run through
 * encryptParameter into the parameters, and initOperation supplies the code.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.SerialNumbersBean;

import java.util.ArrayList;

/**
 * Operation "65": the state of each certificate serial number ([{"name":serial,"state":n}]).
 */
public class CertStateRequest extends BaseRequest {

    public CertStateRequest(ArrayList<String> serialNumbers) {
        super();
        setParameters(encryptParameter(new SerialNumbersBean().setSerialNumbers(serialNumbers)));
    }

    @Override
    protected String initOperation() {
        return "65";
    }
}
