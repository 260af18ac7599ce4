/*
 * GATT failure that holds only the status integer and reuses code 101. toString prints the status
 * before the base code and description.
 */
package com.quariria.key.components.dependence.exception2;

public final class GattException extends BleException {
    private int gattStatus;

    public GattException(int gattStatus) {
        super(101, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    @Override
    public final String toString() {
        return "GattException{" +
                "gattStatus=" + gattStatus +
                "} " + super.toString();
    }
}
