/*
 * Opens the profile screen: start launches this activity with an explicit intent and no extras,
 * and onCreate puts UserInfoFragment in place through FragmentOps under its TAG, so the edit
 * screens can later be added above it.
 */
package com.quariria.fundrive.business.user.info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.utils.FragmentOps;

/**
 * 个人资料: hosts {@link UserInfoFragment}; the edit screens are added on top of it.
 */
public class UserInfoActivity extends BaseActivity {

  public static void start(Context context) {
    Intent intent = new Intent(context, UserInfoActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentOps.initFragment(getSupportFragmentManager(), new UserInfoFragment(), UserInfoFragment.TAG);
  }
}
