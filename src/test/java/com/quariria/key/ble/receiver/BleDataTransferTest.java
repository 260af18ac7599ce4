/*
 * Runs a BLE link between the phone-side connector and the car installed by StandInCar, all inside
 * Robolectric, and checks the frames on it. setUp brings the link up at MTU 23 and then wraps the
 * GATT callback, so each frame the phone writes is copied into writes. Tests send requests through
 * BleDeviceRegistry and read replies through a receive callback that fills received, receivedFrame
 * and answers. push builds car frames by hand and feeds them through the wrapped callback. Each
 * step idles the main looper, because writes, notifications and answers are all posted there.
 */
package com.quariria.key.ble.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.send.BleChallengeRequest;
import com.quariria.key.ble.bean.send.BleGetRTCRandomRequest;
import com.quariria.key.ble.bean.send.BleParkDataSyncRequest;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.single.SingleCalibrator;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.callback.BleCallback;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.QuaririaParkManager;
import com.quariria.key.park.business.ParkingBusinessManager;
import com.quariria.key.park.listener.QuaririaParkListener;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.SPHelper;
import com.quariria.stubs.car.StandInCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Frames over a live link to the stand-in car: a request's frame answered by the car and parsed as its
 * response, fragmenting at the MTU, and the car's unsolicited frames routed by channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDataTransferTest {
    private static final String VIN = "LQRBLE00000000002";
    private static final String MAC = "C0:11:22:33:44:66";

    /**
     * Set by onNotifyOpened once notifications are open; it stays null if the link never came up.
     */
    private ScanResult2 device;
    private BleBizConnector connector;
    private BluetoothGatt gatt;
    /** Every frame the phone wrote to the car, in order */
    private final List<byte[]> writes = new ArrayList<>();
    /**
     * The last reply passed to send's receive callback, with its frame; answers counts how many
     * replies came.
     */
    private BleGetRTCRandomResponse received;
    private BleWholeProtocol receivedFrame;
    private int answers;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The app context is set before the config and bleInit calls that follow.
        InitConfigCache.getInstance().setAppContext(context);
        QuaririaSdkConfig.setSupportDirectConnect(true);
        // 23 is the smallest BLE ATT MTU; the split test below depends on this value.
        QuaririaSdkConfig.setBleMtuSize(23);
        QuaririaSdkConfig.setGattVersion(0);
        // The car is installed before bleInit and the scan, so the scan finds it by MAC.
        StandInCar car = StandInCar.install(VIN, MAC);
        BleBizConnector.bleInit(context);
        connector = BleReceiverPool.getInstance().get(VIN);
        // The listener goes on before startScan so onNotifyOpened is not missed.
        connector.setBizListener(new BleCallback() {
            @Override
            public void onNotifyOpened(ScanResult2 bleDevice, String deviceKey) {
                device = bleDevice;
            }
        });
        connector.startScan(MAC, VIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the link did not come up", device);
        // The first GATT the car's device has is the phone's link; recordWrites needs it, so this
        // line comes first.
        gatt = shadowOf(car.getDevice()).getBluetoothGatts().get(0);
        recordWrites();
    }

    @After
    public void tearDown() {
        // Disconnect and idle, so the next test's setUp starts with no link.
        connector.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records each frame the phone writes, handing every callback on to the phone's own. */
    private void recordWrites() {
        // The phone's callback is taken before it is replaced so every event can still be
        // forwarded to it; the copy is cloned because the characteristic's value array can change
        // on the next write. Only these three events are forwarded, which is enough once the link
        // is up.
        final BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                writes.add(c.getValue().clone());
                phone.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                phone.onCharacteristicChanged(g, c, value);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }
        });
    }

    /** The car sends a frame of its own (12-byte header: channel, whole flag, length, id, answered serial, result) */
    private void push(byte channel, short answerSerial, byte[] body) {
        // The receive header is longer than the phone's send header, so the frame size uses
        // RECEIVE_HEADER_LENGTH.
        byte[] frame = new byte[BleWholeProtocol.RECEIVE_HEADER_LENGTH + body.length];
        frame[BleWholeProtocol.OFFSET_CHANNEL] = channel;
        frame[BleWholeProtocol.OFFSET_FLAG] = BleWholeProtocol.FLAG_WHOLE;
        // Only the low byte of the length is written, so a body must keep that length under 256.
        frame[BleWholeProtocol.OFFSET_LENGTH + 1] = (byte) (frame.length - BleWholeProtocol.SEND_HEADER_LENGTH);
        // Big-endian: serial 0x0102 is written as 0x01, 0x02.
        frame[BleWholeProtocol.OFFSET_ANSWER_SERIAL] = (byte) (answerSerial >> 8);
        frame[BleWholeProtocol.OFFSET_ANSWER_SERIAL + 1] = (byte) answerSerial;
        System.arraycopy(body, 0, frame, BleWholeProtocol.RECEIVE_HEADER_LENGTH, body.length);
        // The notify characteristic is looked up by the service and characteristic UUIDs from
        // SDKConfigManager, the ones the phone listens on.
        BluetoothGattCharacteristic notify = gatt.getService(UUID.fromString(SDKConfigManager.getBleServiceUUID()))
                .getCharacteristic(UUID.fromString(SDKConfigManager.getBleCharacteristicNotifyUUID()));
        notify.setValue(frame);
        // Goes through the callback now installed on the GATT, which is the recording wrapper, so
        // the phone gets the frame as if the car had sent it.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The serial a phone frame carries (header bytes 4-5) */
    private static short serialOf(byte[] phoneFrame) {
        // Masking stops sign extension: bytes 0x01, 0xFF give 0x01FF = 511. Without the mask the
        // 0xFF byte becomes -1 and the OR is -1.
        return (short) (((phoneFrame[4] & 0xFF) << 8) | (phoneFrame[5] & 0xFF));
    }

    private byte[] lastWrite() {
        // Throws IndexOutOfBoundsException when nothing has been written yet.
        return writes.get(writes.size() - 1);
    }

    private void send(com.quariria.key.ble.bean.IBaseProtocol request) {
        // The write callbacks are empty: tests check outcomes through writes and the receive
        // fields.
        BleDeviceRegistry.getInstance().get(VIN).sendToDevice(device, request, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException exception) {
            }
        }, new ReceiveCallback<BleGetRTCRandomResponse>() {
            @Override
            public void onReceive(BleGetRTCRandomResponse proto, BleWholeProtocol bleProtocol) {
                answers++;
                received = proto;
                receivedFrame = bleProtocol;
            }

            @Override
            public void onFail(BleException e) {
            }
        });
    }

    @Test
    public void requestFrameIsAnsweredByTheResponseWithItsSerial() {
        send(new BleGetRTCRandomRequest());
        byte[] request = lastWrite();
        // channel 0x15, whole packet, 1 body byte (the read command), then the serial
        assertArrayEquals(new byte[]{0x15, (byte) 0xA1, 0, 1}, Arrays.copyOfRange(request, 0, 4));
        assertArrayEquals(new byte[]{BleGetRTCRandomRequest.COMMAND_READ}, Arrays.copyOfRange(request, 6, 7));
        // The serial is read before the fake answer so that answer can carry a different one.
        short serial = serialOf(request);

        // an answer to another serial, before the car's own, is not this request's
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> push(BleGetRTCRandomResponse.CHANNEL,
                (short) (serial + 1), new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0, 0}));
        shadowOf(Looper.getMainLooper()).idle();

        // One answer only, so the frame with serial + 1 was not given to this request.
        assertEquals(1, answers);
        assertEquals(serial, receivedFrame.getAnswerSerialCode());
        // The random is not the pushed bytes 01..08, so the reply that counted is the car's, not
        // the fake one.
        assertNotEquals("0102030405060708", received.getRandom());
        assertEquals(8, received.getTime().length());
    }

    @Test
    public void longBodySplitsAtTheMtuSetWhenSending() {
        BleUDPPlaintextRequest request = new BleUDPPlaintextRequest();
        // Body bytes 0..39 in order, so the reassembled packets can be compared with the original.
        byte[] body = new byte[40];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        request.setData(body);
        send(request);
        shadowOf(Looper.getMainLooper()).idle();
        // MTU 23: 14 body bytes per packet
        assertEquals(3, writes.size());

        writes.clear();
        // The new MTU is used by the next send; the link is not rebuilt.
        QuaririaSdkConfig.setBleMtuSize(30);
        send(request);
        shadowOf(Looper.getMainLooper()).idle();
        // MTU 30: 21 + 19 bytes; flags 0xF2 then 1, total length then -1, one serial
        List<byte[]> packets = writes;
        assertEquals(2, packets.size());
        // The first packet's length field carries the whole body length, 0x0028 = 40.
        assertArrayEquals(new byte[]{8, (byte) 0xF2, 0, 40}, Arrays.copyOfRange(packets.get(0), 0, 4));
        assertArrayEquals(new byte[]{8, 1, (byte) 0xFF, (byte) 0xFF}, Arrays.copyOfRange(packets.get(1), 0, 4));
        // All fragments of one request share one serial, so the car can join them.
        assertEquals(serialOf(packets.get(0)), serialOf(packets.get(1)));
        byte[] joined = new byte[40];
        // Each packet's body starts after the 6-byte header.
        System.arraycopy(packets.get(0), 6, joined, 0, 21);
        System.arraycopy(packets.get(1), 6, joined, 21, 19);
        assertArrayEquals(body, joined);
    }

    @Test
    public void calibrationWithStoredDataWritesTheRequestToTheCar() {
        Context context = RuntimeEnvironment.getApplication();
        // the vehicle in use (as the connector records it) has ten bytes of calibration data
        SPHelper.getIns(context).setVinNO(VIN);
        BleCalibrateCache.getInstance().init(context).setCalibrateData(VIN, "0102030405060708090A").onSave(context);
        final int[] failure = {0};
        new SingleCalibrator().calibrate(VIN, new QuaririaCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(QuaririaException e) {
                failure[0] = e.getErrorCode();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // 0 means onError never ran before the looper went idle.
        assertEquals("the calibration request was not written", 0, failure[0]);
        // on the calibration channel (4 at GATT version 0); the TA seals nothing before init, refused here
        assertEquals(4, lastWrite()[0]);
    }

    @Test
    public void unsolicitedFramesGoToParkingByChannel() {
        // A one-slot holder so the listener can hand the status array out.
        final byte[][] parkStatus = new byte[1][];
        new QuaririaParkManager(new QuaririaVehicleProperty().setVin(VIN)).setParkListener(new QuaririaParkListener() {
            @Override
            public void onReceiveParkStatus(byte[] status) {
                parkStatus[0] = status;
            }
        });
        // A 12-byte park body with a non-zero last byte, so the equality check compares real
        // content.
        byte[] parkInfo = new byte[12];
        parkInfo[11] = (byte) 0xFF;

        push(BleVehicleParkInfoResponse.CHANNEL, (short) 0, parkInfo);
        // A frame on the park info channel with no request pending goes to the park listener with
        // its body unchanged.
        assertArrayEquals(parkInfo, parkStatus[0]);

        // a challenge is answered at once on the no-wait channel with data[0] ^ data[1]
        byte[] challenge = {0x35, 0x0A, 0, 0, 0, 0, 1, 0};
        push(BleVehicleChallengeInfoResponse.CHANNEL, (short) 0, challenge);
        byte[] answer = lastWrite();
        assertEquals(BleChallengeRequest.CHANNEL, answer[0]);
        // The answer body starts at offset 6; 0x35 ^ 0x0A = 0x3F.
        assertEquals(0x35 ^ 0x0A, answer[6 + BleChallengeRequest.INDEX_RPA_RESPONSE]);
        assertEquals(BleVehicleChallengeInfoResponse.CHANNEL, answer[6 + BleChallengeRequest.INDEX_ANSWER_MSG_ID]);
        // the car's frame id (0 here) is the answered serial
        assertArrayEquals(new byte[2],
                Arrays.copyOfRange(answer, 6 + BleChallengeRequest.INDEX_ANSWER_SERIAL, 6 + BleChallengeRequest.INDEX_ANSWER_SERIAL + 2));
    }

    @Test
    public void challengeWithItsChecksumInTheLastByteIsAnsweredWithoutAFailureReason() {
        QuaririaParkManager park = new QuaririaParkManager(new QuaririaVehicleProperty().setVin(VIN));
        // a fresh session: what an earlier one left is released
        ParkingBusinessManager.getInstance().getParkingBusiness(VIN).release(0);
        shadowOf(Looper.getMainLooper()).idle();

        // counter 1, last byte = (sum of the others) ^ 0xFF
        byte[] challenge = {0x35, 0x0A, 0, 0, 0, 0, 1, (byte) ((0x35 + 0x0A + 1) ^ 0xFF)};
        push(BleVehicleChallengeInfoResponse.CHANNEL, (short) 0, challenge);
        assertEquals(BleChallengeRequest.CHANNEL, lastWrite()[0]);

        // the park data the phone then sends reports no failure
        park.enableParkIn();
        shadowOf(Looper.getMainLooper()).idle();
        // The last write is taken before release, which runs next and could write again.
        byte[] parkData = lastWrite();
        ParkingBusinessManager.getInstance().getParkingBusiness(VIN).release(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BleParkDataSyncRequest.CHANNEL, parkData[0]);
        // A 0 failure reason shows the challenge whose checksum matched was accepted.
        assertEquals("failure reason in the park data", 0, parkData[6 + BleParkDataSyncRequest.INDEX_RPA_FAILURE_REASON]);
    }
}
