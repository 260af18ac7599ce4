package com.quariria.fundrive.business.car.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.library.utils.FragmentOps;

/**
 * Hosts EnableCarFragment, which activates the digital key of one car and finishes with
 * RESULT_OK on success.
 */
public class EnableCarActivity extends BaseActivity {

    /**
     * Next to the codes of RequestCodes (100-115), so CarMainFragment tells the results apart.
     */
    public static final int requestCode = 116;

    public static void start(Activity activity, String vin, String ven, String bleMac) {
        Intent intent = new Intent(activity, EnableCarActivity.class);
        intent.putExtra(IntentKeys.carVinKey, vin);
        intent.putExtra(IntentKeys.carVenKey, ven);
        intent.putExtra(IntentKeys.bleMacAddressKey, bleMac);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            EnableCarFragment fragment = new EnableCarFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentOps.initFragment(getSupportFragmentManager(), fragment, EnableCarFragment.TAG);
        }
    }
}
