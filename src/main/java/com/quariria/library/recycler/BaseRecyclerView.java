/*
 * A RecyclerView that sends pull-to-refresh events from a SwipeRefreshLayout parent and load-more
 * requests from a Paginate helper to one CallBacks listener. setPaginate builds the Paginate
 * binding once both a layout manager and an adapter are set. Whichever of setLayoutManager,
 * setAdapter or attach comes last triggers the build, and detach unbinds it. Both callbacks set
 * isOnLoading, which Paginate reads through isLoading(). The caller clears it with setAllLoad when
 * data arrives and, in the same call, says whether more pages remain.
 */
package com.quariria.library.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quariria.library.recycler.paginate.Paginate;
import com.quariria.library.recycler.paginate.recycler.LoadingListItemCreator;

/**
 * 基础列表
 */
public class BaseRecyclerView extends RecyclerView implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * While this is null, refresh and load-more requests are dropped and the loading flag is left
     * as it was.
     */
    private CallBacks callBacks;
    /**
     * Stops setPaginate from building a second Paginate while one is bound; it is cleared on
     * detach.
     */
    private boolean hasSetPaginate = false;
    /**
     * Taken from the direct parent on attach. If the parent is not a refresh layout it stays null,
     * and setRefreshEnabled and setRefreshing then do nothing.
     */
    private SwipeRefreshLayout refreshLayout;

    private boolean isAllLoad;
    private boolean isOnLoading;
    private Paginate paginate;
    /**
     * Handed to Paginate at build time; it answers from the two flags above and forwards load-more
     * to the listener.
     */
    Paginate.Callbacks paginateCallBacks = new Paginate.Callbacks() {
        @Override
        public boolean hasLoadedAllItems() {
            return isAllLoad;
        }

        @Override
        public boolean isLoading() {
            return isOnLoading;
        }

        @Override
        public void onLoadMore() {
            if (callBacks != null) {
                // set is on loading
                setOnLoading(true);
                // tell the user start onLoadMore
                callBacks.onLoadMore();
            }
        }
    };

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void setPaginate() {
        // For example, calling setLayoutManager first returns here without building, because the
        // adapter is still null; the later setAdapter call builds it.
        if (!hasSetPaginate && getLayoutManager() != null && getAdapter() != null) {
            hasSetPaginate = true;
            paginate = Paginate.with(this, paginateCallBacks)
                    .setLoadingListItemCreator(LoadingListItemCreator.DEFAULT)
                    .setLoadingTriggerThreshold(2) // 设置triggerThreshold值
                    .build();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only the direct parent is checked; a refresh layout higher up the tree is not found.
        if (getParent() != null) {
            if (getParent() instanceof BaseSwipeRefreshLayout) {
                refreshLayout = (BaseSwipeRefreshLayout) getParent();
            } else if (getParent() instanceof SwipeRefreshLayout) {
                refreshLayout = (SwipeRefreshLayout) getParent();
            }
        }
        if (refreshLayout != null) {
            // Replaces any refresh listener that layout already had.
            refreshLayout.setOnRefreshListener(this);
        }
        // Detach resets the flag to false, so reattaching builds a new binding.
        setPaginate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the paginate binding. hasSetPaginate is cleared, so it is rebuilt on a
        // later attach.
        if (paginate != null) {
            paginate.unbind();
            paginate = null;
        }
        hasSetPaginate = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onRefresh() {
        if (callBacks != null) {
            // set is loading
            setOnLoading(true);
            // start refresh
            callBacks.onRefresh();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        setPaginate();
    }

    /**
     * Call this when a refresh or page load finishes: it clears the loading flag and records
     * whether the last page was reached, for example setAllLoad(false) while more pages remain.
     */
    public void setAllLoad(boolean allLoad) {
        // reset the loading state
        isOnLoading = false;
        isAllLoad = allLoad;
    }

    public void setCallBacks(CallBacks callBacks) {
        this.callBacks = callBacks;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        setPaginate();
    }

    public void setOnLoading(boolean onLoading) {
        isOnLoading = onLoading;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            this.refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Only moves the spinner; the loading flag is left alone.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            this.refreshLayout.setRefreshing(refreshing);
        }
    }

    // 下拉刷新和加载更多回调
    public interface CallBacks {
        void onLoadMore();

        void onRefresh();
    }
}
