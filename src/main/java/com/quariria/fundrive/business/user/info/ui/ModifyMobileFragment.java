package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.DualTextBinding;
import com.quariria.fundrive.business.user.info.viewmodel.UserInfoViewModel;
import com.quariria.fundrive.toast.SmsCountdown;

/**
 * 修改手机号 (after the identity check): the current login mobile, the new one and the SMS code
 * sent to the new one. A changed mobile signs the account in again, so the profile screen closes.
 */
public class ModifyMobileFragment extends BaseFragment<DualTextBinding, UserInfoViewModel> implements ValueCallback {

  public static String TAG = "ModifyMobileFragment";

  private SmsCountdown countdown;

  @Override protected int getLayoutId() {
    return R.layout.frag_modify_mobile;
  }

  @Override protected void initViewModel() {
    viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
  }

  @Override protected void initData() {
    countdown = new SmsCountdown();
  }

  @Override protected void observeViewModel() {
    super.observeViewModel();
    // sendNewMobileCode sends the code to the new mobile and reports through getCodeSent.
    viewModel.getCodeSent().observe(this, sent -> {
      if (sent != null && sent) {
        countdown.saveSendTime();
        countdown.startCountdown(binding.titleText);
      }
    });
    // changeMobile saves the new session itself and reports through the field getSaveResult returns.
    viewModel.getSaveResult().observe(this, changed -> {
      if (changed != null && changed && getActivity() != null) {
        getActivity().finish();
      }
    });
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.setViewModel(this);
  }

  /**
   * name holds the current login mobile, phone the new one, code the SMS code.
   */
  @Override public void onValue(int viewId) {
    if (viewId == R.id.txt_send_sms) {
      if (!countdown.isInCooldown()) {
        viewModel.sendNewMobileCode(binding.getName(), binding.getPhone());
      }
    } else if (viewId == R.id.txt_next) {
      viewModel.changeMobile(binding.getName(), binding.getPhone(), binding.getCode());
    }
  }

  @Override public void onDestroyView() {
    if (countdown.getDisposable() != null) {
      countdown.getDisposable().dispose();
    }
    super.onDestroyView();
  }
}
