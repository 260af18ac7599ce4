package com.quariria.key.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quariria.key.ble.bean.BleWholeProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Test helper: a car on Robolectric's Bluetooth shadows. It offers the key service (FFF0: write
 * FFF1, notify FFF2) and the pairing-status service (FFE0: FFE1 = 0x81, bonded), records every
 * frame the phone writes and pushes frames back on FFF2.
 */
public final class TestCar {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID PAIR_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID PAIR = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** Every frame written to FFF1, in order */
    public final List<byte[]> writes = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private short messageId = 1;

    /**
     * Turns Bluetooth on, declares BLE and makes a bonded car that the system already has
     * GATT-connected (so the SDK connects directly, without a scan).
     */
    public TestCar(Context context, String mac) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        shadowOf(device).setGattConnectionInterceptor(this::onGatt);
    }

    private void onGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService key = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        key.addCharacteristic(write);
        key.addCharacteristic(notify);
        BluetoothGattService pairing = new BluetoothGattService(PAIR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic pair = new BluetoothGattCharacteristic(PAIR,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        pair.setValue(new byte[]{(byte) 0x81});
        pair.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        pairing.addCharacteristic(pair);
        shadowOf(gatt).addDiscoverableService(key);
        shadowOf(gatt).addDiscoverableService(pairing);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).allowCharacteristicNotification(pair);
        final BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Recorder(phone));
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    /** The last frame the phone wrote */
    public byte[] lastWrite() {
        return writes.isEmpty() ? null : writes.get(writes.size() - 1);
    }

    /** Sends a frame to the phone on FFF2 and lets the main looper run */
    public void push(byte[] frame) {
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A car frame (12-byte header): channel, whole-packet flag, length - 6, the car's own message
     * id, the serial of the answered request, result, res, reason, reserved, body.
     */
    public byte[] frame(byte channel, short answerSerial, int result, int reason, byte[] body) {
        byte[] frame = new byte[BleWholeProtocol.RECEIVE_HEADER_LENGTH + body.length];
        frame[0] = channel;
        frame[1] = BleWholeProtocol.FLAG_WHOLE;
        int length = frame.length - 6;
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        short id = messageId++;
        frame[4] = (byte) (id >> 8);
        frame[5] = (byte) id;
        frame[6] = (byte) (answerSerial >> 8);
        frame[7] = (byte) answerSerial;
        frame[8] = (byte) result;
        frame[10] = (byte) reason;
        System.arraycopy(body, 0, frame, BleWholeProtocol.RECEIVE_HEADER_LENGTH, body.length);
        return frame;
    }

    /** The serial a phone frame carries (header bytes 4-5) */
    public static short serialOf(byte[] phoneFrame) {
        return (short) (((phoneFrame[4] & 0xFF) << 8) | (phoneFrame[5] & 0xFF));
    }

    /** Records the phone's writes and hands every callback to the phone's GATT callback */
    private final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Recorder(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            writes.add(c.getValue().clone());
            phone.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            phone.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            phone.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            phone.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            phone.onCharacteristicChanged(g, c, value);
        }
    }
}
