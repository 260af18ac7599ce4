package com.quariria.key.components.implementation.http.request;

/**
 * Operation "40": replaces the account's mobile number; vcode is the verification code the user
 * received. {"status":1} means replaced.
 */
public class RepAccountRequest extends BaseRequest {

    public RepAccountRequest(String mobileNo, String vcode) {
        super();
        ParametersBean bean = new ParametersBean();
        bean.mobileNo = mobileNo;
        bean.vcode = vcode;
        setParameters(encryptParameter(bean));
    }

    @Override
    protected String initOperation() {
        return "40";
    }

    static class ParametersBean {
        String mobileNo;
        String vcode;
    }
}
