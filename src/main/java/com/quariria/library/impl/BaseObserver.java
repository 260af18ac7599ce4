package com.quariria.library.impl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose methods do nothing, so subclasses override only what they need.
 */
public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
