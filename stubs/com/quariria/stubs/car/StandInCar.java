/*
 * Stands in for the car: the vehicle's BLE key module (a peripheral), set up through Robolectric's
 * Bluetooth shadows. install(vin, mac) switches the phone's adapter on, declares BLE, grants the
 * Bluetooth and location permissions and adds the car as a bonded device; when the SDK connects, the car
 * offers services FFF0 (write FFF1, notify FFF2) and FFE0 (pairing state FFE1 = 0x81) with their 0x2902
 * descriptors and comes up. ShadowCarGatt hands it every frame the phone writes; it answers with the
 * frames of the key protocol: handshake, AES auth and session, RTC random and set, the phone's advertising
 * random, vehicle commands
 * (result and reason), calibration (0x5A, then 0xF3), and its vehicle status on the vehicle-info channel
 * when its operator pushes it. Channels, offsets and result values are the SDK's own (request and response
 * annotations, BleWholeProtocol, BleInformationResponse, BleBaseResponse), so both sides agree.
 * The car cannot read what the phone's TA encrypts (it holds no key), so a vehicle command is answered
 * by the car's condition: success, or the refusal its operator set (refuseCommands).
 */
package com.quariria.stubs.car;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleAuthResponse;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.ble.bean.recv.BleSessionResponse;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.recv.BleWriteRandomResponse;
import com.quariria.key.ble.bean.send.BleAuthRequest;
import com.quariria.key.ble.bean.send.BleGetRTCRandomRequest;
import com.quariria.key.ble.bean.send.BleInformationRequest;
import com.quariria.key.ble.bean.send.BleSessionRequest;
import com.quariria.key.ble.bean.send.BleSetRTCRequest;
import com.quariria.key.ble.bean.send.BleVehicleControlRequest;
import com.quariria.key.ble.bean.send.BleWriteRandomRequest;
import com.quariria.key.ble.transfer.worker.ResponseRunnable;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.config.SDKConfigManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class StandInCar {

    private static final String TAG = "StandInCar";

    /** Value of the pairing-state characteristic FFE1: bonded */
    public static final byte PAIR_STATE_BONDED = (byte) 0x81;
    /** Auth refusal reason that asks the phone to set the car's clock (AesAuthHelper retries on it) */
    public static final int REASON_CLOCK_NOT_SET = 70;
    /** Attributes announced in the handshake: no advertising, no locating, no profile sync, RTC with the car's random */
    public static final int ADVERTISING_TYPE = 1;
    public static final int LOCATION_TYPE = 1;
    public static final int PERSONALIZATION_TYPE = 1;
    public static final int RTC_CALIBRATION_TYPE = 3;
    /** Status layout: [0] locked, [1] open doors (bit per door), [2] open windows, [3] power on, [4..7] km, [8] fuel % */
    public static final int STATUS_LOCKED = 0;
    public static final int STATUS_DOORS = 1;
    public static final int STATUS_WINDOWS = 2;
    public static final int STATUS_POWER = 3;
    public static final int STATUS_MILEAGE = 4;
    public static final int STATUS_FUEL = 8;
    public static final int STATUS_LENGTH = 9;

    private static final int DEFAULT_MTU = 23;
    private static final int ATT_OVERHEAD = 3;
    private static final int CHALLENGE_LENGTH = 16;
    private static final int RTC_SECONDS_LENGTH = 4;

    private static final Map<String, StandInCar> CARS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String vin;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UUID writeUuid = UUID.fromString(SDKConfigManager.getBleCharacteristicWriteUUID());
    private final UUID notifyUuid = UUID.fromString(SDKConfigManager.getBleCharacteristicNotifyUUID());
    private final UUID serviceUuid = UUID.fromString(SDKConfigManager.getBleServiceUUID());

    /** The car's own GATT (communication) version, announced in the handshake */
    private final int gattVersion = 0;
    private BluetoothGatt gatt;
    private int mtu = DEFAULT_MTU;
    private boolean sessionUp;
    private short messageId;
    private final Map<Short, ByteArrayOutputStream> partial = new HashMap<>();

    private long clockOffsetSeconds;
    private boolean clockSet = true;
    private int commandResult = BleBaseResponse.RESULT_OK;
    private int commandReason;
    private boolean calibrating;
    private final byte[] status = new byte[STATUS_LENGTH];
    private int commandsAnswered;

    private StandInCar(String vin, BluetoothDevice device) {
        this.vin = vin;
        this.device = device;
        status[STATUS_LOCKED] = 1;
        putInt(status, STATUS_MILEAGE, 12345);
        status[STATUS_FUEL] = 60;
    }

    /**
     * Brings a car up next to the phone: adapter on, BLE declared, permissions granted, the car bonded and
     * ready to take a GATT connection. Installing the same address again replaces the car.
     *
     * @param vin the car's VIN (its name ends in the VIN's last six characters)
     * @param mac the car's Bluetooth address, upper case with colons
     */
    public static StandInCar install(String vin, String mac) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);

        BluetoothDevice device = adapter.getRemoteDevice(mac);
        String name = SDKConfigManager.getBlePeripheralPrefix() + vin.substring(Math.max(0, vin.length() - 6));
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);

        final StandInCar car = new StandInCar(vin, device);
        shadowOf(device).setGattConnectionInterceptor(car::onGattConnection);
        synchronized (CARS) {
            CARS.put(key(mac), car);
        }
        Log.i(TAG, "car " + name + " (" + mac + ") is up");
        return car;
    }

    /**
     * @return the car installed at this address, or null
     */
    public static StandInCar find(String mac) {
        synchronized (CARS) {
            return CARS.get(key(mac));
        }
    }

    public String getVin() {
        return vin;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * @return whether a phone is connected and has opened a session with the car
     */
    public boolean isSessionUp() {
        return sessionUp;
    }

    /**
     * @return how many vehicle commands the car has answered
     */
    public int getCommandsAnswered() {
        return commandsAnswered;
    }

    /**
     * The car refuses the following vehicle commands: result 2 (conditions not met) or 3 (failed),
     * with the car's reason code.
     */
    public void refuseCommands(int result, int reason) {
        commandResult = result;
        commandReason = reason;
    }

    /**
     * The car carries out the following vehicle commands (result 0).
     */
    public void acceptCommands() {
        commandResult = BleBaseResponse.RESULT_OK;
        commandReason = 0;
    }

    /**
     * Calibration started at the car: the next frame on the vehicle channel is answered as calibration,
     * first acknowledged (0x5A), then done (0xF3).
     */
    public void startCalibration() {
        calibrating = true;
    }

    /**
     * The car's clock is lost: auth is refused with REASON_CLOCK_NOT_SET until the phone sets it (RTC).
     */
    public void loseClock() {
        clockSet = false;
    }

    /**
     * Sets one byte of the car's status (STATUS_* offsets) and pushes the status if a session is up.
     */
    public void setStatus(int offset, int value) {
        status[offset] = (byte) value;
        if (sessionUp) {
            pushStatus();
        }
    }

    /**
     * Sends the car's status on the vehicle-info channel (unsolicited).
     */
    public void pushStatus() {
        send(channelOf(BleVehicleInfoResponse.class), (short) 0, BleBaseResponse.RESULT_OK, 0, status.clone());
    }

    /**
     * The link is lost from the car's side (the car drives away or is switched off).
     */
    public void dropLink() {
        final BluetoothGatt current = gatt;
        if (current == null) {
            return;
        }
        closeSession();
        gatt = null;
        shadowOf(current).notifyDisconnection(device.getAddress());
    }

    // ---------------------- GATT ----------------------

    private void onGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService main = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(configDescriptor());
        main.addCharacteristic(write);
        main.addCharacteristic(notify);

        BluetoothGattService pairing = new BluetoothGattService(
                UUID.fromString(SDKConfigManager.getBlePairStatusServiceUuid()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic pairState = new BluetoothGattCharacteristic(
                UUID.fromString(SDKConfigManager.getBlePairStatusCharacteristicUuid()),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        pairState.setValue(new byte[]{PAIR_STATE_BONDED});
        pairState.addDescriptor(configDescriptor());
        pairing.addCharacteristic(pairState);

        shadow.addDiscoverableService(main);
        shadow.addDiscoverableService(pairing);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(pairState);
        gatt = newGatt;
        mtu = DEFAULT_MTU;
        closeSession();
        shadow.notifyConnection(device.getAddress());
    }

    private static BluetoothGattDescriptor configDescriptor() {
        return new BluetoothGattDescriptor(UUID.fromString(SDKConfigManager.BLE_CHARACTERISTIC_DESCRIPTOR_UUID),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    }

    static void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        StandInCar car = carOf(gatt);
        if (car != null && value != null && characteristic.getUuid().equals(car.writeUuid)) {
            car.receive(value.clone());
        }
    }

    static void onMtu(BluetoothGatt gatt, int mtu) {
        StandInCar car = carOf(gatt);
        if (car != null) {
            car.mtu = mtu;
        }
    }

    static void onDisconnect(BluetoothGatt gatt) {
        StandInCar car = carOf(gatt);
        if (car != null) {
            car.closeSession();
            car.gatt = null;
        }
    }

    private static StandInCar carOf(BluetoothGatt gatt) {
        StandInCar car = gatt == null ? null : find(gatt.getDevice().getAddress());
        return car != null && car.gatt == gatt ? car : null;
    }

    private void closeSession() {
        sessionUp = false;
        partial.clear();
    }

    // ---------------------- frames from the phone ----------------------

    /**
     * Joins the packets of one message (6-byte header; 0xA1 whole, else first N-0x10, then N-1 ... 1,
     * all with the same serial) and handles the message.
     */
    private void receive(byte[] packet) {
        if (packet.length < BleWholeProtocol.SEND_HEADER_LENGTH) {
            return;
        }
        byte channel = packet[BleWholeProtocol.OFFSET_CHANNEL];
        int flag = packet[BleWholeProtocol.OFFSET_FLAG] & 0xFF;
        short serial = getShort(packet, BleWholeProtocol.OFFSET_SERIAL);
        byte[] body = Arrays.copyOfRange(packet, BleWholeProtocol.SEND_HEADER_LENGTH, packet.length);
        if (flag == (BleWholeProtocol.FLAG_WHOLE & 0xFF)) {
            handle(channel, serial, body);
        } else if (flag > 0xF0) {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            message.write(body, 0, body.length);
            partial.put(serial, message);
        } else {
            ByteArrayOutputStream message = partial.get(serial);
            if (message == null) {
                return;
            }
            message.write(body, 0, body.length);
            if (flag == 1) {
                partial.remove(serial);
                handle(channel, serial, message.toByteArray());
            }
        }
    }

    private void handle(byte channel, short serial, byte[] body) {
        if (channel == channelOf(BleInformationRequest.class)) {
            answer(serial, BleInformationResponse.class, BleBaseResponse.RESULT_OK, 0, information(body));
        } else if (channel == channelOf(BleAuthRequest.class)) {
            if (clockSet) {
                answer(serial, BleAuthResponse.class, BleBaseResponse.RESULT_OK, 0, randomBytes(CHALLENGE_LENGTH));
            } else {
                answer(serial, BleAuthResponse.class, BleBaseResponse.RESULT_FAILED, REASON_CLOCK_NOT_SET, new byte[0]);
            }
        } else if (channel == channelOf(BleSessionRequest.class)) {
            answer(serial, BleSessionResponse.class, BleBaseResponse.RESULT_OK, 0, new byte[0]);
            sessionUp = true;
        } else if (channel == channelOf(BleGetRTCRandomRequest.class)) {
            byte[] data = new byte[BleGetRTCRandomResponse.RANDOM_LENGTH + BleGetRTCRandomResponse.TIME_LENGTH];
            System.arraycopy(randomBytes(BleGetRTCRandomResponse.RANDOM_LENGTH), 0, data, 0,
                    BleGetRTCRandomResponse.RANDOM_LENGTH);
            putInt(data, BleGetRTCRandomResponse.RANDOM_LENGTH, (int) carSeconds());
            answer(serial, BleGetRTCRandomResponse.class, BleBaseResponse.RESULT_OK, 0, data);
        } else if (channel == channelOf(BleSetRTCRequest.class)) {
            if (body.length < RTC_SECONDS_LENGTH) {
                answer(serial, BleSetRTCResponse.class, BleBaseResponse.RESULT_FAILED, 0, new byte[0]);
                return;
            }
            clockOffsetSeconds = (getInt(body, 0) & 0xFFFFFFFFL) - System.currentTimeMillis() / 1000;
            clockSet = true;
            answer(serial, BleSetRTCResponse.class, BleBaseResponse.RESULT_OK, 0, new byte[0]);
        } else if (channel == channelOf(BleWriteRandomRequest.class)) {
            // the phone's advertising random (advertising type 3): taken as heard
            answer(serial, BleWriteRandomResponse.class, BleBaseResponse.RESULT_OK, 0, new byte[0]);
        } else if (channel == channelOf(BleVehicleControlRequest.class)) {
            if (calibrating) {
                calibrating = false;
                answer(serial, BleMultiCalibrationResponse.class, BleBaseResponse.RESULT_IN_PROGRESS, 0, new byte[0]);
                answer(serial, BleMultiCalibrationResponse.class, BleBaseResponse.RESULT_DONE, 0, new byte[0]);
                return;
            }
            commandsAnswered++;
            answer(serial, BleVehicleControlResponse.class, commandResult, commandReason, new byte[0]);
        } else {
            Log.i(TAG, String.format(Locale.US, "no answer to channel 0x%02X", channel & 0xFF));
        }
    }

    /**
     * Handshake answer: sync flags for auth type, communication version and BLE attributes, then one
     * byte per field at BleInformationResponse's offsets.
     */
    private byte[] information(byte[] request) {
        byte[] data = new byte[BleInformationResponse.BODY_LENGTH];
        int flags = (1 << BleInformationResponse.SYNC_LITE_AUTH)
                | (1 << BleInformationResponse.SYNC_COMMUNICATION_VERSION)
                | (1 << BleInformationResponse.SYNC_BLE_ATTRIBUTES);
        data[BleInformationResponse.OFFSET_FLAGS] = (byte) (flags >> 8);
        data[BleInformationResponse.OFFSET_FLAGS + 1] = (byte) flags;
        // the car takes the auth type the phone asks for (AES 1, PKI 2)
        data[BleInformationResponse.OFFSET_VEHICLE_AUTH_TYPE] = request.length > 0 ? request[0] : 1;
        data[BleInformationResponse.OFFSET_COMMUNICATION_VERSION] = (byte) gattVersion;
        data[BleInformationResponse.OFFSET_DEVICE_TYPE] = 1;
        data[BleInformationResponse.OFFSET_BLE_ADVERTISING_TYPE] = ADVERTISING_TYPE;
        data[BleInformationResponse.OFFSET_BLE_LOCATION_TYPE] = LOCATION_TYPE;
        data[BleInformationResponse.OFFSET_PERSONALIZATION_TYPE] = PERSONALIZATION_TYPE;
        data[BleInformationResponse.OFFSET_RTC_CALIBRATION_TYPE] = RTC_CALIBRATION_TYPE;
        return data;
    }

    private long carSeconds() {
        return clockSet ? System.currentTimeMillis() / 1000 + clockOffsetSeconds : 0;
    }

    // ---------------------- frames to the phone ----------------------

    private void answer(short serial, Class<? extends IBaseProtocol> response, int result, int reason, byte[] data) {
        send(channelOf(response), serial, result, reason, data);
    }

    /**
     * Sends one message on FFF2, split to the MTU: 12-byte header on every packet ([0] channel, [1] flag,
     * [2..3] length, [4..5] the car's message id, [6..7] serial answered, [8] result, [9] res, [10] reason).
     */
    private void send(byte channel, short answerSerial, int result, int reason, byte[] data) {
        final BluetoothGatt target = gatt;
        if (target == null) {
            return;
        }
        int room = Math.max(1, mtu - ATT_OVERHEAD - BleWholeProtocol.RECEIVE_HEADER_LENGTH);
        int count = Math.max(1, (data.length + room - 1) / room);
        short id = ++messageId;
        for (int i = 0; i < count; i++) {
            int from = i * room;
            int length = Math.min(room, data.length - from);
            byte[] packet = new byte[BleWholeProtocol.RECEIVE_HEADER_LENGTH + Math.max(0, length)];
            packet[BleWholeProtocol.OFFSET_CHANNEL] = channel;
            short total;
            if (count == 1) {
                packet[BleWholeProtocol.OFFSET_FLAG] = BleWholeProtocol.FLAG_WHOLE;
                total = (short) (packet.length - BleWholeProtocol.SEND_HEADER_LENGTH);
            } else {
                packet[BleWholeProtocol.OFFSET_FLAG] = (byte) (i == 0 ? count - 0x10 : count - i);
                total = (short) (i == 0 ? data.length : -1);
            }
            putShort(packet, BleWholeProtocol.OFFSET_LENGTH, total);
            putShort(packet, BleWholeProtocol.OFFSET_SERIAL, id);
            putShort(packet, BleWholeProtocol.OFFSET_ANSWER_SERIAL, answerSerial);
            packet[BleWholeProtocol.OFFSET_RESULT] = (byte) result;
            packet[BleWholeProtocol.OFFSET_REASON] = (byte) reason;
            if (length > 0) {
                System.arraycopy(data, from, packet, BleWholeProtocol.RECEIVE_HEADER_LENGTH, length);
            }
            handler.post(() -> notifyPhone(target, packet));
        }
    }

    private void notifyPhone(BluetoothGatt target, byte[] packet) {
        if (gatt != target) {
            return;
        }
        BluetoothGattService service = target.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(notifyUuid);
        if (characteristic == null) {
            return;
        }
        characteristic.setValue(packet);
        shadowOf(target).getGattCallback().onCharacteristicChanged(target, characteristic, packet);
    }

    // ---------------------- helpers ----------------------

    /**
     * @return the channel of a request or response class for the car's GATT version, read from the SDK's annotation
     */
    private byte channelOf(Class<? extends IBaseProtocol> type) {
        BleProtocolAnnotation annotation = type.getAnnotation(BleProtocolAnnotation.class);
        return ResponseRunnable.resolveChannel(annotation, gattVersion);
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase(Locale.US);
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static short getShort(byte[] bytes, int offset) {
        return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
    }

    private static void putShort(byte[] bytes, int offset, short value) {
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }

    private static int getInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >> 24);
        bytes[offset + 1] = (byte) (value >> 16);
        bytes[offset + 2] = (byte) (value >> 8);
        bytes[offset + 3] = (byte) value;
    }
}
