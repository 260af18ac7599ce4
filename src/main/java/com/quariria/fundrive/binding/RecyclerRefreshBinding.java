/*
 * Abstract base for a refreshable list screen: a container with a loading layout, a swipe refresh
 * layout around a recycler view, and two empty-state texts. It also declares six values, three
 * strings and three flags, and leaves each of their setters abstract, so how those values reach
 * the views is up to the subclass.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.recycler.BaseSwipeRefreshLayout;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final BaseSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyHint;

  /**
   * These fields are protected so that subclasses can read and write them directly.
   */
  protected String title;

  protected Boolean refreshFlag;

  protected String subtitle;

  protected Boolean loadingFlag;

  protected String hint;

  protected Boolean emptyFlag;

  /**
   * Seven views arrive but only six are stored, because the title bar has no field here.
   */
  protected RecyclerRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, LoadingLayout loadingLayout, BaseRecyclerView recyclerView,
      BaseSwipeRefreshLayout refreshLayout, TitleBarView titleBar, TextView emptyText,
      TextView emptyHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.emptyHint = emptyHint;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setRefreshing(@Nullable Boolean refreshing);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setLoading(@Nullable Boolean loading);

  public abstract void setHint(@Nullable String hint);

  public abstract void setEmpty(@Nullable Boolean empty);
}
