package com.quariria.key.components.implementation.http.response;

/**
 * Answer of the owned and shared key queries; resData decrypts to
 * {"result":[...],"pageNo":..,"pageSize":..,"totalCount":..}.
 */
public class KeySharedQuerryResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ResponseData {
    }
}
