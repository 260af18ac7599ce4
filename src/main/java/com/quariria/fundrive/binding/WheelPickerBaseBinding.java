/*
 * Abstract base for a wheel picker binding. It holds a callback and final references to an icon, a
 * caption and a WheelView, and it only declares setCallback, which subclasses must supply.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.quariria.fundrive.base.ui.ValueCallback;

public abstract class WheelPickerBaseBinding extends ViewDataBinding {

  protected ValueCallback handler;

  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView captionView;
  @NonNull
  public final WheelView wheel;

  protected WheelPickerBaseBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView icon, TextView captionView, WheelView wheel) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.captionView = captionView;
    this.wheel = wheel;
  }

  public abstract void setCallback(@Nullable ValueCallback handler);
}
