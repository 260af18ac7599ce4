package com.quariria.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.config.ble.BlePeripheralProperty;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.VehicleCommandListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Facade calls made before initSecureKey: argument checks and the error codes they report. The
 * facade compiles only once the BLE, HTTP and TA parts of the SDK are in the build, so it is reached
 * by name and the tests are skipped while it is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class QuaririaSecureKeyManagerTest {

    private Class<?> facade;
    private final int[] errorCode = {-1};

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

    @Before
    public void findFacade() {
        try {
            facade = Class.forName("com.quariria.key.QuaririaSecureKeyManager");
        } catch (ClassNotFoundException e) {
            facade = null;
        }
        assumeTrue("the facade is not in the build yet", facade != null);
    }

    private Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = facade.getMethod(name, types);
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void statusAndSettingsBeforeInit() throws Exception {
        assertEquals(1, call("getInitializationStatus", new Class<?>[0]));
        assertEquals(1010, call("reloadSupportFileWithJson", new Class<?>[]{String.class}, "{}"));
        assertEquals(1010, call("enableProfileSetting", new Class<?>[]{boolean.class}, true));
        assertEquals(1010, call("setBlePeripheralProperty", new Class<?>[]{BlePeripheralProperty.class},
                new BlePeripheralProperty.Builder().setBleNamePrefix("QR").setBleMtuSize(128).build()));
    }

    @Test
    public void keyCallsBeforeInitReport1010() throws Exception {
        List<String> vins = Collections.singletonList("VIN0000000000001");
        call("getOwnedSecureKeys", new Class<?>[]{List.class, int.class, int.class, int.class,
                QuaririaKeysCallback.class}, vins, 1, 10, 1, keysCallback);
        assertEquals(1010, errorCode[0]);

        errorCode[0] = -1;
        call("getSharedSecureKeys", new Class<?>[]{List.class, int.class, int.class, int.class,
                QuaririaKeysCallback.class}, vins, 1, 10, 2, keysCallback);
        assertEquals(1010, errorCode[0]);

        errorCode[0] = -1;
        QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
        key.setVin("VIN0000000000001");
        call("shareSecureKey", new Class<?>[]{QuaririaSharedSecureKey.class, QuaririaCallback.class},
                key, callback);
        assertEquals(1010, errorCode[0]);
    }

    @Test
    public void invalidArgumentsReport3000() throws Exception {
        assertEquals(1, call("enableSecureKey",
                new Class<?>[]{QuaririaVehicleProperty.class, QuaririaCallback.class},
                new QuaririaVehicleProperty(), callback));
        assertEquals(3000, errorCode[0]);

        final int[] sendFail = {-1};
        call("setVehicleCommandListener", new Class<?>[]{VehicleCommandListener.class},
                new VehicleCommandListener() {
                    @Override
                    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException e) {
                        sendFail[0] = e.getErrorCode();
                    }
                });
        call("sendVehicleCommand", new Class<?>[]{QuaririaVehicleCommand.class},
                new QuaririaVehicleCommand.Builder().initWithTag((byte) 0x0A).create());
        assertEquals(3000, sendFail[0]);
    }
}
