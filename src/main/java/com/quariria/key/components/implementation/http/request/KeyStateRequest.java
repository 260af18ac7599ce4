package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.request.bean.VinBean;

/**
 * Operation "30": the server-side state of the user's key for the vehicle
 * ({"keyId","status","type"}).
 */
public class KeyStateRequest extends BaseRequest {

    public KeyStateRequest(String vin) {
        super();
        setParameters(encryptParameter(new VinBean(vin)));
    }

    @Override
    protected String initOperation() {
        return "30";
    }
}
