/*
 * Checks a drawn pattern lock. Each finished drawing becomes a digit string through patternOf and
 * goes to CheckPatternViewModel.checkPattern. The screen then reacts to the view model's check
 * result and its error state. A true result ends the screen with RESULT_OK, a false one marks the
 * pad as wrong and asks for another try, and an error clears the pad. The forgot link starts
 * ReSetPasswordActivity in MODE_SET under REQUEST_SET, and a RESULT_OK from it clears the pad so
 * the new pattern can be drawn.
 */
package com.quariria.fundrive.business.user.info.ui.patternlock;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.PatternLockBinding2;
import com.quariria.fundrive.business.user.info.ui.patternlock.viewmodel.CheckPatternViewModel;
import com.quariria.fundrive.common.RequestCodes;
import com.quariria.fundrive.toast.ToastUtil;

import java.util.List;

/**
 * 验证手势密码: the drawn pattern is checked (by the server when online, against the saved one
 * offline); a match returns RESULT_OK to the screen that asked with {@link #REQUEST_CHECK_LOCK}.
 * "Forgot" resets the pattern through {@link ReSetPasswordActivity}.
 */
public class CheckPatternLockActivity extends BaseActivity<CheckPatternViewModel> implements ValueCallback {

    /**
     * Callers pass this code to startActivityForResult and match it in their own onActivityResult;
     * it lies outside the RequestCodes range of 100 to 115.
     */
    public static final int REQUEST_CHECK_LOCK = 120;

    PatternLockBinding2 binding;

    /**
     * The pattern as it is stored and sent: the cells (0-8, row by row) in drawing order, e.g.
     * "03678".
     */
    public static String patternOf(List<Integer> cells) {
        // Order is kept: cells [4, 0, 8] give "408", so the same cells drawn in another order make
        // a different pattern; an empty list gives "".
        StringBuilder pattern = new StringBuilder();
        for (Integer cell : cells) {
            pattern.append(cell);
        }
        return pattern.toString();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so that viewModel is already set while the base class's
        // creation runs.
        viewModel = ViewModelProviders.of(this).get(CheckPatternViewModel.class);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_check_pattern_lock);
        binding.setHandler(this);
        binding.patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
                // Clears the wrong-pattern message as soon as a new drawing begins.
                binding.setPrimaryText("");
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                // Every completed drawing is sent, whatever its length; no minimum cell count is
                // checked here.
                viewModel.checkPattern(patternOf(hitIndexList));
            }

            @Override
            public void onClear(PatternLockerView view) {
            }
        });
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        viewModel.getCheckResult().observe(this, passed -> {
            // Nothing has been posted yet, so there is nothing to show.
            if (passed == null) {
                return;
            }
            if (passed) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // Marks the drawn cells in the error state and asks for a new drawing; the screen
                // stays open for another try.
                binding.patternLockerView.updateStatus(true);
                binding.setPrimaryText("手势密码错误，请重新绘制");
            }
        });
        // The request failed (not a wrong pattern): the message is toasted, the pad is cleared.
        viewModel.getErrorState().observe(this, failed -> {
            if (failed != null && failed) {
                binding.patternLockerView.clearHitState();
            }
        });
    }

    @Override
    public void onValue(int viewId) {
        if (viewId == R.id.txt_forget) {
            // The reset flow first checks an SMS code sent to the login mobile and only then lets
            // a new pattern be drawn.
            ReSetPasswordActivity.startForResult(this, ReSetPasswordActivity.MODE_SET, RequestCodes.REQUEST_SET);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reset that succeeded under REQUEST_SET counts; a cancelled reset leaves the pad
        // as it was, and this screen stays open to check the new pattern.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.REQUEST_SET) {
            binding.patternLockerView.clearHitState();
            ToastUtil.showCenterToast("手势密码重置成功，请绘制新手势密码");
        }
    }
}
