package com.quariria.key.callback;

import java.util.Map;

/**
 * How a host that carries the SDK's requests (QuaririaSDKNetworkProxy) hands back the outcome.
 */
public interface QuaririaRequestCallback {

    void onError(Exception error);

    void onSuccess(Map<String, String> headers, String responseContent);
}
