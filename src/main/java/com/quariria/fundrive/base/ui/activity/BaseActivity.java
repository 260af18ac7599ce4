package com.quariria.fundrive.base.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.business.push.NewMsgModel;
import com.quariria.fundrive.devicechange.ChangeDeviceManager;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.fundrive.ui.dialog.LoadingDialog;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.PermissionResultAction;
import com.quariria.library.permission.SystemPermissionChangedResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's activities. onCreate runs initView and then observeLiveData, so a view model
 * set before super.onCreate or in initView is observed. Runtime permissions go through
 * PermissionManager; results that no request is waiting for arrive in onPermissionResult.
 */
public class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    /**
     * Set by the subclass (before super.onCreate or in initView); this class never replaces it.
     */
    protected VM viewModel;

    private final SystemPermissionChangedResult permissionChangedResult = new SystemPermissionChangedResult() {
        @Override
        public void onGranted(String[] permissions) {
            onPermissionResult(true, Arrays.asList(permissions));
        }

        @Override
        public void onDenied(ArrayList<String> rejectedPers) {
            onPermissionResult(false, rejectedPers);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        observeLiveData();
    }

    protected void initView() {
    }

    /**
     * With a view model: its loading flag shows or hides the global loading dialog, and a
     * non-empty message (or server refusal, such as a car already added) is toasted.
     */
    protected void observeLiveData() {
        if (viewModel == null) {
            return;
        }
        viewModel.getLoadingFlag().observe(this, loading -> {
            if (loading != null && loading) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        Observer<String> toast = message -> {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showCenterToast(message);
            }
        };
        viewModel.getStringLiveData().observe(this, toast);
        viewModel.getMessageLiveData().observe(this, toast);
    }

    protected void showLoading() {
        LoadingDialog.showGlobal(getSupportFragmentManager());
    }

    protected void dismissLoading() {
        LoadingDialog.dismissGlobal();
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionResultAction action) {
        PermissionManager.getInstance().applyPermission(activity, permissions, action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions,
                grantResults, permissionChangedResult);
    }

    /**
     * A permission result that no requestPermissions call was waiting for.
     */
    public void onPermissionResult(boolean granted, List<String> permissions) {
    }

    /**
     * A single-login push: the account was signed in on another device.
     */
    public void showNewMsg(NewMsgModel msg) {
        ChangeDeviceManager.showChangeDeviceDialog(this, msg);
    }
}
