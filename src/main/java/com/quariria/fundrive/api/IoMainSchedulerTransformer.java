/*
 * Wraps a request stream so each item passes through CheckErrorCodeFunction, with the work done on
 * the io scheduler and results delivered on the Android main thread.
 */
package com.quariria.fundrive.api;

import com.quariria.fundrive.datasource.network.response.CheckErrorCodeFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IoMainSchedulerTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // map sits before observeOn, so it runs on the io thread.
        return upstream.map(new CheckErrorCodeFunction<>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
