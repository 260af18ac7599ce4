/*
 * Declares the binding for the main screen as six views held in public final fields. It declares
 * no variables, so binding it only locates views and does not push any data into them.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.library.recycler.BaseRecyclerView;

public abstract class MainBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView controlNestedView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final View popupView;

  @NonNull
  public final BaseRecyclerView recyclerMainView;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * Only stores the views it is given. The root CoordinatorLayout arrives as rootLayout, alongside
   * the scroll view, toolbar, two recycler views and popup view.
   */
  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView controlNestedView, CoordinatorLayout rootLayout, View popupView,
      BaseRecyclerView recyclerMainView, BaseRecyclerView recyclerView,
      LinearLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlNestedView = controlNestedView;
    this.rootLayout = rootLayout;
    this.popupView = popupView;
    this.recyclerMainView = recyclerMainView;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
  }
}
