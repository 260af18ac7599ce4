/*
 * Lazily creates one shared ActivateComponent with double-checked locking, and as a Multiton
 * subclass hands the base class a fresh VehicleActivator each time it calls generate.
 */
package com.quariria.key.business.activate;

import com.quariria.key.base.Multiton;

public class ActivateComponent extends Multiton {
    /**
     * Declared volatile so that the unlocked first check in getInstance never sees a partly
     * constructed object.
     */
    private static volatile ActivateComponent instance;

    private ActivateComponent() {
    }

    public static ActivateComponent getInstance() {
        if (instance == null) {
            synchronized (ActivateComponent.class) {
                if (instance == null) {
                    instance = new ActivateComponent();
                }
            }

        }
        return instance;
    }

    @Override
    protected Object generate() {
        // A new VehicleActivator is built on every call, so any sharing of instances is decided by
        // the Multiton base class, not here.
        return new VehicleActivator();
    }
}
