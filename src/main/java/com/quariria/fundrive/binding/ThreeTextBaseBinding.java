package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/**
 * Base for a layout with title, value and hint text views. label and value are held here for
 * subclasses to bind.
 */
public abstract class ThreeTextBaseBinding extends ViewDataBinding {

  protected String label;
  protected String value;

  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView valueText;
  @NonNull
  public final TextView hintText;

  protected ThreeTextBaseBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleText, TextView valueText, TextView hintText) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.hintText = hintText;
  }

  @Nullable
  public String getValue() {
    return value;
  }

  @Nullable
  public String getLabel() {
    return label;
  }

  public abstract void setLabel(@Nullable String label);
}
