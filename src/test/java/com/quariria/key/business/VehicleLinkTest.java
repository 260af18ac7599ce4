/*
 * Drives a car link through the SDK's BLE steps while the SDK's init stays refused. Each test
 * starts from the state the setup proves: a car installed for VIN and MAC, and an init that failed
 * with code 1000. The steps run in a fixed order: link, then handshake, then AES auth, then
 * commands, then disconnect. Each step uses the device that the link step opened and ends with
 * idle(), because its callbacks only run when the main looper is drained. The car, BleReceiverPool
 * and BleManager hold the state that the assertions check across these steps.
 */
package com.quariria.key.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.business.auth.AesAuthHelper;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.infoexchange.ExchangeInfoBusiness;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.business.state.SendResult;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.callback.BleCallback;
import com.quariria.key.compat.stone.business.command.CommandSender;
import com.quariria.key.compat.stone.business.listener.VehicleWarningListener;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandSendListener;
import com.quariria.stubs.car.StandInCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The BLE round trip with the stand-in car. The SDK's init is refused by the environment check (the
 * hidden check answers "not passed"), and the facade refuses the link while init has not passed
 * (QuaririaSecureKeyManagerTest, the car panel's test), so the steps VehicleConnector runs are driven
 * one by one below that guard: link (BleBizConnector), handshake (ExchangeInfoBusiness), AES auth
 * (AesAuthHelper), commands (CommandSender), disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleLinkTest {

    /**
     * The car is installed under these values. The scan uses both, and the connector is fetched
     * from BleReceiverPool by VIN, so each assertion that compares an address or builds a command
     * depends on them.
     */
    private static final String VIN = "LQRCAR00000000015";
    private static final String MAC = "C2:15:00:00:00:01";

    /**
     * A new car is installed before each test. It keeps the session flag and the count of commands
     * answered that the link test reads.
     */
    private StandInCar car;

    /**
     * The car is up and the app has asked the SDK to init, which the environment check refuses.
     */
    @Before
    public void carUpAndInitRefused() {
        Application app = RuntimeEnvironment.getApplication();
        car = StandInCar.install(VIN, MAC);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The init callback is an anonymous class and can only capture effectively final locals,
        // so the error is written into slot 0 of this array.
        final QuaririaException[] initError = new QuaririaException[1];
        QuaririaSecureKeyManager.initSecureKey(app, new QuaririaInitConfiguration.Builder()
                .setUserId("car-user").setMobile("13800000015").setAppId("fundrive")
                .setBaseUrl("http://127.0.0.1:1/").build(), new QuaririaCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(QuaririaException e) {
                initError[0] = e;
            }
        });
        // The init callback runs only when the main looper is drained, so initError is read after
        // idle().
        idle();
        // Every test relies on this state: init refused with code 1000 and InitBusiness not
        // initialized.
        assertEquals(1000, initError[0].getErrorCode());
        assertFalse(InitBusiness.isInitialized());
    }

    @Test
    public void invalidCommandIsRefusedToItsOwnSendListener() {
        // Each listener writes to its own array, so the assertions can tell which listener got
        // which code.
        final QuaririaException[] earlier = new QuaririaException[1];
        final QuaririaException[] mine = new QuaririaException[1];
        // A well-formed lock command is sent while init has not passed.
        QuaririaSecureKeyManager.sendVehicleCommand(lockCommand(), new VehicleCommandSendListener() {
            @Override
            public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                earlier[0] = e;
            }
        });
        // no tag: not a valid command
        QuaririaSecureKeyManager.sendVehicleCommand(new QuaririaVehicleCommand.Builder().setVin(VIN).create(),
                new VehicleCommandSendListener() {
                    @Override
                    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                        mine[0] = e;
                    }
                });
        // Both refusals arrive once the looper drains. The first listener must hold 1010 and the
        // second 3000, so neither listener receives the other's error.
        idle();
        assertEquals(1010, earlier[0].getErrorCode());
        assertEquals(3000, mine[0].getErrorCode());
    }

    @Test
    public void carAnswersHandshakeAuthAndCommandsUntilTheLinkIsClosed() {
        Application app = RuntimeEnvironment.getApplication();

        // link: bonded car, direct connect (as the app sets it), GATT, pairing state, notify, MTU
        QuaririaSdkConfig.setSupportDirectConnect(true);
        final ScanResult2[] opened = new ScanResult2[1];
        // After bleInit, BleReceiverPool returns the connector for this VIN. The callbacks below
        // are set on that connector.
        BleBizConnector.bleInit(app);
        BleBizConnector connector = BleReceiverPool.getInstance().get(VIN);
        connector.setBizListener(new BleCallback() {
            @Override
            public void onNotifyOpened(ScanResult2 bleDevice, String deviceKey) {
                opened[0] = bleDevice;
            }
        });
        // The link counts as open only after onNotifyOpened fires during idle(). The device it
        // delivers is the one that handshake, auth and disconnect all use.
        connector.startScan(MAC, VIN);
        idle();
        assertNotNull(opened[0]);
        assertEquals(MAC, opened[0].getAddress());

        // handshake: the car's attributes complete the configuration
        final SendResult[] handshake = new SendResult[1];
        // The handshake runs over the opened device and reports through the lambda while the
        // looper drains. isFinished() must be true before auth starts.
        new ExchangeInfoBusiness().startExchange(VIN, opened[0], 1, result -> handshake[0] = result);
        idle();
        assertTrue(handshake[0].isFinished());

        // AES auth and session
        final boolean[] authenticated = new boolean[1];
        // Only onSuccess is recorded, so an error or a retry leaves the flag false and the
        // assertion fails.
        new AesAuthHelper().writeAuth(opened[0], VIN, new AesAuthHelper.AuthCallback() {
            @Override
            public void onSuccess(String vin) {
                authenticated[0] = true;
            }

            @Override
            public void onError(QuaririaException e) {
            }

            @Override
            public void onRetry(String vin) {
            }
        });
        idle();
        assertTrue(authenticated[0]);
        // The car's own session flag confirms that both sides finished auth.
        assertTrue(car.isSessionUp());

        // door lock: carried out
        CommandOutcome locked = send(lockCommand());
        assertTrue(locked.succeeded);
        assertNull(locked.error);

        // door lock again, the car refuses: conditions not met, reason 3 -> 5103 for the app
        car.refuseCommands(2, 3);
        CommandOutcome refused = send(lockCommand());
        assertFalse(refused.succeeded);
        assertEquals(3, refused.response.getReason());
        assertEquals(5103, refused.error.getErrorCode());
        // Two answers means the car answered both lock commands: the one it carried out and the
        // one it refused.
        assertEquals(2, car.getCommandsAnswered());

        // disconnect
        connector.disconnect();
        idle();
        assertFalse(BleManager.getInstance().isConnected(opened[0]));
        assertFalse(car.isSessionUp());
    }

    /**
     * Tag 0x01 followed by data {0x01} gives the bytes {0x01, 0x01}, tag first. The VIN and tag
     * make the command valid, and the timeout is 5.
     */
    private static QuaririaVehicleCommand lockCommand() {
        return new QuaririaVehicleCommand.Builder().setVin(VIN).initWithTag((byte) 0x01)
                .setData(new byte[]{0x01}).setTimeout(5).create();
    }

    /**
     * Builds a CommandSender for the command and drains the looper before returning. If no
     * callback fires, the outcome stays empty: succeeded is false, and response and error are
     * null.
     */
    private static CommandOutcome send(QuaririaVehicleCommand command) {
        final CommandOutcome outcome = new CommandOutcome();
        new CommandSender().setCommand(command).setListener(new VehicleWarningListener() {
            @Override
            public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
                outcome.succeeded = true;
                outcome.response = response;
            }

            @Override
            public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                outcome.response = response;
                outcome.error = e;
            }

            @Override
            public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                outcome.response = response;
                outcome.error = e;
            }
        }).send();
        idle();
        return outcome;
    }

    /**
     * Runs every task queued on the main looper. SDK callbacks posted there run only when this is
     * called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A mutable holder, because the anonymous listener cannot assign to the caller's locals.
     */
    private static final class CommandOutcome {
        boolean succeeded;
        QuaririaVehicleCommandResponse response;
        QuaririaException error;
    }
}
