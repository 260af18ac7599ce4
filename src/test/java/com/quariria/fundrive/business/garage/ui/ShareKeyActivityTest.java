/*
 * Registers a car on the backend and makes it GarageManager's only car. It then opens
 * ShareKeyActivity with the enter-from extra and drives the SharedKeyDetailFragment binding. The
 * typed number is awaited in the binding's first value before the title bar action is clicked.
 * That click opens a fragment tagged dialog, whose content text and right button come from the
 * library's layout. Confirming there ends with the SDK refusal toast, while the activity stays
 * open.
 */
package com.quariria.fundrive.business.garage.ui;

import static com.quariria.fundrive.AppHost.bindingOf;
import static com.quariria.fundrive.AppHost.waitUntil;
import static com.quariria.fundrive.AppHost.lastToast;
import static com.quariria.fundrive.AppHost.registerCar;
import static com.quariria.fundrive.AppHost.settle;
import static com.quariria.fundrive.AppHost.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.binding.CarDetailBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.garage.cache.GarageManager;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sharing the selected car's key: the number typed is the one confirmed, and the share goes to
 * the key SDK, whose init the host's environment check refuses, so the user is told it is not set
 * up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class ShareKeyActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void shareConfirmsTheTypedNumberAndTheSdkRefusalReachesTheUser() throws Exception {
        signIn("13666030001");
        // A one-car list makes that car the selected one, which is the car this screen shares.
        GarageManager.getInstance().setCarList(Collections.singletonList(
                registerCar("LFV2A21K0A3003001", "京A30001", "A1:B2:C3:D4:E5:31")));
        ShareKeyActivity activity = Robolectric.buildActivity(ShareKeyActivity.class,
                new Intent().putExtra(ShareKeyActivity.enterFromKey, ShareKeyActivity.enterFromValue)).setup().get();
        CarDetailBinding binding = bindingOf(activity.getSupportFragmentManager().findFragmentByTag(SharedKeyDetailFragment.TAG));

        binding.searchInput.setText("13666030099");
        // The binding's first value follows the input field, so waiting on it ensures the confirm
        // action reads the typed number.
        waitUntil(() -> "13666030099".equals(binding.getFirstValue()));
        binding.titleBar.getRightLayout().performClick();

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        android.view.View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // The confirmation prompt embeds the number exactly as typed.
        assertEquals("确定将钥匙分享给13666030099(好友)吗？",
                ((TextView) dialog.findViewById(com.quariria.library.R.id.content_text)).getText().toString());
        // Pending work is let finish before confirming, so the toast checked next comes from the
        // share.
        settle();
        dialog.findViewById(com.quariria.library.R.id.right_btn).performClick();

        waitUntil(() -> "尚未安全初始化".equals(lastToast()));
        assertFalse(activity.isFinishing());
    }
}
