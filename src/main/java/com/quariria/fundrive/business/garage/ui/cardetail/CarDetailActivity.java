/*
 * Opens the detail screen for one car. start puts the CarEntity under carEntityKey, and onCreate
 * passes the intent extras to CarDetailFragment as its arguments, on first creation only.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.utils.FragmentOps;

/**
 * Hosts CarDetailFragment for the car passed under carEntityKey.
 */
public class CarDetailActivity extends BaseActivity {

    /**
     * This is the same string as IntentKeys.carEntityKey, so callers using either name write the
     * extra the fragment reads.
     */
    public static String carEntityKey = IntentKeys.carEntityKey;

    public static void start(Context context, CarEntity car) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra(carEntityKey, car);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment together with its arguments, so
        // a new one is not built.
        if (savedInstanceState == null) {
            // The fragment reads the car from its arguments, which are the intent's extras.
            CarDetailFragment fragment = new CarDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentOps.initFragment(getSupportFragmentManager(), fragment, CarDetailFragment.TAG);
        }
    }
}
