/*
 * Declares the binding for a MAC entry screen. It holds the confirm button, MAC edit box, scan
 * layout, scroll view, title bar and a text view as final fields. It also keeps a presenter
 * callback and a MAC string that subclasses set through setPresenter and setMac.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class ScanMacBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText macEdit;

  @NonNull
  public final FrameLayout scanMacLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView bleText;

  protected ValueCallback mPresenter;

  /**
   * Holds the last MAC string a subclass stored; getMac hands it back unchanged, including null.
   */
  protected String mMac;

  /**
   * The constructor keeps six of the nine views it receives as fields, in the order they appear in
   * the parameter list after scanMacLayout.
   */
  protected ScanMacBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, EditText macEdit, FrameLayout scanMacLayout, ImageView imgScanMac,
      NestedScrollView scrollView, TitleBarView titleBar, TextView bleText, TextView txtTitle,
      TextView txtTitleNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.macEdit = macEdit;
    this.scanMacLayout = scanMacLayout;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.bleText = bleText;
  }

  public abstract void setPresenter(@Nullable ValueCallback Presenter);

  @Nullable
  public String getMac() {
    return mMac;
  }

  public abstract void setMac(@Nullable String Mac);
}
