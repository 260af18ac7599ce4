/*
 * First calls ShareKeyClickHandler.openShareList on a bare ShareKeyActivity and checks that it
 * shows a toast and starts nothing. It then opens ShareKeyListActivity in shared mode, waits for
 * the same toast from the first load, and checks the title. A refresh is then forced to see the
 * load run again. ShadowToast.reset() precedes each later wait, so an older toast cannot satisfy
 * it.
 */
package com.quariria.fundrive.business.garage.ui;

import static com.quariria.fundrive.AppHost.waitUntil;
import static com.quariria.fundrive.AppHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.ListBinding;
import com.quariria.fundrive.AppHost;
import com.quariria.fundrive.clickhandlers.ShareKeyClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared-key list reads the keys through the key SDK, whose init the host's environment check
 * refuses: the entry refuses to open, and the list itself reports the refusal, again on a pull.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FawCarApp.class)
public class ShareKeyListActivityTest {

    @Test
    public void keyListNeedsTheInitialisedSdk() throws Exception {
        ShareKeyActivity host = Robolectric.buildActivity(ShareKeyActivity.class).setup().get();
        new ShareKeyClickHandler(host).openShareList(null, true);
        assertEquals("尚未安全初始化", lastToast());
        // No intent was queued, so the entry refused before opening the list.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        ShadowToast.reset();

        ShareKeyListActivity list = Robolectric.buildActivity(ShareKeyListActivity.class,
                new Intent().putExtra(ShareKeyListFragment.sharedModeKey, true)).setup().get();

        waitUntil(() -> "尚未安全初始化".equals(lastToast()));
        ListBinding binding = AppHost.bindingOf(list.getSupportFragmentManager().findFragmentByTag(ShareKeyListFragment.TAG));
        assertEquals("我分享的钥匙", binding.titleBar.<TextView>findViewById(R.id.txt_title_bar_center).getText().toString());

        // a pull asks again
        ShadowToast.reset();
        // The layout must be refreshing after the pull; calling the recycler's onRefresh then runs
        // the reload, whose refusal toast is awaited.
        AppHost.pull(binding.refreshLayout);
        assertTrue(binding.refreshLayout.isRefreshing());
        binding.recyclerView.onRefresh();
        waitUntil(() -> "尚未安全初始化".equals(lastToast()));
    }
}
