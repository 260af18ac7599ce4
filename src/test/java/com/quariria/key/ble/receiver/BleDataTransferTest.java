package com.quariria.key.ble.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.TestCar;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.send.BleChallengeRequest;
import com.quariria.key.ble.bean.send.BleGetRTCRandomRequest;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.compat.stone.business.command.CommandSender;
import com.quariria.key.compat.stone.business.listener.VehicleWarningListener;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.compat.stone.business.ble.callback.BleCallback;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.park.QuaririaParkManager;
import com.quariria.key.park.listener.QuaririaParkListener;
import com.quariria.key.registry.BleDeviceRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Frames over a live link to the test car: a request's frame answered by the car and parsed as its
 * response, fragmenting at the MTU, and the car's unsolicited frames routed by channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDataTransferTest {
    private static final String VIN = "LQRBLE00000000002";
    private static final String MAC = "C0:11:22:33:44:66";

    private TestCar car;
    private ScanResult2 device;
    private BleBizConnector connector;
    private BleGetRTCRandomResponse received;
    private BleWholeProtocol receivedFrame;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        InitConfigCache.getInstance().setAppContext(context);
        QuaririaSdkConfig.setSupportDirectConnect(true);
        QuaririaSdkConfig.setBleMtuSize(23);
        QuaririaSdkConfig.setGattVersion(0);
        car = new TestCar(context, MAC);
        BleBizConnector.bleInit(context);
        connector = BleReceiverPool.getInstance().get(VIN);
        connector.setBizListener(new BleCallback() {
            @Override
            public void onNotifyOpened(ScanResult2 bleDevice, String deviceKey) {
                device = bleDevice;
            }
        });
        connector.startScan(MAC, VIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the link did not come up", device);
    }

    @After
    public void tearDown() {
        connector.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(com.quariria.key.ble.bean.IBaseProtocol request) {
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
                received = proto;
                receivedFrame = bleProtocol;
            }

            @Override
            public void onFail(BleException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestFrameIsAnsweredByTheResponseWithItsSerial() {
        send(new BleGetRTCRandomRequest());
        byte[] request = car.lastWrite();
        // channel 0x15, whole packet, 1 body byte (the read command), then the serial
        assertArrayEquals(new byte[]{0x15, (byte) 0xA1, 0, 1}, Arrays.copyOfRange(request, 0, 4));
        assertArrayEquals(new byte[]{BleGetRTCRandomRequest.COMMAND_READ}, Arrays.copyOfRange(request, 6, 7));
        short serial = TestCar.serialOf(request);
        byte[] body = {1, 2, 3, 4, 5, 6, 7, 8, 0x5F, 0x5E, 0x10, 0x00};

        // an answer to another serial is not this request's
        car.push(car.frame(BleGetRTCRandomResponse.CHANNEL, (short) (serial + 1), 0, 0, body));
        assertNull(received);

        car.push(car.frame(BleGetRTCRandomResponse.CHANNEL, serial, 0, 0, body));
        assertNotNull(received);
        assertEquals(serial, receivedFrame.getAnswerSerialCode());
        assertEquals("0102030405060708", received.getRandom());
        assertEquals("5F5E1000", received.getTime());
    }

    @Test
    public void longBodySplitsAtTheMtuSetWhenSending() {
        BleUDPPlaintextRequest request = new BleUDPPlaintextRequest();
        byte[] body = new byte[40];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        request.setData(body);
        send(request);
        // MTU 23: 14 body bytes per packet
        assertEquals(3, car.writes.size());

        car.writes.clear();
        QuaririaSdkConfig.setBleMtuSize(30);
        send(request);
        // MTU 30: 21 + 19 bytes; flags 0xF2 then 1, total length then -1, one serial
        List<byte[]> packets = car.writes;
        assertEquals(2, packets.size());
        assertArrayEquals(new byte[]{8, (byte) 0xF2, 0, 40}, Arrays.copyOfRange(packets.get(0), 0, 4));
        assertArrayEquals(new byte[]{8, 1, (byte) 0xFF, (byte) 0xFF}, Arrays.copyOfRange(packets.get(1), 0, 4));
        assertEquals(TestCar.serialOf(packets.get(0)), TestCar.serialOf(packets.get(1)));
        byte[] joined = new byte[40];
        System.arraycopy(packets.get(0), 6, joined, 0, 21);
        System.arraycopy(packets.get(1), 6, joined, 21, 19);
        assertArrayEquals(body, joined);
    }

    @Test
    public void unsolicitedFramesGoToParkingByChannel() {
        final byte[][] parkStatus = new byte[1][];
        new QuaririaParkManager(new QuaririaVehicleProperty().setVin(VIN)).setParkListener(new QuaririaParkListener() {
            @Override
            public void onReceiveParkStatus(byte[] status) {
                parkStatus[0] = status;
            }
        });
        byte[] parkInfo = new byte[12];
        parkInfo[11] = (byte) 0xFF;

        car.push(car.frame(BleVehicleParkInfoResponse.CHANNEL, (short) 0, 0, 0, parkInfo));
        assertArrayEquals(parkInfo, parkStatus[0]);

        // a challenge is answered at once on the no-wait channel with data[0] ^ data[1]
        byte[] challenge = {0x35, 0x0A, 0, 0, 0, 0, 1, 0};
        byte[] frame = car.frame(BleVehicleChallengeInfoResponse.CHANNEL, (short) 0, 0, 0, challenge);
        car.push(frame);
        byte[] answer = car.lastWrite();
        assertEquals(BleChallengeRequest.CHANNEL, answer[0]);
        assertEquals(0x35 ^ 0x0A, answer[6 + BleChallengeRequest.INDEX_RPA_RESPONSE]);
        assertEquals(BleVehicleChallengeInfoResponse.CHANNEL, answer[6 + BleChallengeRequest.INDEX_ANSWER_MSG_ID]);
        assertArrayEquals(Arrays.copyOfRange(frame, 4, 6),
                Arrays.copyOfRange(answer, 6 + BleChallengeRequest.INDEX_ANSWER_SERIAL, 6 + BleChallengeRequest.INDEX_ANSWER_SERIAL + 2));
    }

    @Test
    public void vehicleCommandResultOnThe90ChannelReachesTheListener() {
        final QuaririaException[] failure = new QuaririaException[1];
        QuaririaVehicleCommand command = new QuaririaVehicleCommand.Builder().setVin(VIN)
                .initWithData(new byte[]{0x21, 0x01}).setTimeout(5).create();
        new CommandSender().setCommand(command).setListener(new VehicleWarningListener() {
            @Override
            public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
                failure[0] = exception;
            }
        }).send();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] request = car.lastWrite();
        assertEquals(4, request[0]);

        // result 2 (conditions not met), reason 3
        car.push(car.frame(BleVehicleControlResponse.CHANNEL, TestCar.serialOf(request), 2, 3, new byte[0]));

        assertNotNull(failure[0]);
        assertEquals(5103, failure[0].getErrorCode());
    }
}
