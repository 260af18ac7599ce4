package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.TitleBarBinding;
import com.quariria.fundrive.business.user.info.viewmodel.UserInfoViewModel;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;

/**
 * 修改身份证号: the title bar's right action saves the typed number (a lower-case x is sent as X);
 * on success the profile row is told through AppLiveDataHolder's message and this screen closes.
 */
public class ModifyIdCardFragment extends BaseFragment<TitleBarBinding, UserInfoViewModel> {

  public static String TAG = "ModifyIdCardFragment";

  /**
   * The number sent with the last save, stored once the server accepts it.
   */
  private String idCard;

  @Override protected int getLayoutId() {
    return R.layout.frag_modify_id;
  }

  @Override protected void initViewModel() {
    viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
  }

  @Override protected void initData() {
    binding.setTitle(SessionHelper.getIdCard());
  }

  @Override protected void observeViewModel() {
    super.observeViewModel();
    // bindIdCard reports through the field that getSaveResult returns.
    viewModel.getSaveResult().observe(this, saved -> {
      if (saved != null && saved) {
        SessionHelper.saveIdCard(idCard);
        // The profile row reads the number from the session. An empty message, because the car
        // panel takes a non-empty one as a command config.
        AppLiveDataHolder.getInstance().getMessage().postValue("");
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.titleBar.setRightClickListener(v -> {
      idCard = binding.getTitle() == null ? "" : binding.getTitle().replace("x", "X");
      viewModel.bindIdCard(idCard);
    });
  }
}
