/*
 * Sends operation "13" whose only parameter is the vin. It is wrapped in a KpreBean and passed
 * through encryptParameter when the request is built.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.KpreBean;

public class DownloadKpreRequest extends BaseRequest {

    public DownloadKpreRequest(String vin) {
        super();
        KpreBean kpreBean = new KpreBean()
                .setVin(vin);
        setParameters(encryptParameter(kpreBean));
    }

    @Override
    protected String initOperation() {
        return "13";
    }

}
