package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.TitleInputBaseBinding;
import com.quariria.fundrive.business.user.info.viewmodel.UserInfoViewModel;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;

/**
 * 修改邮箱: the title bar's right action saves the typed address; on success the profile row is
 * told through AppLiveDataHolder's email and this screen closes.
 */
public class ModifyEmailFragment extends BaseFragment<TitleInputBaseBinding, UserInfoViewModel> {

  public static String TAG = "ModifyEmailFragment";

  /**
   * The address sent with the last save, stored once the server accepts it.
   */
  private String email;

  @Override protected int getLayoutId() {
    return R.layout.frag_modify_email;
  }

  @Override protected void initViewModel() {
    viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
  }

  @Override protected void initData() {
    binding.setInputText(SessionHelper.getEmail());
  }

  @Override protected void observeViewModel() {
    super.observeViewModel();
    // changeEmail reports through the field that getSaveResult returns.
    viewModel.getSaveResult().observe(this, saved -> {
      if (saved != null && saved) {
        SessionHelper.saveEmail(email);
        AppLiveDataHolder.getInstance().getEmail().postValue(email);
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.titleBar.setRightClickListener(v -> {
      email = binding.getInputText() == null ? "" : binding.getInputText();
      viewModel.changeEmail(email);
    });
  }
}
