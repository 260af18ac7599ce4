package com.quariria.key.components.implementation.http.request;

import com.quariria.key.model.config.SharedKeyKpreBean;

/**
 * Operation "14". The encrypted parameters carry the shared key's id (KeyQueryManager.downloadKey
 * passes the keyId); the answer names the kpre and the vin.
 */
public class DownloadSharedKeyKpreRequest extends BaseRequest {

    public DownloadSharedKeyKpreRequest(String keyId) {
        super();
        SharedKeyKpreBean sharedKeyKpreBean = new SharedKeyKpreBean().setKeyId(keyId);
        // On failure the parameters become "".
        setParameters(encryptParameter(sharedKeyKpreBean));
    }

    @Override
    protected String initOperation() {
        return "14";
    }

}
