/*
 * Stands in for the car's side of a GATT link: Robolectric's BluetoothGatt shadow answers the phone's
 * own GATT calls, and this subclass hands every write, MTU request and disconnect on to the stand-in car
 * of that device (StandInCar), which answers like the car's key module. Registered for every run in
 * src/test/resources/robolectric.properties; with no car installed for the address it is the plain shadow.
 */
package com.quariria.stubs.car;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class ShadowCarGatt extends ShadowBluetoothGatt {

    @RealObject
    private BluetoothGatt gatt;

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        boolean written = super.writeCharacteristic(characteristic);
        if (written) {
            StandInCar.onWrite(gatt, characteristic, value);
        }
        return written;
    }

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        int status = super.writeCharacteristic(characteristic, value, writeType);
        if (status == BluetoothStatusCodes.SUCCESS) {
            StandInCar.onWrite(gatt, characteristic, value);
        }
        return status;
    }

    @Implementation
    @Override
    protected boolean requestMtu(int mtu) {
        boolean requested = super.requestMtu(mtu);
        if (requested) {
            StandInCar.onMtu(gatt, mtu);
        }
        return requested;
    }

    @Implementation
    @Override
    protected void disconnect() {
        super.disconnect();
        StandInCar.onDisconnect(gatt);
    }
}
