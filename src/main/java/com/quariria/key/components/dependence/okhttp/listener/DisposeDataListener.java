package com.quariria.key.components.dependence.okhttp.listener;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;

/**
 * Business-side result of one SDK server request. Both methods are called on the main thread,
 * exactly one of them per request.
 */
public interface DisposeDataListener<T> {

    /**
     * The response carried code 0; the argument is the parsed response class, or the raw body when
     * no class was given.
     */
    void onSuccess(T responseObj);

    /**
     * A transport failure (4000), an unreadable body (3003) or the server's own non-zero code.
     */
    void onFailure(OkHttpException reasonObj);
}
