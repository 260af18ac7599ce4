/*
 * Abstract binding base for the two-row settings screen. It holds the login-password and
 * pattern-lock rows plus the state that ActivitySafeSettingBinding binds into them.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;

abstract public class SafeSettingBinding extends ViewDataBinding {
    @NonNull
    public final HeadTailTextView txtLoginPassword;
    @NonNull
    public final HeadTailTextView txtPatternLock;
    /**
     * ActivitySafeSettingBinding writes rightText into the pattern-lock row during binding and
     * reads callback only when a row is clicked. Both start as null.
     */
    protected String rightText;
    protected ValueCallback callback;

    protected SafeSettingBinding(Object bindingComponent, View root, int localFieldCount
            , HeadTailTextView txtLoginPassword
            , HeadTailTextView txtPatternLock
    ) {
        super(bindingComponent, root, localFieldCount);
        this.txtLoginPassword = txtLoginPassword;
        this.txtPatternLock = txtPatternLock;
    }

    abstract public void setClickCallback(@Nullable ValueCallback callback);

    abstract public void setPatternLockStatus(@Nullable String rightText);
}
