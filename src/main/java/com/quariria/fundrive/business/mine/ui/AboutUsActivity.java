/*
 * Shows the about-us screen and sends a tap on its feedback row to the feedback screen. start
 * builds an explicit intent, onCreate inflates the layout through data binding and registers this
 * activity as the row's click listener, and onClick picks the target by view id.
 */
package com.quariria.fundrive.business.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.AbstractTextViewItemBinding;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

  public static void start(Context activity) {
    Intent aboutUsIntent = new Intent(activity, AboutUsActivity.class);
    activity.startActivity(aboutUsIntent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AbstractTextViewItemBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_about_us);
    // The lookup runs after setContentView, because before that the feedback row is not in the
    // view hierarchy yet.
    findViewById(R.id.mine_feedback_tvi).setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.mine_feedback_tvi) { // 意见反馈
      FeedBackActivity.start(this);
    }
  }
}
