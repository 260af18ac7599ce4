/*
 * Abstract binding base for a verification code form. It keeps the send SMS and confirm TextViews,
 * assigned from the sendSms and confirm constructor arguments, plus inputText, labelText and
 * clickHandler variables for subclasses to store and bind.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;

public abstract class VerifyCodeBaseBinding extends ViewDataBinding {
    // Field Declarations
    @NonNull
    public final TextView sendSmsButton;
    @NonNull
    public final TextView confirmButton;
    // variables
    protected String inputText;
    protected String labelText;
    protected ValueCallback clickHandler;

    protected VerifyCodeBaseBinding(Object bindingComponent, View root, int localFieldCount
                                    , TextView sendSms
                                    , TextView confirm
                                        ) {
        super(bindingComponent, root, localFieldCount);
        this.sendSmsButton = sendSms;
        this.confirmButton = confirm;
    }
}
