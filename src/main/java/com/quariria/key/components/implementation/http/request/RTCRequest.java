package com.quariria.key.components.implementation.http.request;

/**
 * Operation "51": asks for the RTC frame to write to the vehicle. random and time come from the
 * vehicle for RTC calibration type 3 and are "" otherwise.
 */
public class RTCRequest extends BaseRequest {

    public RTCRequest(String vin, String random, String time) {
        super();
        ParametersBean bean = new ParametersBean();
        bean.vin = vin;
        bean.random = random;
        bean.time = time;
        setParameters(encryptParameter(bean));
    }

    @Override
    protected String initOperation() {
        return "51";
    }

    static class ParametersBean {
        String vin;
        String random;
        String time;
    }
}
