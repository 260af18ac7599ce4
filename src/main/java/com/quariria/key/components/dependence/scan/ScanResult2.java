/*
 * Parcelable wrapper for one BLE scan hit: the device, the raw advertisement bytes, the signal
 * strength and a timestamp. The accessors derive address, name and bond status from the device,
 * and return null, an empty string or false when there is no device. CREATOR rebuilds an instance
 * by reading the fields back in the order writeToParcel wrote them, so the two must stay in step.
 */
package com.quariria.key.components.dependence.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult2 implements Parcelable {
    public static final Parcelable.Creator<ScanResult2> CREATOR =
            new Parcelable.Creator<ScanResult2>() {
                @Override
                public final ScanResult2 createFromParcel(Parcel source) {
                    return new ScanResult2(source);
                }

                @Override
                public final ScanResult2[] newArray(int size) {
                    return new ScanResult2[size];
                }
            };
    private BluetoothDevice device;
    private byte[] scanRecord;
    private int rssi;
    private long timestamp;
    /**
     * Not set by the public constructor and read by no accessor; it is only carried through the
     * parcel, and getName reads the device instead.
     */
    private String name;

    public ScanResult2(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    public final String getAddress() {
        return (device != null) ? device.getAddress() : null;
    }

    public final void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public final String getName() {
        return (device != null) ? device.getName() : null;
    }

    public final String getDescription() {
        // Joins name and address with no separator; a device whose name is null gives a string
        // that starts with "null".
        return (device != null) ? device.getName() + device.getAddress() : "";
    }

    public final BluetoothDevice getDevice() {
        return device;
    }

    public final boolean isBonded() {
        return device != null && BluetoothDevice.BOND_BONDED == device.getBondState();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.scanRecord);
        dest.writeInt(this.rssi);
        dest.writeLong(this.timestamp);
        dest.writeString(this.name);
    }

    public final byte[] getScanRecord() {
        return scanRecord;
    }

    /**
     * Reads in the same order writeToParcel writes: device, bytes, rssi, timestamp, name.
     * Reordering either side corrupts every field that follows.
     */
    protected ScanResult2(Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.createByteArray();
        this.rssi = in.readInt();
        this.timestamp = in.readLong();
        this.name = in.readString();
    }
}
