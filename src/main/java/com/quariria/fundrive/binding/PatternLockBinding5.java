/*
 * Abstract base for a pattern lock screen that holds an indicator view, the locker view and a
 * title bar, plus the pattern string. Subclasses implement setPattern.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class PatternLockBinding5 extends ViewDataBinding {
  @NonNull
  public final PatternIndicatorView indicatorView;

  @NonNull
  public final PatternLockerView lockerView;

  @NonNull
  public final TitleBarView titleBar;

  protected String pattern;

  /**
   * Stores the three views in the order they are passed, and the field annotations mark each as
   * non-null.
   */
  protected PatternLockBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      PatternIndicatorView indicatorView, PatternLockerView lockerView, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorView = indicatorView;
    this.lockerView = lockerView;
    this.titleBar = titleBar;
  }

  public abstract void setPattern(@Nullable String pattern);
}
