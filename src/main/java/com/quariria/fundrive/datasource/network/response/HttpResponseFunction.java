/*
 * RxJava map step that unwraps an HttpResponse into its data payload.
 */
package com.quariria.fundrive.datasource.network.response;

import io.reactivex.functions.Function;

public class HttpResponseFunction<T> implements Function<HttpResponse<T>, T> {
    @Override
    public T apply(HttpResponse<T> response) {
        return response.getData();
    }
}
