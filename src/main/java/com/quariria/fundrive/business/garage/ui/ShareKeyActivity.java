/*
 * Opens the shared-key detail screen and passes the caller's integer origin to
 * SharedKeyDetailFragment through its arguments, under the same enterFromKey name. The fragment is
 * created only on first creation, and after that the fragment manager restores it with those
 * arguments.
 */
package com.quariria.fundrive.business.garage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.utils.FragmentOps;

/**
 * Hosts SharedKeyDetailFragment. enterFromValue means "share the selected car" (the car panel);
 * any other value offers every car the user may share.
 */
public class ShareKeyActivity extends BaseActivity {

    public static String enterFromKey = "KEY_ENTER_FROM";
    public static int enterFromValue = 1;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, ShareKeyActivity.class);
        intent.putExtra(enterFromKey, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is kept, so no duplicate is added.
        if (savedInstanceState == null) {
            SharedKeyDetailFragment fragment = new SharedKeyDetailFragment();
            Bundle bundle = new Bundle();
            // A launch without the extra gives 0. That differs from enterFromValue (1), so the
            // fragment takes the path for any other value.
            bundle.putInt(enterFromKey, getIntent().getIntExtra(enterFromKey, 0));
            fragment.setArguments(bundle);
            FragmentOps.initFragment(getSupportFragmentManager(), fragment, SharedKeyDetailFragment.TAG);
        }
    }
}
