package com.quariria.fundrive.api;

import com.quariria.fundrive.datasource.network.response.CheckErrorCodeFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class IoMainSchedulerTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Every response has its error code checked in map before the subscribe and observe
        // schedulers are applied.
        return upstream.map(new CheckErrorCodeFunction<>()).subscribeOn(io.reactivex.b0.a_2.b())
                .observeOn(io.reactivex.w.b.a_2.a());
    }
}
