/*
 * Abstract base binding for a list screen, exposing a title bar, a swipe-refresh layout, a
 * recycler view and a loading layout. The refreshing flag is handled only through the setter each
 * subclass supplies.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.recycler.BaseSwipeRefreshLayout;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public abstract class ListBinding extends ViewDataBinding {
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final BaseRecyclerView recyclerView;
    @NonNull
    public final BaseSwipeRefreshLayout refreshLayout;
    @NonNull
    public final TitleBarView titleBar;

    /**
     * Takes a boxed Boolean, so callers may pass null; how null is treated depends on the
     * subclass.
     */
    public abstract void setRefreshing(@Nullable Boolean refreshing);

    protected ListBinding(Object bindingComponent, View root, int localFieldCount, LoadingLayout loadingLayout, BaseRecyclerView recyclerView, BaseSwipeRefreshLayout refreshLayout, TitleBarView titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }
}
