/*
 * Shows the signed-in user's profile from SessionHelper, with placeholder text for empty fields,
 * and lets each row be edited. The name, email, ID card and mobile rows open edit fragments.
 * Birthday and sex use pickers: the choice is stored in the view model, sent through it, and then
 * shown and saved by the matching result observer. Observers on AppLiveDataHolder refresh single
 * rows from app-wide LiveData. Logging out goes through a bottom dialog, and the view model's
 * logout answer triggers openLogin, which clears the caches and restarts on the login screen.
 */
package com.quariria.fundrive.business.user.info.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.UserInfoBinding2;
import com.quariria.fundrive.business.garage.ui.RealNameSetActivity;
import com.quariria.fundrive.business.garage.ui.RegisterCarFragment;
import com.quariria.fundrive.business.login.ui.LoginActivity;
import com.quariria.fundrive.business.mine.ui.BottomExitDialogFragment;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.user.info.viewmodel.UserInfoViewModel;
import com.quariria.fundrive.garage.cache.GarageManager;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.session.SessionStore;
import com.quariria.fundrive.ui.dialog.BottomMenuDialog;
import com.quariria.library.utils.FragmentOps;
import com.quariria.library.utils.UiOps;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人资料界面
 */
public class UserInfoFragment extends BaseFragment<UserInfoBinding2, UserInfoViewModel>
    implements View.OnClickListener {
  public static String TAG = "UserInfoFragment";
  /**
   * Kept so that dialogListener can dismiss the dialog it belongs to; it is replaced on each exit
   * click.
   */
  BottomExitDialogFragment dialog;

  private BottomExitDialogFragment.OnDialogActionListener dialogListener = id -> {
    // Id -1 dismisses and forgets the dialog, id 1 starts the logout, and any other id does
    // nothing.
    if (id == -1) {
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
      }
    } else if (id == 1) {
      // The server is told first, with the token; once it answers (getLogoutAnswered), the session and
      // garage caches are cleared before the login screen opens, so it never reads the old account.
      viewModel.logout();
      // These calls run right after the logout is requested, without waiting for the server's
      // answer.
      ConnectRegistry.getInstance().logoutAll();
      ConnectRegistry.getInstance().disconnectAll();
    }
  };

  /**
   * The caches are reset before the activity check, so they are cleared even when the fragment is
   * already detached.
   */
  private void openLogin() {
    SessionHelper.clearSession();
    GarageManager.getInstance().reset();
    SelectedCarManager.getInstance().reset();
    if (getActivity() != null) {
      Intent intent = new Intent(getActivity(), LoginActivity.class);
      // NEW_TASK combined with CLEAR_TASK empties the current task, so pressing back on the login
      // screen cannot return to this profile.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      getActivity().startActivity(intent);
      getActivity().finish();
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.frag_user_info;
  }

  @Override protected void initLoadingLayout() {
    loadingLayout = binding.loadingLayout;
  }

  @Override protected void initViewModel() {
    if (getActivity() == null) {
      return;
    }
    viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
  }

  @Override protected void initData() {
    viewModel.loadUserInfo();
  }

  @Override protected void observeViewModel() {
    super.observeViewModel();
    // Any emitted value, whether true, false or null, opens the login screen.
    viewModel.getLogoutAnswered().observe(this, answered -> openLogin());

    AppLiveDataHolder.getInstance().getMessage().observe(this, data -> {
      // The incoming data is ignored; the masked ID card is read again from the session.
      binding.setSecond(SessionHelper.getMaskedIdCard());
    });

    AppLiveDataHolder.getInstance().getEmail().observe(this, data -> {
      if (data.indexOf("@") >= 4) {
        data = data.substring(0, 2) + "..." + data.substring(data.indexOf("@") - 2);
      }
      binding.setFirst(data);
    });
    AppLiveDataHolder.getInstance().getUserName().observe(this, data -> {
      // The incoming data is ignored; the masked user name is read again from the session.
      binding.setFourth(SessionHelper.getMaskedUserName());
    });
    viewModel.getUpdateFlag().observe(this,
        flag -> {
          if (flag != null && flag) {
            // A true flag rebinds every row from the session; false and null are ignored.
            bindUserInfo();
          }
        });
    viewModel.getBirthdayResult().observe(this,
        flag -> {
          if (flag != null && flag) {
            // The birthday string chosen in the picker travels through the viewModel's birthday
            // field and is shown and saved from there.
            binding.setTitle(viewModel.getBirthday());
            SessionHelper.saveBirthday(viewModel.getBirthday());
          }
        });
    viewModel.getSexResult().observe(this,
        flag -> {
          if (flag != null && flag) {
            // The sex label chosen in the picker travels through the viewModel's sexLabel field.
            binding.setFifth(viewModel.getSexLabel());
            SessionHelper.saveSex(viewModel.getSexLabel());
          }
        });
  }

  /**
   * When the session value is empty, a row falls back to the to_be_added string, or to
   * to_be_selected for sex; the mobile row has no fallback.
   */
  private void bindUserInfo() {
    binding.setFourth(
        TextUtils.isEmpty(SessionHelper.getMaskedUserName()) ? getString(R.string.to_be_added)
            : SessionHelper.getMaskedUserName());
    String firstData =
        TextUtils.isEmpty(SessionHelper.getEmail()) ? getString(R.string.to_be_added)
            : SessionHelper.getEmail();
    // Masking applies only to a real email whose @ sits at index 4 or later, and uses the same
    // two-plus-two rule as the email observer.
    if (SessionHelper.getEmail() != null && firstData.indexOf("@") >= 4) {
      firstData = SessionHelper.getEmail();
      firstData = firstData.substring(0, 2) + "..." + firstData.substring(firstData.indexOf("@") - 2);
    }
    binding.setFirst(firstData);
    binding.setThird(SessionHelper.getMaskedMobile());
    // Emptiness is judged on the raw ID card, while the masked form is what is shown.
    binding.setSecond(TextUtils.isEmpty(SessionHelper.getIdCard()) ? getString(R.string.to_be_added)
        : SessionHelper.getMaskedIdCard());
    binding.setTitle(TextUtils.isEmpty(SessionHelper.getBirthday()) ? getString(R.string.to_be_added)
        : SessionHelper.getBirthday());
    binding.setFifth(TextUtils.isEmpty(SessionHelper.getSex()) ? getString(R.string.to_be_selected)
        : SessionHelper.getSex());
  }

  private void bindClickListeners() {
    binding.name.setOnClickListener(this);
    binding.mobile.setOnClickListener(this);
    binding.idCard.setOnClickListener(this);
    binding.birthday.setOnClickListener(this);
    binding.email.setOnClickListener(this);
    binding.sex.setOnClickListener(this);
    binding.txtExitLogin.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.mobile) {
      if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
        return;
      }
      // With a user name in the session store, the mobile change first goes through the ID check
      // in CheckDriveLicenseFragment; without one, the real-name setup screen opens and this
      // activity closes.
      if (!TextUtils.isEmpty(SessionStore.getInstance().getUserName())) {
        FragmentOps.addFragment(getActivity().getSupportFragmentManager(),
            new CheckDriveLicenseFragment(CheckDriveLicenseFragment.ACTION_MODIFY_MOBILE),
            CheckDriveLicenseFragment.TAG);
      } else {
        RealNameSetActivity.start(getContext(), RegisterCarFragment.modifyMobileFrom);
        getActivity().finish();
      }
    } else if (v.getId() == R.id.id_card) {
      if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
        return;
      }
      FragmentOps.addFragment(getActivity().getSupportFragmentManager(), new ModifyIdCardFragment(),
          ModifyIdCardFragment.TAG);
    } else if (v.getId() == R.id.birthday) {
      showBirthdayPicker();//显示生日选择界面

    } else if (v.getId() == R.id.email) {
      if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
        return;
      }
      FragmentOps.addFragment(getActivity().getSupportFragmentManager(), new ModifyEmailFragment(),
          ModifyEmailFragment.TAG);

    } else if (v.getId() == R.id.sex) {
      showSexPicker();//显示性别选择
    } else if (v.getId() == R.id.txt_exit_login) {
      // The listener is attached before the dialog is shown, so the dialog's buttons reach
      // dialogListener.
      dialog = new BottomExitDialogFragment();
      dialog.setListener(dialogListener);
      if (getActivity() != null) {
        dialog.show(getActivity().getSupportFragmentManager(), BottomMenuDialog.TAG);
      }
    } else if (v.getId() == R.id.name) {

      if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
        return;
      }
      FragmentOps.addFragment(getActivity().getSupportFragmentManager(),
          new ModifyUserNameFragment(), ModifyUserNameFragment.TAG);
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindClickListeners();
  }

  private void showBirthdayPicker() {

    com.bigkoo.pickerview.builder.TimePickerBuilder mPickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(),
        (date, v) -> saveBirthday(date));//选中事件回调
    mPickerView.setCancelColor(Color.parseColor("#000000"));
    mPickerView.setSubmitColor(Color.parseColor("#0ebeff"));
    mPickerView.setSubmitText("完成");
    mPickerView.build().show();
    // After the picker is shown, the view with id outmost_container in the window's decor view
    // gets full-size layout params with a bottom margin equal to the navigation bar height, which
    // keeps it above that bar.
    if (getActivity() != null) {
      FrameLayout.LayoutParams marginParams = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      marginParams.bottomMargin = UiOps.getNavigationBarHeight(getActivity());
      getActivity()
          .getWindow()
          .getDecorView()
          .findViewById(R.id.outmost_container)
          .setLayoutParams(marginParams);
    }
  }

  private void saveBirthday(Date date) {
    DateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd", new Locale(Locale.getISOLanguages()[0]));
    viewModel.setBirthday(dateFormat.format(date));
    // changeBirthday receives the same stored string, so the request and the later display match.
    viewModel.changeBirthday(viewModel.getBirthday());
  }

  private void showSexPicker() {
    // The label order fixes the codes that are sent: index 0, the first label, sends "1", and
    // index 1 sends "0".
    List<String> labels = new ArrayList<>(2);
    labels.add("男");
    labels.add("女");
    com.bigkoo.pickerview.builder.OptionsPickerBuilder mPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
      // The label is stored before changeSex is called, so it is already in place when
      // getSexResult fires.
      viewModel.setSexLabel(labels.get(options1));
      viewModel.changeSex(options1 == 0 ? "1" : "0");
    });
    mPickerView.setCancelColor(Color.parseColor("#000000"));
    mPickerView.setSubmitColor(Color.parseColor("#0ebeff"));
    mPickerView.setSubmitText("完成");
    com.bigkoo.pickerview.view.OptionsPickerView<String> pickerView = mPickerView.build();
    pickerView.setPicker(labels);
    pickerView.show();
  }
}
