/*
 * Operation "36". parameters stays null until setVin wraps the vin in a VinBean, serializes it
 * with Gson and runs it through encrypt.
 */
package com.quariria.key.components.implementation.http.request;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.http.request.bean.VinBean;
import com.quariria.key.dkta.ResponseDecryptor;

public class ApprovedKeyListRequest extends BaseRequest {

    public void setVin(String vin) {
        // Calls encrypt directly rather than through encryptParameter, so an exception here
        // reaches the caller instead of becoming an empty string.
        setParameters(ResponseDecryptor.getInstance().encrypt(new Gson().toJson(new VinBean(vin))));
    }

    @Override
    protected String initOperation() {
        return "36";
    }
}
