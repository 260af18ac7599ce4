/*
 * Declares the view fields of the image captcha dialog binding and leaves the body of setCallback
 * to a subclass. A subclass constructor passes in the eight views that the binding framework
 * found, and this constructor keeps them in final fields that the dialog code reads directly.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;

/**
 * Base binding for the image captcha dialog: the hidden input, the captcha image, the close and
 * change-image controls and the four code cells. Clicks go to the ValueCallback given to
 * setCallback.
 */
public abstract class DialogCaptchaBinding extends ViewDataBinding {
    @NonNull
    public final EditText captchaInput;
    @NonNull
    public final ImageView captchaImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView changeCaptchaText;
    @NonNull
    public final TextView firstDigit;
    @NonNull
    public final TextView secondDigit;
    @NonNull
    public final TextView thirdDigit;
    @NonNull
    public final TextView fourthDigit;

    /**
     * Null until something assigns it, since nothing in this class sets it.
     */
    protected ValueCallback listener;

    /**
     * Each view argument is stored unchanged in the field of the same name. The first three
     * arguments go straight to ViewDataBinding.
     */
    protected DialogCaptchaBinding(Object bindingComponent, View root, int localFieldCount,
            EditText captchaInput, ImageView captchaImage, ImageView closeImage, TextView changeCaptchaText,
            TextView firstDigit, TextView secondDigit, TextView thirdDigit, TextView fourthDigit) {
        super(bindingComponent, root, localFieldCount);
        this.captchaInput = captchaInput;
        this.captchaImage = captchaImage;
        this.closeImage = closeImage;
        this.changeCaptchaText = changeCaptchaText;
        this.firstDigit = firstDigit;
        this.secondDigit = secondDigit;
        this.thirdDigit = thirdDigit;
        this.fourthDigit = fourthDigit;
    }

    public abstract void setCallback(@Nullable ValueCallback callback);
}
