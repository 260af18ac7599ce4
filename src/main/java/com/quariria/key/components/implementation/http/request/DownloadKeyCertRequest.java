/*
 * Sends operation "64" carrying the vin and device CSR in a CertApplyIssueBean. Unlike operation
 * "62", no vehicle CSR is set on the bean. The constructor produces parameters through
 * encryptParameter.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.CertApplyIssueBean;

public class DownloadKeyCertRequest extends BaseRequest {

    public DownloadKeyCertRequest(String vin, String deviceCsr) {
        super();
        CertApplyIssueBean certApplyIssueBean = new CertApplyIssueBean()
                .setVin(vin)
                .setDeviceCsr(deviceCsr);
        setParameters(encryptParameter(certApplyIssueBean));
    }

    @Override
    protected String initOperation() {
        return "64";
    }

}
