/*
 * Keeps the pattern indicator, pattern locker and title bar views of a gesture password screen. It
 * also declares a message value that a subclass accepts through setMessage and holds in mMessage.
 */
package com.quariria.fundrive.binding;

import android.view.View;

public abstract class GesturePasswordBinding extends android.databinding.ViewDataBinding {
    protected GesturePasswordBinding(Object _bindingComponent, View _root,
            int _localFieldCount

            , @android.support.annotation.NonNull com.github.ihsg.patternlocker.PatternIndicatorView indicatorView

            , @android.support.annotation.NonNull com.github.ihsg.patternlocker.PatternLockerView lockerView

            , @android.support.annotation.NonNull com.quariria.fundrive.base.widget.TitleBarView titleBar

    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorView = indicatorView;
        this.lockerView = lockerView;
        this.titleBar = titleBar;
    }
    /**
     * Left abstract so each concrete binding decides how the message reaches the views. Null is an
     * allowed argument.
     */
    public abstract void setMessage(@android.support.annotation.Nullable String message);

    @android.support.annotation.NonNull
    public final com.github.ihsg.patternlocker.PatternIndicatorView indicatorView;
    @android.support.annotation.NonNull
    public final com.github.ihsg.patternlocker.PatternLockerView lockerView;
    @android.support.annotation.NonNull
    public final com.quariria.fundrive.base.widget.TitleBarView titleBar;
    /**
     * Null until assigned; it is protected so subclasses can read it when they bind the views.
     */
    protected String mMessage;

}
