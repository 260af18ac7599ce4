/*
 * Sends operation "60". The constructor sets only the operation, so parameters stays null, and
 * absent from toString's Gson output, until setCertTypes is called. That method wraps the list in
 * a CertTypesBean and passes it through encryptParameter.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.CertTypesBean;

import java.util.ArrayList;

public class DownloadRootOEMCertRequest extends BaseRequest {

    public DownloadRootOEMCertRequest() {
        super();
    }

    public void setCertTypes(ArrayList<Integer> certTypes) {
        CertTypesBean certTypesBean = new CertTypesBean().setCertTypes(certTypes);
        setParameters(encryptParameter(certTypesBean));
    }

    @Override
    protected String initOperation() {
        return "60";
    }
}
