/*
 * Plain host for the feedback screen. start launches it from any context, and onCreate installs a
 * new FeedBackFragment under FeedBackFragment.TAG as its content.
 */
package com.quariria.fundrive.business.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.library.utils.FragmentOps;

/**
 * @Description 反馈
 */

public class FeedBackActivity extends BaseActivity {


  /**
   * Reached from the about-us screen's feedback row.
   */
  public static void start(Context activity) {
    Intent aboutUsIntent = new Intent(activity, FeedBackActivity.class);
    activity.startActivity(aboutUsIntent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentOps.initFragment(getSupportFragmentManager(), new FeedBackFragment(), FeedBackFragment.TAG);
  }
}
