/*
 * Binds or replaces the T-Box serial number (SN) of a car passed as a parcelable under carArgKey.
 * The view model holds the car. The screen pre-fills the current SN, and switches its texts and
 * success message to "bind" wording when the car has no SN. The SN can be typed or scanned:
 * onValue either opens the scanner, after camera permission, and onActivityResult fills the field,
 * or sends the VIN and SN to replaceTbox. When the view model's tboxReplaced becomes true, the SN
 * is published to the app-wide LiveData holder and the screen goes back. A global layout listener
 * pads the scroll view above the soft keyboard and is removed in onDestroyView.
 */
package com.quariria.fundrive.business.garage.ui.cardetail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.ui.fragment.BaseFragment;
import com.quariria.fundrive.binding.FragmentTboxChangeBinding;
import com.quariria.fundrive.business.garage.viewmodel.TboxChangeViewModel;
import com.quariria.fundrive.business.scanner.ScannerActivity;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.livedata.AppLiveDataHolder;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.dialog.DialogInfo;
import com.quariria.library.dialog.DialogOps;
import com.quariria.library.dialog.DialogType;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.Permissions;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 换绑，更换T-Box，上传SN
 */
public class TboxChangeFragment extends BaseFragment<FragmentTboxChangeBinding, TboxChangeViewModel>
        implements View.OnClickListener, ValueCallback {
    public static String fragmentTag = "ModifyLicenseFragment";

    public static String carArgKey = "KEY_CAR";
    /**
     * Shown when the replacement succeeds. It holds the "update" wording unless onViewCreated
     * finds a car without an SN.
     */
    private String successMessage = "更新成功";

    /**
     * Both are kept so onDestroyView can remove the same listener from the same decor view it was
     * added to.
     */
    private View keyboardDecorView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private void adjustForKeyboard() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            keyboardDecorView = decorView;
            // On every layout pass, heightDiff is the root height minus the bottom of the visible
            // frame. For example, root 2000 and visible bottom 1200 give 800 px of bottom padding
            // and an 800 px scroll, keeping fields above the keyboard.
            keyboardListener = () -> {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(r);
                int heightDiff = decorView.getRootView().getHeight() - r.bottom;
                binding.scrollView.setPadding(0, 0, 0, heightDiff);
                binding.scrollView.scrollBy(0, heightDiff);
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    @Override
    public void onDestroyView() {
        if (keyboardDecorView != null && keyboardListener != null) {
            keyboardDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardDecorView = null;
        keyboardListener = null;
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing key leaves the car null. onViewCreated checks for that, but the confirm
            // path does not.
            viewModel.setCar((CarEntity) getArguments().getParcelable(carArgKey));
        }
    }

    @Override
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(TboxChangeViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        if (getActivity() != null && !viewModel.getTboxReplaced().hasObservers()) {
            // Uses this fragment as the lifecycle owner and observes only once, so the observer
            // is not added again when the view is recreated. Only a true value acts; null and
            // false are ignored.
            viewModel.getTboxReplaced().observe(this, aBoolean -> {
                if (aBoolean != null && aBoolean) {
                    ToastUtil.showShortToast(successMessage);
                    saveAndExit();
                }
            });
        }

    }

    private void saveAndExit() {
        if (getActivity() != null) {
            // Publishes the SN from the binding, not from the view model, so observers of the
            // app-wide holder see the value that was just sent.
            AppLiveDataHolder.getInstance().getTboxSn().postValue(binding.getSn());
            getActivity().onBackPressed();
        }
    }

    private void showSnDescriptionDialog() {
        DialogInfo dialogInfo = new DialogInfo.Builder(DialogType.CANCEL, "cancel_dialog")
                .setSpaceAble(false)
                .setBackAble(false)
                .setImageResourceId(R.drawable.icon_tbox_dimen)
                .setDialogContext("T-box的SN位置说明")
                .create();
        DialogOps.showDialogFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), dialogInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or an empty "mSN" keeps the SN already in the field.
        if (requestCode == RequestCodes.SCAN_SN) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("mSN"))) {
                binding.setSn(data.getStringExtra("mSN"));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustForKeyboard();

        binding.setListener(this);
        // Pre-fills only an existing SN of exactly 21 characters. A null SN or any other length
        // starts with an empty field.
        binding.setSn(viewModel.getCar() != null && viewModel.getCar().getTboxSN() != null && 21 == viewModel.getCar().getTboxSN().length() ? viewModel.getCar().getTboxSN() : "");

        // Null or empty SN means nothing is bound yet, so texts switch to bind mode. A null car
        // keeps the replace texts.
        if (viewModel.getCar() != null && TextUtils.isEmpty(viewModel.getCar().getTboxSN())) {
            binding.titleText.setText(getString(R.string.bound_tbox));
            binding.noticeText.setText(getString(R.string.bound_tbox_notice));
            binding.snEdit.setHint(getString(R.string.tbox_id_example));
            binding.scanText.setText(getString(R.string.scan_tbox));
            successMessage = "绑定成功";
        }

        binding.titleBar.setRightClickListener(view1 -> showSnDescriptionDialog());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tbox_change;
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onValue(int value) {
        // Receives the id of the clicked view through ValueCallback.
        if (value == R.id.txt_scan_ble) {
            // Without camera permission, the request goes through the host, which must be a
            // BaseActivity. The scanner opens only in onGranted, and a denial just shows a toast.
            if (!PermissionManager.getInstance().hasPermission(getActivity(),
                    Permissions.getCamera())) {
                ((BaseActivity) getActivity()).requestPermissions(getActivity(), Permissions.getCamera(),
                        new PermissionResultAction() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(getActivity(), ScannerActivity.class);
                                intent.putExtra(ScannerActivity.KEY_SCAN_TYPE, ScannerActivity.SCAN_TYPE_TBOX);
                                // Launching through the activity on behalf of this fragment routes
                                // the result to this fragment's onActivityResult with SCAN_SN.
                                Objects.requireNonNull(getActivity()).startActivityFromFragment(TboxChangeFragment.this, intent
                                        , RequestCodes.SCAN_SN);
                            }

                            @Override
                            public void onDenied(ArrayList<String> deniedPerms) {
                                Toast.makeText(getActivity(), "扫码需要使用相机权限", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                Intent intent = new Intent(getActivity(), ScannerActivity.class);
                intent.putExtra(ScannerActivity.KEY_SCAN_TYPE, ScannerActivity.SCAN_TYPE_TBOX);
                Objects.requireNonNull(getActivity()).startActivityFromFragment(TboxChangeFragment.this, intent
                        , RequestCodes.SCAN_SN);
            }
        } else if (value == R.id.button_confirm) {
            // Sends the car's VIN and the current SN. Success comes back only through the
            // tboxReplaced observer set in observeViewModel.
            viewModel.replaceTbox(viewModel.getCar().getVinNo(),
                    binding.getSn());
        }

    }
}
