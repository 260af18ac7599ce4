package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.request.bean.VinBean;

/**
 * Operation "04": asks whether the vehicle is activated for this user ({"status":1} = enabled).
 */
public class StateCheckRequest extends BaseRequest {

    public StateCheckRequest(String vin) {
        super();
        setParameters(encryptParameter(new VinBean(vin)));
    }

    @Override
    protected String initOperation() {
        return "04";
    }
}
