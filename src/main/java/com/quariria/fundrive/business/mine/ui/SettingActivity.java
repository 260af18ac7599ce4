/*
 * Hosts SettingFragment as its content, and shows a success toast when a result for request code
 * 10001 comes back as RESULT_OK. start launches it from any context.
 */
package com.quariria.fundrive.business.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.utils.FragmentOps;

/**
 * Setting
 **/

public class SettingActivity extends BaseActivity {

  public static void start(Context context) {
    Intent intent = new Intent(context, SettingActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // super runs first, so fragments that started an activity for a result through this activity
    // still receive that result.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK ){
      // 10001 is matched as a literal; any other code, or a result that is not OK, shows nothing.
      if (requestCode == 10001){
        ToastUtil.showCenterToast("申请成功");
      }
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentOps.initFragment(getSupportFragmentManager(), new SettingFragment(),
        SettingFragment.TAG);
  }

}
