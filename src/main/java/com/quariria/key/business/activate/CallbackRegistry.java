/*
 * Holds the caller-facing callbacks and exposes fixed internal adapters that forward to them. The
 * activate adapter drops the VIN and passes success or error on to the plain QuaririaCallback. The
 * enabled-state adapter passes key state or error on unchanged. The adapters read the fields on
 * each call, so a callback set after an adapter was handed out still receives later results, and a
 * null field means the result is dropped.
 */
package com.quariria.key.business.activate;

import com.quariria.key.callback.QuaririaActivateCallback;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.exception.QuaririaException;

public final class CallbackRegistry {
    /**
     * Stays null until setCallback is called, and activation results are discarded while it is
     * null.
     */
    private QuaririaCallback callback;
    private QuaririaKeyEnabledStateCallback enabledStateCallback;

    private QuaririaActivateCallback activateCallback;
    private QuaririaKeyEnabledStateCallback internalEnabledStateCallback;

    public CallbackRegistry() {
        // Both adapters are built once in the constructor, so the two getters always return the
        // same objects for a given registry.
        activateCallback = new QuaririaActivateCallback() {
            @Override
            public void onSuccess(String vin) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String vin, QuaririaException e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        };
        internalEnabledStateCallback = new QuaririaKeyEnabledStateCallback() {
            @Override
            public void onSuccess(int keyState) {
                if (null != enabledStateCallback) {
                    enabledStateCallback.onSuccess(keyState);
                }
            }

            @Override
            public void onError(QuaririaException e) {
                if (null != enabledStateCallback) {
                    enabledStateCallback.onError(e);
                }
            }
        };
    }

    public final void setEnabledStateCallback(QuaririaKeyEnabledStateCallback callback) {
        this.enabledStateCallback = callback;
    }

    public final QuaririaActivateCallback getActivateCallback() {
        return activateCallback;
    }

    public final QuaririaKeyEnabledStateCallback getInternalEnabledStateCallback() {
        return internalEnabledStateCallback;
    }

    public final void setCallback(QuaririaCallback callback) {
        this.callback = callback;
    }
}
