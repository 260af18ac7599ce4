package com.quariria.key.components.implementation.http.response;

/**
 * Answer of the virtual key code server: {"code":0,"data":{"code":"<virtual code>"}}, not
 * encrypted.
 */
public class VirtualCodeResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
