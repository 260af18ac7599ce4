/*
 * Abstract binding base for a pattern-lock screen. It keeps primary and hint strings and a
 * ValueCallback handler, and exposes the pattern view, title bar and forget text. Subclasses
 * implement setPrimaryText and setHandler; a hint setter is left to the subclass.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class PatternLockBinding2 extends ViewDataBinding {
    // variables
    protected String primaryText;
    protected String hintText;
    protected ValueCallback handler;
    // views
    @NonNull
    public final PatternLockerView patternLockerView;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final TextView forgetText;

    /**
     * textView4 is stored as forgetText, the view the subclass wires to the handler's click path.
     */
    protected PatternLockBinding2(Object bindingComponent, View view, int localFieldCount,
                                  PatternLockerView patternLockerView, TitleBarView titleBar, TextView textView4) {
        super(bindingComponent, view, localFieldCount);
        this.patternLockerView = patternLockerView;
        this.titleBar = titleBar;
        this.forgetText = textView4;
    }

    public abstract void setPrimaryText(@Nullable String primaryText);

    public abstract void setHandler(@Nullable ValueCallback handler);

}
