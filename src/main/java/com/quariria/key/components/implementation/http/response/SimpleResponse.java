package com.quariria.key.components.implementation.http.response;

/**
 * An answer whose data is {"resData":"<encrypted JSON>"}.
 */
public class SimpleResponse extends BaseResponse {
    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    /**
     * The decrypted resData, or "" when the answer has no data.
     */
    public String getClearJson() {
        return data == null ? "" : data.getClearJson();
    }
}
