/*
 * Declares the binding for a pattern-lock screen. It holds the indicator, locker and title bar
 * views as final fields and a pattern string that a subclass stores through setPattern.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class PatternLockBinding3 extends ViewDataBinding {
  protected String mPattern;

  @NonNull
  public final PatternIndicatorView indicatorView;

  @NonNull
  public final PatternLockerView lockerView;

  @NonNull
  public final TitleBarView titleBar;

  protected PatternLockBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      PatternIndicatorView indicatorView, PatternLockerView lockerView, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorView = indicatorView;
    this.lockerView = lockerView;
    this.titleBar = titleBar;
  }

  /**
   * Implementations receive a nullable string and are expected to keep it in mPattern for binding
   * into the views.
   */
  public abstract void setPattern(@Nullable String Pattern);

}
