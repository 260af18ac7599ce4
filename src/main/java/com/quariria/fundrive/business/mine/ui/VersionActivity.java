/*
 * Version screen. It shows a fixed version label, lets the update row call viewModel.checkUpdate,
 * and mirrors the view model's loading flag as a loading dialog. In non-release builds, repeated
 * taps on the version text show a toast with the current environment name.
 */
package com.quariria.fundrive.business.mine.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.AboutBinding;
import com.quariria.fundrive.business.mine.viewmodel.VersionViewModel;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.config.AppConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *   Version
 **/

public class VersionActivity extends BaseActivity<VersionViewModel> {

  /**
   * Counts taps on the version text; set back to 0 each time the environment toast appears.
   */
  private AtomicInteger tapCount = new AtomicInteger(0);

  @Override protected void initView() {
    super.initView();
    // observeLiveData reads viewModel, so it can only run after viewModel has been assigned here.
    viewModel = ViewModelProviders.of(this).get(VersionViewModel.class);
  }


  @Override protected void observeLiveData() {
    super.observeLiveData();
    viewModel.getLoadingFlag().observe(this,isDialog ->{
      // A null flag counts as false and hides the loading dialog.
      if (isDialog != null && isDialog){
        showLoading();
      }else {
        dismissLoading();
      }
    });
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AboutBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_version);
    // The label is built from a literal, giving V1.1.1.
    binding.setVersion("V".concat("1.1.1"));
    binding.versionText.setOnClickListener(v -> {
      // 非生产环境下连续点击版本号显示当前环境
      if (!AppConfig.isRelease() && tapCount.getAndIncrement() >= 3) {
        tapCount.set(0);
        ToastUtil.showCenterToast(getEnvironmentName());
      }
    });
    binding.versionUpdateView.setOnClickListener(v -> viewModel.checkUpdate());
  }

  /**
   * Release takes precedence over debug; a build that is neither is reported as the integration
   * environment.
   */
  private String getEnvironmentName() {
    if (AppConfig.isRelease()){
      return "生产环境";
    } else if (AppConfig.isDebug()){
      return "测试环境";
    } else {
      return "联调环境";
    }
  }

}
