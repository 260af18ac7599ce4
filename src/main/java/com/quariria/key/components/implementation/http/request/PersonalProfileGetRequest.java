package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.request.bean.VinBean;

/**
 * Operation "70": reads the user's personalisation bits for the vehicle ({"parameter":"1101..."}).
 */
public class PersonalProfileGetRequest extends BaseRequest {

    public PersonalProfileGetRequest(String vin) {
        super();
        setParameters(encryptParameter(new VinBean(vin)));
    }

    @Override
    protected String initOperation() {
        return "70";
    }
}
