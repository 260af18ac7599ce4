package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.StatusBean;

/**
 * Answer of the key cancel (op 05); resData decrypts to {"status":1} when the key was cancelled.
 */
public class KeyCancelResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ResponseData {

        public static class ResDataBean extends StatusBean {
        }
    }
}
