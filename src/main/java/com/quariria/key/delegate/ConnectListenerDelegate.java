/*
 * Process-wide holder for the app's VehicleConnectListener; until one is set, getListener logs an
 * error and hands out a default listener.
 */
package com.quariria.key.delegate;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.listener.VehicleConnectListener;

public final class ConnectListenerDelegate {
    private VehicleConnectListener listener;

    public static ConnectListenerDelegate getInstance() {
        return ConnectListenerDelegate.Holder.INSTANCE;
    }

    public final void setListener(VehicleConnectListener listener) {
        // Passing null restores the fallback path.
        this.listener = listener;
    }

    public final VehicleConnectListener getListener() {
        if (listener == null) {
            LogUtils.e("ConnectGlobalDelegate","App should set VehicleConnectLister");
            // A new default each call, so nothing set on it carries over to the next call.
            return new VehicleConnectListener();
        }
        return listener;
    }
    

    static final class Holder {
        private static final ConnectListenerDelegate INSTANCE = new ConnectListenerDelegate();

        Holder() {
        }
    }
}
