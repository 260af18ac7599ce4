/*
 * Abstract base for a title bar binding: it holds the back and right TextImageViews and the
 * TitleBarView that a subclass passes in, plus loading, refreshing and listener fields that
 * subclasses fill through the abstract setters. The getters only return the stored fields, which
 * stay null until a subclass sets them. The local field count goes to ViewDataBinding unchanged.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TextImageView;
import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class TitleBarBinding3 extends ViewDataBinding {
  @NonNull
  public final TextImageView backImage;

  @NonNull
  public final TextImageView rightImage;

  @NonNull
  public final TitleBarView titleBar;

  protected Boolean loading;

  protected Boolean refreshing;

  protected ValueCallback mListener;

  protected TitleBarBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      TextImageView backImage, TextImageView rightImage, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.rightImage = rightImage;
    this.titleBar = titleBar;
  }

  public abstract void setListener(@Nullable ValueCallback listener);

  @Nullable
  public Boolean getLoading() {
    return loading;
  }

  public abstract void setRefreshing(@Nullable Boolean refreshing);

  @Nullable
  public Boolean getRefreshing() {
    return refreshing;
  }

  public abstract void setLoading(@Nullable Boolean loading);

}
