/*
 * Abstract base for a binding with an edit field, an icon and a label. It holds those three views
 * and the hint, text and iconUrl strings, which subclasses write through the abstract setters.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class EditIconBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView labelText;

  protected String hint;

  protected String text;

  protected String iconUrl;

  /**
   * Parameters map by position: inputEdit becomes inputField and icon becomes clearIcon.
   */
  protected EditIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputEdit, ImageView icon, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputEdit;
    this.clearIcon = icon;
    this.labelText = labelText;
  }

  public abstract void setHint(@Nullable String hint);

  public abstract void setText(@Nullable String text);

  public abstract void setIconUrl(@Nullable String iconUrl);
}
