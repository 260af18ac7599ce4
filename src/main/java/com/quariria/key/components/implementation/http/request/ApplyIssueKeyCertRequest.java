/*
 * Sends operation "62" with a CertApplyIssueBean holding the vin, the device CSR and the vehicle
 * CSR. The constructor serializes the bean with Gson and passes it through
 * BaseRequest.encryptParameter. If that step throws, parameters becomes the empty string.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.http.bean.CertApplyIssueBean;

public class ApplyIssueKeyCertRequest extends BaseRequest {

    public ApplyIssueKeyCertRequest(String deviceCsr, String vin, String vehicleCsr) {
        super();
        CertApplyIssueBean certApplyIssueBean = new CertApplyIssueBean()
                .setVin(vin)
                .setDeviceCsr(deviceCsr)
                .setVehicleCsr(vehicleCsr);
        setParameters(encryptParameter(certApplyIssueBean));
    }

    @Override
    protected String initOperation() {
        return "62";
    }
}
