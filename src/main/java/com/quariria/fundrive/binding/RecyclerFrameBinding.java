/*
 * Abstract base for a frame that holds a loading layout, a recycler view and an empty-state icon
 * with title and subtitle texts, plus presenter and empty values. Subclasses implement
 * setPresenter and setLoading, while this class only keeps the views and exposes empty through a
 * getter.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public abstract class RecyclerFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  protected ValueCallback presenter;

  protected Boolean empty;

  /**
   * Stores all six views in parameter order, and each is annotated as non-null.
   */
  protected RecyclerFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LoadingLayout loadingLayout, BaseRecyclerView recyclerView,
      ImageView icon, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setPresenter(@Nullable ValueCallback presenter);

  public abstract void setLoading(@Nullable Boolean loading);

  /**
   * Returns whatever a subclass has stored in empty, or null if nothing has.
   */
  @Nullable
  public Boolean getEmpty() {
    return empty;
  }
}
