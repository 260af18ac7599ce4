/*
 * RxJava map step that passes values through unchanged, but throws ApiException with the response
 * code and message when an HttpResponse reports failure, so the stream ends in an error
 * downstream.
 */
package com.quariria.fundrive.datasource.network.response;

import com.quariria.library.network.exception.ApiException;

import io.reactivex.functions.Function;

public class CheckErrorCodeFunction<T> implements Function<T, T> {

    @Override
    public T apply(T t) throws Exception {

        if (t instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) t;
            if (!httpResponse.isSucceed()) {
                throw new ApiException(httpResponse.getCode(), httpResponse.getMsg());
            }
        }
        return t;
    }

}
