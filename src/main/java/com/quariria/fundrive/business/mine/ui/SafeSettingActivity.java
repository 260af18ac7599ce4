/*
 * Security settings screen for the login password and the gesture (pattern) lock. initViews reads
 * the stored pattern from SessionHelper to label the row as set or still to be set. Row taps open
 * ReSetPasswordActivity for a result, in verify mode or set mode. onActivityResult updates the
 * labels and shows a toast once a pattern has been saved.
 */
package com.quariria.fundrive.business.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.SafeSettingBinding;
import com.quariria.fundrive.business.user.info.ui.patternlock.ReSetPasswordActivity;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.ToastUtil;

public class SafeSettingActivity extends BaseActivity implements ValueCallback {

    SafeSettingBinding binding;

    /**
     * True when no pattern was stored when the screen opened. It picks the first-time versus reset
     * toast and is cleared after a successful set.
     */
    private boolean passwordNotSet = false;


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_safe_setting);
        initViews();
    }

    private void initViews() {
        binding.setClickCallback(this);
        if (SessionHelper.getPattenLock().length() > 0) {
            binding.setPatternLockStatus("");
        }
        // An empty stored pattern means none is set. Length 0 gives 手势密码 with status 待设置; any
        // longer value gives 重置手势密码 with an empty status.
        passwordNotSet = SessionHelper.getPattenLock().length() == 0;
        binding.txtPatternLock.setLeftText(SessionHelper.getPattenLock().length() > 0 ? "重置手势密码" : "手势密码");
        binding.setPatternLockStatus(SessionHelper.getPattenLock().length() > 0 ? "" : "待设置");
    }

    @Override public void onValue(int viewId) {
        if (viewId == R.id.txt_login_password) {
            ReSetPasswordActivity.startForResult(this, ReSetPasswordActivity.MODE_VERIFY, RequestCodes.REQUEST_VERIFY);
        } else if (viewId == R.id.txt_pattern_lock) {
            ReSetPasswordActivity.startForResult(this, ReSetPasswordActivity.MODE_SET, RequestCodes.REQUEST_SET);
        }
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_SET changes the screen; a REQUEST_VERIFY result or a cancel
        // leaves it as it is. Example: a first-time set shows 手势密码设置成功, and because passwordNotSet
        // then becomes false, a later set shows 手势密码重置成功.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.REQUEST_SET) {
            ToastUtil.showCenterToast(passwordNotSet ? "手势密码设置成功" : "手势密码重置成功");
            binding.setPatternLockStatus("");
            binding.txtPatternLock.setLeftText("重置手势密码");
            passwordNotSet = false;
        }
    }
}
