package com.quariria.key.components.implementation.http.request;

/**
 * Operation "00": signs the SDK in for a user and phone. The server answers with the SDK login
 * token in the Authorization header; the body carries nothing the SDK reads.
 */
public class TokenRequest extends BaseRequest {

    public TokenRequest(String userId, String mobileNo, String deviceId, String taUUID, String teeUUID) {
        super();
        ParametersBean bean = new ParametersBean();
        bean.userId = userId;
        bean.mobileNo = mobileNo;
        bean.deviceId = deviceId;
        bean.taUUID = taUUID;
        bean.teeUUID = teeUUID;
        setParameters(encryptParameter(bean));
    }

    @Override
    protected String initOperation() {
        return "00";
    }

    static class ParametersBean {
        String userId;
        String mobileNo;
        String deviceId;
        String taUUID;
        String teeUUID;
    }
}
