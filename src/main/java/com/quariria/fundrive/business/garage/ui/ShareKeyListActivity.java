/*
 * Opens the shared-key list for one car and one direction. start packs the CarEntity under
 * IntentKeys.carEntityKey and the boolean under ShareKeyListFragment.sharedModeKey. onCreate hands
 * the whole extras bundle to ShareKeyListFragment as its arguments, so the names written here are
 * the ones the fragment's initData reads.
 */
package com.quariria.fundrive.business.garage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.utils.FragmentOps;

/**
 * Hosts ShareKeyListFragment: the keys this account shared out (sharedMode) or received.
 */
public class ShareKeyListActivity extends BaseActivity {

    public static void start(Context context, CarEntity car, boolean sharedMode) {
        Intent intent = new Intent(context, ShareKeyListActivity.class);
        intent.putExtra(IntentKeys.carEntityKey, car);
        intent.putExtra(ShareKeyListFragment.sharedModeKey, sharedMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because the fragment manager restores it
        // afterwards.
        if (savedInstanceState == null) {
            ShareKeyListFragment fragment = new ShareKeyListFragment();
            // If the intent carries no extras, the arguments are null and the fragment's initData
            // skips setting the car and the mode.
            fragment.setArguments(getIntent().getExtras());
            FragmentOps.initFragment(getSupportFragmentManager(), fragment, ShareKeyListFragment.TAG);
        }
    }
}
