package com.quariria.key.components.implementation.http.request;

import com.quariria.key.model.config.SharedKeyKpreBean;

/**
 * Operation "14". The encrypted parameters are built from a newly created SharedKeyKpreBean.
 */
public class DownloadSharedKeyKpreRequest extends BaseRequest {

    public DownloadSharedKeyKpreRequest(String vin) {
        super();
        SharedKeyKpreBean sharedKeyKpreBean = new SharedKeyKpreBean();
        // On failure the parameters become "".
        String parameter = encryptParameter(sharedKeyKpreBean);
        setParameters(parameter);
    }

    @Override
    protected String initOperation() {
        return "14";
    }

}
