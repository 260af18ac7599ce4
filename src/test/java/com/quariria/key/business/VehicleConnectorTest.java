package com.quariria.key.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quariria.key.ble.TestCar;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.business.activate.ActivateCallback;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleConnectListener;
import com.quariria.key.tools.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * One connect through Robolectric's Bluetooth shadows: direct GATT connect, bond check, notify, MTU,
 * then the handshake with the car.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleConnectorTest {
    private static final String VIN = "LQRBLE00000000001";
    private static final String MAC = "C0:11:22:33:44:55";

    private TestCar car;
    private VehicleConnector connector;
    private final int[] activation = new int[2];
    private QuaririaException connectFail;

    private final ActivateCallback activateCallback = new ActivateCallback() {
        @Override
        public void onSuccess() {
            activation[0]++;
        }

        @Override
        public void onError(QuaririaException ex) {
            activation[1]++;
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        InitConfigCache.getInstance().setAppContext(context);
        InitConfigCache.getInstance().setEnabled(true);
        QuaririaSdkConfig.setSupportDirectConnect(true);
        QuaririaSdkConfig.setGattVersion(-1);
        QuaririaSdkConfig.setBleAdvertisingType(0);
        QuaririaSdkConfig.setBleLocationType(0);
        QuaririaSdkConfig.setPersonalizationType(0);
        QuaririaSdkConfig.setRtcCalibrateType(0);
        ConnectListenerDelegate.getInstance().setListener(new VehicleConnectListener() {
            @Override
            public void onConnectFail(String vin, QuaririaException exception) {
                connectFail = exception;
            }
        });
        car = new TestCar(context, MAC);
        connector = VehicleConnectManager.getInstance().get(VIN);
    }

    @After
    public void tearDown() {
        connector.disconnectVehicle(VIN);
        ConnectListenerDelegate.getInstance().setListener(null);
        InitConfigCache.getInstance().setEnabled(false);
    }

    private byte[] connectToHandshake() {
        assertTrue(connector.connectVehicleWithCallback(new QuaririaVehicleProperty().setVin(VIN).setBleId(MAC),
                activateCallback));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] handshake = car.lastWrite();
        assertNotNull("nothing was written to the car", handshake);
        return handshake;
    }

    @Test
    public void connectWritesTheHandshakeOnceTheLinkIsReady() {
        byte[] handshake = connectToHandshake();

        // channel 0x10, whole packet, 2 body bytes: requested auth type 1 (AES), time-out 3 s
        assertEquals(0x10, handshake[0]);
        assertEquals(0xA1, handshake[1] & 0xFF);
        assertArrayEquals(new byte[]{0, 2}, Arrays.copyOfRange(handshake, 2, 4));
        assertArrayEquals(new byte[]{1, 3}, Arrays.copyOfRange(handshake, 6, 8));
        assertEquals(1, car.writes.size());
        assertTrue(BleManager.getInstance().isConnected(connector.getBleConnectionManager().getBleDevice()));
        assertEquals(VehicleConnector.STATE_CONNECTING, connector.checkConnectState(VIN));
        // the caches of the vehicle in use (profile, calibration) follow the connected vin
        assertEquals(VIN, SPHelper.getIns(RuntimeEnvironment.getApplication()).getVinNO());
    }

    @Test
    public void handshakeAnswerTakesTheCarSettingsAndReadiesTheActivationLink() {
        byte[] handshake = connectToHandshake();
        byte[] body = new byte[BleInformationResponse.BODY_LENGTH];
        int flags = (1 << BleInformationResponse.SYNC_COMMUNICATION_VERSION)
                | (1 << BleInformationResponse.SYNC_BLE_ATTRIBUTES);
        body[0] = (byte) (flags >> 8);
        body[1] = (byte) flags;
        body[BleInformationResponse.OFFSET_COMMUNICATION_VERSION] = 1;
        body[BleInformationResponse.OFFSET_BLE_ADVERTISING_TYPE] = 1;
        body[BleInformationResponse.OFFSET_BLE_LOCATION_TYPE] = 1;
        body[BleInformationResponse.OFFSET_PERSONALIZATION_TYPE] = 1;
        body[BleInformationResponse.OFFSET_RTC_CALIBRATION_TYPE] = 1;

        car.push(car.frame(BleInformationResponse.CHANNEL, TestCar.serialOf(handshake), 0, 0, body));

        assertEquals(1, QuaririaSdkConfig.getGattVersion());
        assertEquals(1, QuaririaSdkConfig.getBleLocationType());
        // AES activation: the link is handed to the activation flow, which writes the bind data
        assertEquals(1, activation[0]);
        assertEquals(0, activation[1]);
        assertFalse(connector.isConnected());
    }

    @Test
    public void handshakeWithoutTheCarAttributesFailsAndDropsTheLink() {
        byte[] handshake = connectToHandshake();
        byte[] body = new byte[BleInformationResponse.BODY_LENGTH];

        car.push(car.frame(BleInformationResponse.CHANNEL, TestCar.serialOf(handshake), 0, 0, body));

        assertNotNull(connectFail);
        assertEquals(6307, connectFail.getErrorCode());
        assertEquals(VehicleConnector.STATE_DISCONNECTED, connector.checkConnectState(VIN));
        assertFalse(BleManager.getInstance().isConnected(connector.getBleConnectionManager().getBleDevice()));
    }
}
