/*
 * Creates CarStatusFragment with the launch intent's extras as its arguments and places it through
 * FragmentOps.
 */
package com.quariria.fundrive.business.car.carstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.utils.FragmentOps;

/**
 * Hosts CarStatusFragment; the car comes in the intent under CarStatusFragment.CAR_KEY.
 */
public class CarStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, so adding another here would duplicate it.
        if (savedInstanceState == null) {
            CarStatusFragment fragment = new CarStatusFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentOps.initFragment(getSupportFragmentManager(), fragment, CarStatusFragment.TAG);
        }
    }
}
