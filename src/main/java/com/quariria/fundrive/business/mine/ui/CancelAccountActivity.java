/*
 * Hosts the account-cancellation flow. startForResult launches this activity for a result, and
 * onCreate installs CancelAccountFragment under its tag as the first screen.
 */
package com.quariria.fundrive.business.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.utils.FragmentOps;

/**
 *   包含：{@link CheckDriveLicenseFragment}、{@link CancelAccountFragment}
 **/
public class CancelAccountActivity extends BaseActivity {

  public static void startForResult(Context activity,int requestCode) {
    // With a non-Activity context nothing is started, since startActivityForResult exists only on
    // Activity.
    if (activity instanceof Activity) {
      Intent accountIntent = new Intent(activity, CancelAccountActivity.class);
      ((Activity)activity).startActivityForResult(accountIntent,requestCode);
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentOps.initFragment(getSupportFragmentManager(), new CancelAccountFragment(),
        CancelAccountFragment.fragmentTag);
  }
}
