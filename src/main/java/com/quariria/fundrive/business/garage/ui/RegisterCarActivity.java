/*
 * Launches the register-car screen and builds a RegisterCarFragment2 from the mode string stored
 * under PAGE_KEY. Only ACTION_MODIFY gives the fragment a CarEntity, read from the intent under
 * ModifyLicenseFragment.carKey. Any other mode, or none, builds an ACTION_ADD fragment.
 * startFromFragment opens the screen for a result, so the calling fragment's onActivityResult
 * receives registerRequestCode.
 */
package com.quariria.fundrive.business.garage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.garage.ui.cardetail.ModifyLicenseFragment;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.utils.FragmentOps;

/**
 * Hosts RegisterCarFragment2: add a car (ACTION_ADD) or, with the car under
 * ModifyLicenseFragment.carKey, modify it (ACTION_MODIFY). The mode travels under "page".
 */
public class RegisterCarActivity extends BaseActivity {

    public static final String PAGE_KEY = "page";
    public static int registerRequestCode = RequestCodes.REGISTER;

    /**
     * Only the mode goes into the intent. A car for ACTION_MODIFY has to be under
     * ModifyLicenseFragment.carKey, and this method does not set that extra.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent(context, RegisterCarActivity.class);
        intent.putExtra(PAGE_KEY, action);
        context.startActivity(intent);
    }

    /**
     * This launch is always in add mode, and the result goes back to the given fragment, not to
     * its activity.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), RegisterCarActivity.class);
        intent.putExtra(PAGE_KEY, RegisterCarFragment2.ACTION_ADD);
        fragment.startActivityForResult(intent, registerRequestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // built only on first creation.
        if (savedInstanceState == null) {
            String page = getIntent().getStringExtra(PAGE_KEY);
            CarEntity car = getIntent().getParcelableExtra(ModifyLicenseFragment.carKey);
            // The equals call is made on the constant, so a missing extra (page == null) yields
            // false and falls through to the add branch. Without ACTION_MODIFY, any car in the
            // intent is ignored.
            RegisterCarFragment2 fragment = RegisterCarFragment2.ACTION_MODIFY.equals(page)
                    ? new RegisterCarFragment2(page, car)
                    : new RegisterCarFragment2(RegisterCarFragment2.ACTION_ADD);
            FragmentOps.initFragment(getSupportFragmentManager(), fragment, RegisterCarFragment2.TAG);
        }
    }
}
