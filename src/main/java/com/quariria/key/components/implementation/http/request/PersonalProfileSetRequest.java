package com.quariria.key.components.implementation.http.request;

/**
 * Operation "71": stores the user's personalisation bits for the vehicle; the server answers with
 * the bits it now holds.
 */
public class PersonalProfileSetRequest extends BaseRequest {

    public PersonalProfileSetRequest(String vin, String parameter) {
        super();
        ParametersBean bean = new ParametersBean();
        bean.vin = vin;
        bean.parameter = parameter;
        setParameters(encryptParameter(bean));
    }

    @Override
    protected String initOperation() {
        return "71";
    }

    static class ParametersBean {
        String vin;
        String parameter;
    }
}
