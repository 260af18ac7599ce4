/*
 * Checks that the car panel's connect is refused when the secure-key SDK's init has failed. The
 * test first initialises the SDK and records the error code that reaches its callback. It then
 * asks ConnectRegistry for the connector registered under the VIN and connects it to the MAC.
 * Finally it checks the registry's shared VehicleMsgHandler for a connect-failed type and the
 * refusal text, and confirms that no GATT connection was opened to the device installed for that
 * VIN and MAC.
 */
package com.quariria.fundrive.business.sdkbusiness.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.quariria.fundrive.FawCarApp;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.stubs.car.StandInCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The car panel's connection to the stand-in car, behind the environment check: the SDK's init is
 * refused, so the connect the panel starts is refused too, and the user is told why; the car never
 * sees a GATT connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class CarPanelConnectTest {

    private static final String VIN = "LQRCAR00000000016";
    private static final String MAC = "C2:15:00:00:00:02";

    @Test
    public void connectToTheCarIsRefusedAndTheReasonShown() {
        Application app = RuntimeEnvironment.getApplication();
        StandInCar car = StandInCar.install(VIN, MAC);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A one-element array lets the anonymous callback write the error code back to the test,
        // because a plain local int cannot be assigned from inside it.
        final int[] initError = new int[1];
        QuaririaSecureKeyManager.initSecureKey(app, new QuaririaInitConfiguration.Builder()
                .setUserId("panel-user").setMobile("13800000016").setAppId("fundrive")
                .setBaseUrl("http://127.0.0.1:1/").build(), new QuaririaCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(QuaririaException e) {
                initError[0] = e.getErrorCode();
            }
        });
        // The main looper is idled so that any callback posted to it has run before initError is
        // read; otherwise the array would still hold 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, initError[0]);

        ConnectRegistry.getInstance().get(VIN).connect(MAC, VIN);
        // The connect result is also delivered on the main looper, so it must be idled again
        // before the panel's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        VehicleMsgHandler panel = ConnectRegistry.getInstance().getMsgHandler();
        assertEquals(VehicleMsgHandler.TYPE_CONNECT_FAILED, panel.getType());
        assertEquals("尚未安全初始化", panel.getReason());
        // The shadow device lists every GATT connection opened on it. An empty list shows that
        // connect stopped before it touched Bluetooth.
        assertTrue(shadowOf(car.getDevice()).getBluetoothGatts().isEmpty());
    }
}
