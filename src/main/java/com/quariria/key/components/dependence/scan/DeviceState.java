/*
 * Holds an integer device state fixed at construction, plus a connected flag that starts false and
 * can be changed.
 */
package com.quariria.key.components.dependence.scan;

public final class DeviceState {
    private int state;
    private boolean connected;

    public DeviceState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }
}
