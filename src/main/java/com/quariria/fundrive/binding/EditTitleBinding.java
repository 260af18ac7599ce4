/*
 * Abstract base holding an edit field, a title bar and the title string. Subclasses implement
 * setTitle, and getTitle returns whatever they stored in title.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class EditTitleBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TitleBarView titleBar;

  protected String title;

  /**
   * The txtOk view is accepted, but only inputEdit and titleBar are kept in fields.
   */
  protected EditTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputEdit, TitleBarView titleBar, TextView txtOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputEdit = inputEdit;
    this.titleBar = titleBar;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return title;
  }
}
