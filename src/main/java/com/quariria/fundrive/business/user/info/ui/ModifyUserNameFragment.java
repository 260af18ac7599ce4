package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.EditTitleBinding;
import com.quariria.fundrive.business.user.info.viewmodel.UserInfoViewModel;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;

/**
 * 修改姓名: the title bar's right action (enabled while the name is not empty) saves the typed name;
 * on success the profile row is told through AppLiveDataHolder's userName and this screen closes.
 */
public class ModifyUserNameFragment extends BaseFragment<EditTitleBinding, UserInfoViewModel> {

  public static String TAG = "ModifyUserNameFragment";

  /**
   * The name sent with the last save, stored once the server accepts it.
   */
  private String userName;

  @Override protected int getLayoutId() {
    return R.layout.fragment_user_name;
  }

  @Override protected void initViewModel() {
    viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
  }

  @Override protected void initData() {
    binding.setTitle(SessionHelper.getUserName());
  }

  @Override protected void observeViewModel() {
    super.observeViewModel();
    // changeUserName sends the user name and reports through the field that getSaveResult returns.
    viewModel.getSaveResult().observe(this, saved -> {
      if (saved != null && saved) {
        SessionHelper.saveUserName(userName);
        AppLiveDataHolder.getInstance().getUserName().postValue(userName);
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.titleBar.setRightClickListener(v -> {
      userName = binding.getTitle() == null ? "" : binding.getTitle();
      viewModel.changeUserName(userName);
    });
  }
}
