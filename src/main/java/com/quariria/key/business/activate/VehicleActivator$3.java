package com.quariria.key.business.activate;

import com.quariria.key.exception.QuaririaException;

/**
 * Adapts the precheck or server result to the caller's enabled-state callback.
 */
final class VehicleActivator$3 extends ActivateHelper.ResultCallback {
    private VehicleActivator activator;

    VehicleActivator$3(VehicleActivator activator) {
        this.activator = activator;
    }

    @Override
    public final void onEnabledStateResult(boolean isSuc, boolean isEnabled, QuaririaException e) {
        if (isSuc) {
            // On success, an enabled vehicle is reported as 0 and a vehicle that is not enabled as
            // 1.
            this.activator.callbackHolder.getInternalEnabledStateCallback().onSuccess(!isEnabled ? 1 : 0);
        } else {
            this.activator.callbackHolder.getInternalEnabledStateCallback().onError(e);
        }

    }
}
