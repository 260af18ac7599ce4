/*
 * Opens the real-name screen and hosts a RegisterCarFragment there. start stores the caller's
 * origin string under FROM_KEY, and initView reads it back and passes it to the fragment's
 * constructor when the fragment is first added.
 */
package com.quariria.fundrive.business.garage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.utils.FragmentOps;

/**
 * 实名认证页
 * Hosts RegisterCarFragment, which acts on the screen it was opened from (one of
 * RegisterCarFragment.loginFrom, registerCarFrom, modifyMobileFrom).
 */
public class RealNameSetActivity extends BaseActivity {
    private static final String FROM_KEY = "KEY_FROM";

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, RealNameSetActivity.class);
        intent.putExtra(FROM_KEY, from);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // If a fragment is already registered under this tag, for example one the fragment manager
        // restored, no second copy is stacked on top of it.
        if (getSupportFragmentManager().findFragmentByTag(RegisterCarFragment.tag) == null) {
            FragmentOps.initFragment(getSupportFragmentManager(),
                    new RegisterCarFragment(getIntent().getStringExtra(FROM_KEY)), RegisterCarFragment.tag);
        }
    }
}
