/*
 * Calls DeviceUtil.getDeviceId under BaseApp with no permissions granted and checks the id it
 * falls back to: 32 uppercase hex characters, saved through SaverOps under the
 * android_custom_identity key, and returned unchanged by a second call.
 */
package com.quariria.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quariria.library.BaseApp;
import com.quariria.library.R;
import com.quariria.library.saver.SaverOps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class DeviceUtilTest {

    @Test
    public void withoutPermissionsAGeneratedIdIsSavedAndKept() {
        String deviceId = DeviceUtil.getDeviceId();

        assertTrue(deviceId, deviceId.matches("[0-9A-F]{32}"));
        assertEquals(deviceId, SaverOps.getInstance().getString(R.string.android_custom_identity, ""));
        assertEquals(deviceId, DeviceUtil.getDeviceId());
    }
}
