/*
 * Abstract binding base for a pattern-lock layout, exposing the indicator, the locker view and a
 * hint text as public final fields. It holds a pattern string and a ValueCallback listener, and
 * leaves the two setters that assign them to subclasses.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.base.ui.ValueCallback;

public abstract class AbstractPatternLockBinding extends ViewDataBinding {

    // Use for the modifiable properties in the xml.
    protected String pattern;
    protected ValueCallback listener;

    @NonNull
    public final PatternIndicatorView indicator;
    @NonNull
    public final PatternLockerView locker;
    @NonNull
    public final TextView hintText;

    /**
     * Keeps the three view references passed in; the binding component, root and field count go to
     * ViewDataBinding.
     */
    protected AbstractPatternLockBinding(Object bindingComponent, View root, int localFieldCount,
                                       PatternIndicatorView indicator, PatternLockerView locker, TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.locker = locker;
        this.hintText = hintText;
    }

    public abstract void setListener(@Nullable ValueCallback listener);

    public abstract void setPattern(@Nullable String pattern);
}
