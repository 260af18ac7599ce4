/*
 * Asks the user to type an ID card number and, once the view model reports a successful check,
 * carries out the action this fragment was built for: opening the mobile-change screen, deleting a
 * car, or cancelling the account. The constructors put the action and car into the arguments, and
 * initViewModel reads them back and hands the car to the view model. Car deletion is a chain of
 * LiveData steps: verification, the view model's delete, a disconnect if the car is the selected
 * one, then disabling its secure key through CheckDriveLicenseCallback.
 */
package com.quariria.fundrive.business.user.info.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.EditTextBinding;
import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.business.user.info.ui.patternlock.CheckPatternLockActivity;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.library.utils.Avoid2Click;
import com.quariria.library.utils.FragmentOps;

@SuppressLint("ValidFragment") public class CheckDriveLicenseFragment
    extends BaseFragment<EditTextBinding, CheckDriveLicenseViewModel> implements View.OnClickListener {
  public static String TAG = "CheckDriveLicenseFragment";
  public static String ACTION_MODIFY_MOBILE = "MODIFY_MOBILE";
  public static String ACTION_DELETE_CAR = "DELETE_CAR";
  public static String ACTION_CANCEL_ACCOUNT = "CANCEAL_ACCOUNT";
  /**
   * Set by the constructor, then overwritten from the arguments in initViewModel; it is compared
   * against the three ACTION_ constants.
   */
  public String action;

  /**
   * Package-visible so CheckDriveLicenseCallback can read it; it is null when the fragment is
   * built with the action-only constructor.
   */
  CarEntity car;
  private static final String actionKey = "KEY_ACTION";
  private static final String carKey = "KEY_CAR";

  /** Used by the system when it re-creates the fragment; action and car come back from the arguments. */
  public CheckDriveLicenseFragment() {
  }

  @SuppressLint("ValidFragment")
  public CheckDriveLicenseFragment(String action) {
    this(action, null);
  }

  @SuppressLint("ValidFragment")
  public CheckDriveLicenseFragment(String action , CarEntity car) {
    this.action = action;
    this.car = car;
    // Copying both values into the arguments lets an instance recreated through the empty
    // constructor get them back.
    Bundle args = new Bundle();
    args.putString(actionKey, action);
    args.putParcelable(carKey, car);
    setArguments(args);
  }

  @Override protected int getLayoutId() {
    return R.layout.frag_check_drive_license;
  }

  @Override protected void initData() {

  }

  @Override
  protected void initViewModel() {
    // The arguments win over the fields, so both constructor paths and recreation end up with the
    // same values.
    if (getArguments() != null) {
      action = getArguments().getString(actionKey);
      car = getArguments().getParcelable(carKey);
    }
    viewModel = ViewModelProviders.of(this).get(CheckDriveLicenseViewModel.class);
    viewModel.setCar(car);
  }

  @Override
  protected void observeViewModel() {
    super.observeViewModel();

    viewModel.getVerifyMessage().observe(this, msg -> {
      if (msg == null || "".equals(msg)) {
        return;
      }
      // Only the exact success text runs the action; any other non-empty message is shown as a
      // toast instead.
      if ("成功".equals(msg)) {
        if (getActivity() != null) {
          if (ACTION_MODIFY_MOBILE.equals(action)) {
            FragmentOps.addFragment(getActivity().getSupportFragmentManager(),
                new ModifyMobileFragment(), ModifyMobileFragment.TAG);
          } else if (ACTION_DELETE_CAR.equals(action)) {
            // A success that Avoid2Click reports as a fast repeat is dropped, so the delete
            // request is not sent twice.
            if (Avoid2Click.isFastDoubleClick()) {
              return;
            }
            // Deletion needs the secure key manager's initialization status to be 0; any other
            // value stops here with a toast and sends no request.
            if (QuaririaSecureKeyManager.getInitializationStatus() != 0) {
              ToastUtil.showCenterToast("尚未安全初始化");
              return;
            }
            if (getActivity() != null) {
              viewModel.deleteCar();
            }
          } else if (ACTION_CANCEL_ACCOUNT.equals(action)) { //注销
            if (getActivity() != null) {
              viewModel.cancelAccount();
            }
          }
        }
      } else {
        ToastUtil.showCenterToast(msg);
      }
    });

    viewModel.getDeleteSuccess().observe(this, isSuccess -> {
      if (isSuccess == null || !isSuccess) {
        return;
      }
      // The connection is dropped only when the car's non-empty VIN equals the selected car's VIN;
      // deleting any other car skips the disconnect.
      if (!TextUtils.isEmpty(viewModel.getCar().getVinNo()) && !TextUtils.isEmpty(
          SelectedCarManager.getInstance().getSelectedVin()) && viewModel.getCar()
          .getVinNo()
          .equals(SelectedCarManager.getInstance().getSelectedVin())) {
        ConnectRegistry.getInstance()
            .get(viewModel.getCar().getVinNo())
            .disconnect(viewModel.getCar().getVinNo());
      }
      // Disabling the key is the last step; only when it succeeds does CheckDriveLicenseCallback
      // update the stored car, remove it from the garage and close the activity.
      QuaririaSecureKeyManager.disableSecureKey(viewModel.getCar().getVinNo(),
          new CheckDriveLicenseCallback(this));
    });

    viewModel.getCancelSuccess().observe(this, success -> {
      if (success != null && success && getActivity() != null) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful pattern check opens the mobile-change screen directly, without the ID card
    // step; any other result leaves this screen open for typing the number.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == CheckPatternLockActivity.REQUEST_CHECK_LOCK) {
        if (getActivity() != null) {
          if (getActivity() != null) {
            FragmentOps.addFragment(getActivity().getSupportFragmentManager(),
                new ModifyMobileFragment(), ModifyMobileFragment.TAG);
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.verification) {
      // An empty field is refused here with a toast; otherwise the text goes to the view model
      // unchanged, and the answer comes back through getVerifyMessage.
      if (TextUtils.isEmpty(binding.inputField.getText().toString())) {
        ToastUtil.showCenterToast("身份证号为空");
        return;
      }
      viewModel.verifyIdCard(binding.inputField.getText().toString());
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    binding.actionText.setOnClickListener(this);
    // With a saved pattern the mobile change asks for it instead; onActivityResult leads on.
    if (ACTION_MODIFY_MOBILE.equals(action) && SessionHelper.getPattenLock().length() > 0) {
      startActivityForResult(new Intent(getContext(), CheckPatternLockActivity.class), CheckPatternLockActivity.REQUEST_CHECK_LOCK);
    }
    // Mobile change and account cancellation share the plain verification label; any other action,
    // which here means car deletion, gets the delete-car label.
    binding.setInputText((action.equals(ACTION_MODIFY_MOBILE)  ||action.equals(ACTION_CANCEL_ACCOUNT)) ? getContext().getString(R.string.verification)
        : getContext().getString(R.string.delete_car_verification));
  }
}
