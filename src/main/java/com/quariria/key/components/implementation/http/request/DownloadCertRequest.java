/*
 * Sends operation "63" with a SerialNumberBean holding one serial number. The constructor
 * serializes it with Gson and passes it through encryptParameter, which yields "" on failure.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.SerialNumberBean;

public class DownloadCertRequest extends BaseRequest {

    public DownloadCertRequest(String serialNumber) {
        super();
        SerialNumberBean serialNumberBean = new SerialNumberBean().setSerialNumber(serialNumber);
        setParameters(encryptParameter(serialNumberBean));
    }

    @Override
    protected String initOperation() {
        return "63";
    }

}
