/*
 * Runs a flow in steps by swapping the whole content view. showCheckMobile comes first; a verified
 * SMS code then leads either to showNewPassword, which adds CreatePwdFragment, or to
 * showFirstDrawing followed by showSecondDrawing. Two view models share the screen:
 * CheckLoginMobileViewModel sends and verifies the code, and SetLockAgainViewModel saves the
 * pattern, while observeCommon gives both of them the loading dialog and toasts. firstPattern
 * carries the first drawing into the second step and reaches the session only after the server
 * accepts it. One SmsCountdown limits code requests and is disposed together with the activity.
 */
package com.quariria.fundrive.business.user.info.ui.patternlock;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.binding.AbstractPatternLockBinding;
import com.quariria.fundrive.binding.BaseMobileEditBinding;
import com.quariria.fundrive.binding.GesturePasswordBinding;
import com.quariria.fundrive.binding.PatternLockBinding5;
import com.quariria.fundrive.business.login.ui.CreatePwdFragment;
import com.quariria.fundrive.business.user.info.viewmodel.CheckLoginMobileViewModel;
import com.quariria.fundrive.business.user.info.viewmodel.SetLockAgainViewModel;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.fundrive.toast.SmsCountdown;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.utils.FragmentOps;

import java.util.List;

/**
 * Resets the login password ({@link #MODE_VERIFY}) or sets the pattern lock ({@link #MODE_SET}).
 * Both start with an SMS code sent to the login mobile; then MODE_VERIFY goes on to the new
 * password, MODE_SET to drawing the pattern twice (the set screens when none is saved yet, the
 * reset screens otherwise). A saved pattern returns RESULT_OK.
 */
public class ReSetPasswordActivity extends BaseActivity {

    /**
     * Passed as the MODE_KEY extra by startForResult.
     */
    public static final int MODE_VERIFY = 1;
    public static final int MODE_SET = 2;

    private static final String MODE_KEY = "KEY_MODE";

    /**
     * Read once in onCreate; it decides where a verified code leads.
     */
    private int mode;
    private CheckLoginMobileViewModel checkViewModel;
    private SetLockAgainViewModel lockViewModel;
    BaseMobileEditBinding checkBinding;
    private SmsCountdown countdown;

    /**
     * The first drawing, waiting for the second.
     */
    private String firstPattern;

    /**
     * The caller learns of a saved pattern only through RESULT_OK under the requestCode it passes.
     */
    public static void startForResult(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, ReSetPasswordActivity.class);
        intent.putExtra(MODE_KEY, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra falls back to MODE_SET; the check view model is given the
        // same mode.
        mode = getIntent().getIntExtra(MODE_KEY, MODE_SET);
        checkViewModel = ViewModelProviders.of(this).get(CheckLoginMobileViewModel.class);
        checkViewModel.setMode(mode);
        lockViewModel = ViewModelProviders.of(this).get(SetLockAgainViewModel.class);
        countdown = new SmsCountdown();
        // Observers are registered once, before the first step is shown, and they stay in place
        // through every later setContentView swap because they are bound to the activity.
        observeViewModels();
        showCheckMobile();
    }

    private void observeViewModels() {
        observeCommon(checkViewModel);
        observeCommon(lockViewModel);
        checkViewModel.getSendCodeResult().observe(this, sent -> {
            if (sent != null && sent) {
                countdown.saveSendTime();
                // The countdown runs on the step-1 label; the binding is still referenced after
                // later steps have replaced the content view.
                countdown.startCountdown(checkBinding.titleLabel);
            }
        });
        checkViewModel.getVerifyResult().observe(this, verified -> {
            if (verified != null && verified) {
                if (mode == MODE_VERIFY) {
                    showNewPassword();
                } else {
                    // A null warning means a first attempt, with no mismatch message.
                    showFirstDrawing(null);
                }
            }
        });
        lockViewModel.getResetResult().observe(this, saved -> {
            if (saved != null && saved) {
                // The second drawing calls resetLockAgain only when it equals firstPattern, so the
                // value stored here is the confirmed pattern.
                SessionHelper.savePattenLock(firstPattern);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The loading dialog and the messages of a view model that this screen holds besides its own.
     */
    private void observeCommon(BaseViewModel model) {
        model.getLoadingFlag().observe(this, loading -> {
            // A null flag counts as not loading and dismisses the dialog.
            if (loading != null && loading) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        model.getStringLiveData().observe(this, message -> {
            // Null or empty messages are skipped, so no blank toast appears.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showCenterToast(message);
            }
        });
    }

    /**
     * Step 1: the SMS code sent to the login mobile.
     */
    private void showCheckMobile() {
        checkBinding = DataBindingUtil.setContentView(this, R.layout.frag_check_login_mobile);
        checkBinding.setTitleText(SessionHelper.getMobile());
        checkBinding.titleLabel.setOnClickListener(v -> {
            if (!countdown.isInCooldown()) {
                // Sends to the mobile in the title field, which starts as the session's mobile;
                // taps during the cooldown are ignored.
                checkViewModel.sendCode(checkBinding.getTitle());
            }
        });
        // The result arrives through getVerifyResult, which picks the next step.
        checkBinding.hintLabel.setOnClickListener(v -> checkViewModel.verifySmsCode(
                checkBinding.getTitle(), checkBinding.getInputText()));
    }

    /**
     * MODE_VERIFY, step 2: the new login password, checked by the same SMS code.
     */
    private void showNewPassword() {
        // The fragment is added above the current content and gets the mobile together with the
        // code that was just verified.
        FragmentOps.addFragment(getSupportFragmentManager(),
                CreatePwdFragment.forReset(checkBinding.getTitle(), checkBinding.getInputText()), CreatePwdFragment.TAG);
    }

    /**
     * MODE_SET, step 2: the first drawing; warning is shown above the pad (after a mismatch).
     */
    private void showFirstDrawing(String warning) {
        // Cleared on every entry, so a restarted first drawing is never compared with an earlier
        // one.
        firstPattern = null;
        // Read on each entry: a saved pattern selects the reset layouts and its absence the set
        // layouts, and the choice is carried into step 3.
        boolean hasLock = !TextUtils.isEmpty(SessionHelper.getPattenLock());
        PatternIndicatorView indicator;
        PatternLockerView locker;
        if (hasLock) {
            GesturePasswordBinding binding = DataBindingUtil.setContentView(this, R.layout.frag_reset_lock);
            binding.setMessage(warning);
            indicator = binding.indicatorView;
            locker = binding.lockerView;
        } else {
            AbstractPatternLockBinding binding = DataBindingUtil.setContentView(this, R.layout.frag_set_lock);
            binding.setPattern(warning);
            // Only the set layout has a skip action; it closes without setResult, so the caller
            // receives RESULT_CANCELED.
            binding.setListener(viewId -> {
                if (viewId == R.id.txt_skip) {
                    finish();
                }
            });
            indicator = binding.indicator;
            locker = binding.locker;
        }
        locker.setOnPatternChangedListener(new DrawingListener(indicator) {
            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                // No length check is made: any completed drawing becomes the first pattern, for
                // example [2, 4, 6] gives "246".
                firstPattern = CheckPatternLockActivity.patternOf(hitIndexList);
                showSecondDrawing(hasLock);
            }
        });
    }

    /**
     * MODE_SET, step 3: the same pattern again; a match is saved, a mismatch starts over.
     */
    private void showSecondDrawing(boolean hasLock) {
        PatternIndicatorView indicator;
        PatternLockerView locker;
        if (hasLock) {
            PatternLockBinding5 binding = DataBindingUtil.setContentView(this, R.layout.frag_reset_lock_again);
            indicator = binding.indicatorView;
            locker = binding.lockerView;
        } else {
            PatternLockBinding5 binding = DataBindingUtil.setContentView(this, R.layout.frag_set_lock_again);
            indicator = binding.indicatorView;
            locker = binding.lockerView;
        }
        // Starts the indicator empty on the freshly set layout.
        indicator.updateState(null, false);
        locker.setOnPatternChangedListener(new DrawingListener(indicator) {
            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                // Compares strings, so order matters: "246" followed by "642" is a mismatch and
                // returns to step 2 with the warning.
                if (CheckPatternLockActivity.patternOf(hitIndexList).equals(firstPattern)) {
                    // Only sends the request; the session and the result wait for getResetResult.
                    lockViewModel.resetLockAgain(firstPattern);
                } else {
                    showFirstDrawing("与上次绘制不一致，请重新绘制");
                }
            }
        });
    }

    /**
     * Mirrors the drawing on the small indicator above the pad.
     */
    private abstract static class DrawingListener implements OnPatternChangeListener {
        private final PatternIndicatorView indicator;

        DrawingListener(PatternIndicatorView indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onStart(PatternLockerView view) {
        }

        @Override
        public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
            // false draws the indicator in its normal state, not its error state.
            indicator.updateState(hitIndexList, false);
        }

        @Override
        public void onClear(PatternLockerView view) {
            // A cleared pad empties the indicator as well.
            indicator.updateState(null, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer updates the step-1 label after the activity is
        // gone.
        if (countdown.getDisposable() != null) {
            countdown.getDisposable().dispose();
        }
        super.onDestroy();
    }
}
