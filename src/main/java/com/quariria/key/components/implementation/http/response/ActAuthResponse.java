package com.quariria.key.components.implementation.http.response;

/**
 * Answer of the activation auth (op 02); resData decrypts to {"signature":"<hex>"}.
 */
public class ActAuthResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ResponseData {

        public static class ResDataBean {
            private String signature;

            public String getSignature() {
                return signature;
            }
        }
    }
}
