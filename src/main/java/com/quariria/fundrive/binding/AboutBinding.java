/*
 * Declares the binding for a screen that shows an app version. The constructor keeps the version
 * text and update views as final fields. Subclasses write the version string into mVersion through
 * setVersion.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.TextTextView;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextTextView versionUpdateView;

  protected String mVersion;

  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgLogo, TextView versionText, TextTextView versionUpdateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.versionText = versionText;
    this.versionUpdateView = versionUpdateView;
  }

  /**
   * AboutBindingImpl implements this by storing the value in mVersion, setting dirty bit 0x1 and
   * requesting a rebind, so the text appears on the next executeBindings.
   */
  public abstract void setVersion(@Nullable String Version);
}
