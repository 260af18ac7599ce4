/*
 * Abstract ViewDataBinding base extended by DialogCmdFailedBinding; its constructor hands the
 * binding component, root view and local field count to the data-binding superclass.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbstractCaptchaBinding extends ViewDataBinding {

    protected AbstractCaptchaBinding(Object bindingComponent, View root, int localFieldCount,
                                   ImageView imgLoading, TextView txtChangeCaptcha) {
        super(bindingComponent, root, localFieldCount);

    }
}
