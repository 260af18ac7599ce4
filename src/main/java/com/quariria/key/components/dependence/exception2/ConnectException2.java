/*
 * Connection failure that carries the BluetoothGatt handle and its raw status. It shares code 101
 * and its message with GattException, so only the type and the toString output tell them apart.
 */
package com.quariria.key.components.dependence.exception2;

import android.bluetooth.BluetoothGatt;

public final class ConnectException2 extends BleException {
    private int gattStatus;
    private BluetoothGatt gatt;
    public ConnectException2(BluetoothGatt gatt, int gattStatus) {
        super(101, "Gatt Exception Occurred! ");
        this.gatt = gatt;
        this.gattStatus = gattStatus;
    }
    @Override
    public final String toString() {
        return "ConnectException{" +
                "gattStatus=" + gattStatus +
                ", bluetoothGatt="+gatt+
                "} " + super.toString();
    }
}
