/*
 * Sends operation "61" whose parameters are an SERootCertIssueBean carrying one CSR. The
 * constructor serializes it with Gson and passes it through encryptParameter, so the request is
 * complete once built.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.SERootCertIssueBean;

public class ApplyIssueSERootCertRequest extends BaseRequest {

    public ApplyIssueSERootCertRequest(String csr) {
        super();
        SERootCertIssueBean seRootCertIssueBean = new SERootCertIssueBean().setCsr(csr);
        setParameters(encryptParameter(seRootCertIssueBean));
    }

    @Override
    protected String initOperation() {
        return "61";
    }
}
