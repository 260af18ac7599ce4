package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;

/**
 * Answer of the activation verify (op 03); resData decrypts to the owner key.
 */
public class ActVerifyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ResponseData {

        public static class ResDataBean extends DigitalKeyBean {
        }
    }
}
