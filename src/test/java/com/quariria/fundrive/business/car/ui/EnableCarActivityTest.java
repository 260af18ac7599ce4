/*
 * Grants the base permission set, then starts EnableCarActivity with the VIN, engine number and
 * BLE MAC extras. It finds the EnableCarFragment by tag and reads its data binding through
 * AppHost. After the activation click, the test polls until the button label changes to the retry
 * text. Only then does it check the last toast and that the activity has not started finishing.
 */
package com.quariria.fundrive.business.car.ui;

import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.waitUntil;
import static com.quariria.fundrive.AppHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.binding.ConnectStatusBase;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.library.permission.Permissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Activating the car's key goes to the key SDK, whose init the host's environment check refuses:
 * the screen tells the user and offers to retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class EnableCarActivityTest {

    @Test
    public void activationRefusedByTheSdkIsShownWithARetry() throws Exception {
        // Permissions are granted on the shadow application before the activity is built, because
        // setup() runs the whole create-start-resume sequence at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.getBasePermission());
        EnableCarActivity activity = Robolectric.buildActivity(EnableCarActivity.class, new Intent()
                .putExtra(IntentKeys.carVinKey, "LFV2A21K0A3004001")
                .putExtra(IntentKeys.carVenKey, "ENG4001")
                .putExtra(IntentKeys.bleMacAddressKey, "A1:B2:C3:D4:E5:41")).setup().get();
        ConnectStatusBase binding = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(EnableCarFragment.TAG));

        binding.rlayoutActive.performClick();

        // The refusal arrives asynchronously, so the label is polled; the activity must still be
        // open afterwards for the retry to be usable.
        waitUntil(() -> "重试激活".equals(binding.tvActive.getText().toString()));
        assertEquals("尚未安全初始化", lastToast());
        assertFalse(activity.isFinishing());
    }
}
