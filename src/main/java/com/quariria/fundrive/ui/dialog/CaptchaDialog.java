/*
 * Asks the user to type a four-character image captcha for a mobile number and SMS type. show()
 * packs the mobile number and type into arguments; onCreate reads them, gets the CaptchaViewModel
 * and asks it to load a captcha; onViewCreated then wires the four digit boxes, the input watcher,
 * the click callback and the LiveData observers, and spins a loading icon. The image arrives as a
 * base64 data string and replaces the spinner. Once four characters are typed they are sent for
 * verification: success closes the dialog, and failure clears the input. Tapping change spins the
 * icon again and reloads after two seconds.
 */
package com.quariria.fundrive.ui.dialog;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.binding.DialogCaptchaBinding;
import com.quariria.fundrive.business.dialog.viewmodel.CaptchaViewModel;
import com.quariria.fundrive.common.IntentKeys;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.library.impl.TextWatcherImpl;
import com.quariria.library.utils.SystemOps;
import com.quariria.library.utils.UiOps;

public class CaptchaDialog extends DialogFragment implements ValueCallback {

    public static String MOBILE_KEY = "KEY_MOBILE";

    private DialogCaptchaBinding binding;

    /**
     * One box per captcha character, filled by bindDigitViews; the text watcher writes into these
     * boxes, so they must be bound before any text arrives.
     */
    private TextView digitViews[] = new TextView[4];

    private ObjectAnimator rotationAnimator;

    private CaptchaViewModel viewModel;

    private String mobile = "";

    /**
     * The empty defaults apply only when there are no arguments; Bundle.getString returns null for
     * a missing key.
     */
    private String smsType = "";

    private void addTextWatcher() {
        binding.captchaInput.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Every change clears all boxes and rewrites them from the whole text, so a
                // deletion also empties the trailing boxes; for example, "12" leaves "1", "2", ""
                // and "".
                char nums[] = s.toString().toCharArray();
                for (TextView textView: digitViews) {
                    textView.setText("");
                }
                for (int i = 0; i < nums.length; i++) {
                    digitViews[i].setText(String.valueOf(nums[i]));
                }

                // Verification fires when the text reaches exactly four characters; for example,
                // typing the last digit of "1234" sends "1234" with the stored mobile number and
                // SMS type.
                if (nums.length == 4) {
                    viewModel.verifyCaptcha(mobile, s.toString(), smsType);
                }
            }
        });
    }

    private void bindDigitViews() {
        digitViews[0] = binding.firstDigit;
        digitViews[1] = binding.secondDigit;
        digitViews[2] = binding.thirdDigit;
        digitViews[3] = binding.fourthDigit;
    }

    /**
     * Resetting the field to null lets startAnimation run again and marks that no load is in
     * progress, and rotation 0 keeps the image from staying tilted; a repeat call does nothing.
     */
    private void stopAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
            binding.captchaImage.setRotation(0);
        }
    }

    private void observeViewModel() {
        viewModel.getCaptchaLiveData().observe(this, s -> {
            if (s == null) return;
            // Any non-null string stops the spinner, even one matching neither header, in which
            // case the unrotated loading icon stays shown.
            stopAnimation();
            if (s.contains("data:image/png;base64,")) {
                // Skips the length of the data-URI header and decodes the rest as base64 into a
                // bitmap for the captcha image.
                byte bytes[] = Base64.decode(s.substring("data:image/png;base64,".length()), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                binding.captchaImage.setImageBitmap(bitmap);
            }

            if (s.contains("data:image/jpg;base64,")) {
                byte bytes[] = Base64.decode(s.substring("data:image/jpg;base64,".length()), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                binding.captchaImage.setImageBitmap(bitmap);
            }
        });

        viewModel.getVerifyResultLiveData().observe(this, b -> {
            if (b == null) return;

            // True closes the dialog; false empties the input, which through the watcher also
            // blanks all four boxes so that the user can retype.
            if (b) {
                dismiss();
            } else {
                binding.captchaInput.setText("");
            }
        });

        viewModel.getStringLiveData().observe(this, s -> {
            // Messages from the ViewModel are shown as a short toast, and null or empty ones are
            // skipped.
            if (!TextUtils.isEmpty(s)) {
                ToastUtil.showShortToast(s);
            }
        });

    }

    private void startAnimation() {
        // Shows the loading icon and spins it one full turn every 2000 ms at constant speed, with
        // no end, until stopAnimation; a non-null rotationAnimator means a load is in progress.
        binding.captchaImage.setImageResource(R.drawable.icon_active_ing);
        // 旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(binding.captchaImage, "rotation", 0, 360);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 循环
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        if (getArguments() != null) {
            mobile = getArguments().getString(MOBILE_KEY);
            smsType = getArguments().getString(IntentKeys.smsTypeKey);
        }
        // The ViewModel is scoped to this fragment, and the first load starts here, before the
        // view exists; its result is held in LiveData until the observers attach in onViewCreated.
        viewModel = ViewModelProviders.of(this).get(CaptchaViewModel.class);

        viewModel.loadCaptcha(mobile, smsType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_captcha, null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        stopAnimation();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is three quarters of the screen; for example, a 1080 px wide screen gives 810
            // px.
            params.width = (int) (UiOps.getScreenWidth(getContext()) * 0.75f);
            params.dimAmount = 0.6f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (getDialog() != null) {
                // Outside touches do not close this dialog; the close icon dismisses it, and
                // success also closes it.
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The digit views are bound before the watcher is added because the watcher writes into
        // them; setCallback routes the layout's clicks to onValue.
        bindDigitViews();
        addTextWatcher();
        binding.setCallback(this);
        observeViewModel();
        startAnimation();
    }

    @Override
    public void onValue(int id) {
        if (id ==  R.id.img_captcha_close) {
            if (getActivity() != null) {
                // The soft keyboard is hidden before dismissing, so it does not stay open over the
                // activity.
                SystemOps.hideSoftInput(getActivity());
                dismiss();
            }
        } else if (id == R.id.txt_change_captcha) {
            // Runs only when no spin is active, so taps during a reload are ignored until a
            // captcha string arrives and stopAnimation clears the animator.
            if (rotationAnimator == null) {
                startAnimation();

                // Reloads after 2000 ms, the length of one spinner turn, through a Handler on the
                // calling thread's looper.
                new Handler().postDelayed(() -> viewModel.loadCaptcha(mobile, smsType), 2000);
            }
        }
    }

    public static void show(Context context, String mobile, String smsType) {
        CaptchaDialog dialog = new CaptchaDialog();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(IntentKeys.smsTypeKey, smsType);
        dialog.setArguments(bundle);
        // The dialog is shown only when the context is an AppCompatActivity; any other context
        // shows nothing.
        if (context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
        }
    }
}
