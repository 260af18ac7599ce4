package com.quariria.key.components.implementation.http.request;

/**
 * Operation "80", posted to the virtual key code URL given in the init extras: asks for the code
 * sent to the vehicle with a multi-calibration.
 */
public class VirtualCodeRequest extends BaseRequest {

    public VirtualCodeRequest(String vin, String keyId) {
        super();
        ParametersBean bean = new ParametersBean();
        bean.vin = vin;
        bean.keyId = keyId;
        setParameters(encryptParameter(bean));
    }

    @Override
    protected String initOperation() {
        return "80";
    }

    static class ParametersBean {
        String vin;
        String keyId;
    }
}
