/*
 * Abstract base for the settings-row binding. It holds the handler, the nullable checked flag and
 * the toggle view. The row layout and loading layout arguments reach the constructor but are not
 * stored.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TextImageView;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public abstract class LoadingBleBaseBinding extends ViewDataBinding {

  protected ValueCallback handler;
  protected Boolean checked;

  @NonNull
  public final TextImageView toggleButton;

  protected LoadingBleBaseBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout llayoutBleSetting, LoadingLayout loading, TextImageView toggleButton) {
    super(bindingComponent, root, localFieldCount);
    this.toggleButton = toggleButton;
  }
}
