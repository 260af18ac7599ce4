/*
 * Tests QuaririaSecureKeyManager's static calls made before a finished init, plus one init that
 * the environment check refuses. One pair of anonymous callbacks writes each reported error code,
 * or 0 on success, into a shared one-slot array, and each step asserts on that slot. The slot is
 * set back to -1 between calls in one test, so a stale code cannot pass the next assert. Codes
 * seen here: 1000 for the refused init, 1010 for calls before init, and 3000 for invalid
 * arguments. Status 1 means not initialised.
 */
package com.quariria.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.init.QuaririaInitConfiguration;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.compat.stone.permission.StonePermissions;
import com.quariria.key.config.ble.BlePeripheralProperty;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;
import com.quariria.library.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The facade: SDK init behind the environment check, and the calls made before init (argument
 * checks and the error codes they report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class QuaririaSecureKeyManagerTest {

    /**
     * One-element array so the anonymous callbacks can write to it; -1 means no callback has
     * answered yet.
     */
    private final int[] errorCode = {-1};

    /**
     * Both outcomes land in errorCode, so every assert reads one value whichever callback fired.
     */
    private final QuaririaCallback callback = new QuaririaCallback() {
        @Override
        public void onSuccess() {
            errorCode[0] = 0;
        }

        @Override
        public void onError(QuaririaException exception) {
            errorCode[0] = exception.getErrorCode();
        }
    };

    /**
     * Same contract as callback, for the key list calls; the keys and hasMore are not used.
     */
    private final QuaririaKeysCallback keysCallback = new QuaririaKeysCallback() {
        @Override
        public void onSuccess(List<QuaririaSecureKey> keys, boolean hasMore) {
            errorCode[0] = 0;
        }

        @Override
        public void onError(QuaririaException exception) {
            errorCode[0] = exception.getErrorCode();
        }
    };

    @Test
    public void initWithTheRefusingEnvironmentCheckReportsItsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the StonePermissions set and reports BLE LE support, so init does not stop on
        // these before the check this test is named for.
        shadowOf(app).grantPermissions(StonePermissions.permissions);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The base URL points at port 9 on localhost.
        QuaririaInitConfiguration config = new QuaririaInitConfiguration.Builder()
                .setUserId("init-user").setMobile("13800000009").setAppId("app-1")
                .setBaseUrl("http://127.0.0.1:9").build();

        QuaririaSecureKeyManager.initSecureKey(app, config, callback);
        // Idle the main looper so an answer posted there has arrived before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000, errorCode[0]);
        // After a refused init the status is still 1, the same value as before any init.
        assertEquals(1, QuaririaSecureKeyManager.getInitializationStatus());

        // a failed init may be tried again: it runs the check again instead of answering 3001
        errorCode[0] = -1;
        QuaririaSecureKeyManager.initSecureKey(app, config, callback);
        // Asserted with no idle in between, so this second refusal is reported before the call
        // returns.
        assertEquals(1000, errorCode[0]);

        errorCode[0] = -1;
        // A seven-digit mobile and no base URL; this configuration gets 3000 rather than the
        // environment check's 1000.
        QuaririaSecureKeyManager.initSecureKey(app, new QuaririaInitConfiguration.Builder()
                .setUserId("init-user").setMobile("1380000").setAppId("app-1").build(), callback);
        assertEquals(3000, errorCode[0]);
    }

    @Test
    public void statusAndSettingsBeforeInit() {
        // Status before any init in this process: 1.
        assertEquals(1, QuaririaSecureKeyManager.getInitializationStatus());
        // 1 with a TA installed, 3 without; 0 only after a finished init
        assertNotEquals(0, QuaririaSecureKeyManager.getInitializationStatus(RuntimeEnvironment.getApplication()));
        // logout and resetSecureData give no result; the test only needs them not to throw before
        // init.
        QuaririaSecureKeyManager.logout();
        QuaririaSecureKeyManager.resetSecureData();
        // These setters return their code directly rather than through a callback; each is 1010
        // before init.
        assertEquals(1010, QuaririaSecureKeyManager.reloadSupportFileWithJson("{}"));
        assertEquals(1010, QuaririaSecureKeyManager.enableProfileSetting(true));
        assertEquals(1010, QuaririaSecureKeyManager.setBlePeripheralProperty(
                new BlePeripheralProperty.Builder().setBleNamePrefix("QR").setBleMtuSize(128).build()));
    }

    @Test
    public void keyCallsBeforeInitReport1010() {
        List<String> vins = Collections.singletonList("VIN0000000000001");
        // Arguments are a VIN list, then three ints (1, 10, 1) and the callback; the answer is
        // 1010 whatever the values.
        QuaririaSecureKeyManager.getOwnedSecureKeys(vins, 1, 10, 1, keysCallback);
        assertEquals(1010, errorCode[0]);

        errorCode[0] = -1;
        QuaririaSecureKeyManager.getSharedSecureKeys(vins, 1, 10, 2, keysCallback);
        assertEquals(1010, errorCode[0]);

        errorCode[0] = -1;
        // A shared key with only its VIN set still gets 1010, not 3000.
        QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
        key.setVin("VIN0000000000001");
        QuaririaSecureKeyManager.shareSecureKey(key, callback);
        assertEquals(1010, errorCode[0]);

        errorCode[0] = -1;
        QuaririaSecureKeyManager.revokeSharedSecureKey("key-1", "VIN0000000000001", callback);
        assertEquals(1010, errorCode[0]);
    }

    @Test
    public void invalidArgumentsReport3000() {
        // An empty QuaririaVehicleProperty gets return value 1 and 3000 through the callback.
        assertEquals(1, QuaririaSecureKeyManager.enableSecureKey(new QuaririaVehicleProperty(), callback));
        assertEquals(3000, errorCode[0]);

        // The send failure comes through the listener set below, not a return value, so it gets
        // its own slot.
        final int[] sendFail = {-1};
        QuaririaSecureKeyManager.setVehicleCommandListener(new VehicleCommandListener() {
            @Override
            public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                sendFail[0] = e.getErrorCode();
            }
        });
        // A command built with only a tag (0x0A) is rejected with 3000 through onSendFail.
        QuaririaSecureKeyManager.sendVehicleCommand(
                new QuaririaVehicleCommand.Builder().initWithTag((byte) 0x0A).create());
        assertEquals(3000, sendFail[0]);
        // getVersion works without init and gives a non-null value.
        assertTrue(QuaririaSecureKeyManager.getVersion(RuntimeEnvironment.getApplication()) != null);
    }
}
