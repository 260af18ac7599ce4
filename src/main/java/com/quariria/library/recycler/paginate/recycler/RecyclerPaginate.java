/*
 * Adds endless loading to a RecyclerView. The constructor swaps the user's adapter for
 * WrapperAdapter, listens to scrolls and to the user adapter's data changes, and installs a span
 * lookup for grids. Each of those events runs checkEndOffset, which calls Callbacks.onLoadMore
 * near the end when no load is running and not all items are loaded. WrapperAdapter shows the
 * extra row only while isShowLoadingRow is set and hasLoadedAllItems is false. unbind undoes the
 * listener, adapter and span-lookup changes.
 */
package com.quariria.library.recycler.paginate.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.quariria.library.recycler.paginate.Paginate;

/**
 * Paginate for a RecyclerView: asks for the next page when the list is scrolled to within the
 * trigger threshold of its end, and shows a loading row after the last item while more pages may
 * come. It wraps the RecyclerView's adapter; unbind() puts the original back.
 */
public final class RecyclerPaginate extends Paginate {

    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    private final int loadingTriggerThreshold;
    private final RecyclerView.Adapter userAdapter;
    private final WrapperAdapter wrapperAdapter;
    /**
     * The grid's own lookup, kept so unbind can restore it and so ordinary positions still use it.
     */
    private GridLayoutManager.SpanSizeLookup userSpanSizeLookup;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Checked on every scroll step in either direction; callbacks.isLoading keeps this
            // from asking twice for one page.
            checkEndOffset();
        }
    };

    /**
     * Any change of the wrapped adapter's data redraws the whole list: the loading row's presence
     * may change with it.
     */
    private final RecyclerView.AdapterDataObserver userDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Item ranges are not passed on; each change becomes a full refresh of the wrapper.
            // The check that follows lets a page too short to fill the screen, which produces no
            // scroll, ask for the next page at once.
            wrapperAdapter.notifyDataSetChanged();
            checkEndOffset();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    private RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, int loadingTriggerThreshold,
                             LoadingListItemCreator loadingListItemCreator,
                             final LoadingListItemSpanLookup loadingListItemSpanLookup) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.loadingTriggerThreshold = loadingTriggerThreshold;

        recyclerView.addOnScrollListener(onScrollListener);

        // The user adapter is captured before the swap, and the observer goes on it rather than on
        // the wrapper, so only the user's own data changes trigger a refresh.
        userAdapter = recyclerView.getAdapter();
        wrapperAdapter = new WrapperAdapter(userAdapter, loadingListItemCreator);
        userAdapter.registerAdapterDataObserver(userDataObserver);
        recyclerView.setAdapter(wrapperAdapter);

        // The loading row of a grid spans as many columns as the lookup says.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            userSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions before the loading row match the user adapter's, since that row is
                    // always last, so they pass straight to the saved lookup.
                    if (wrapperAdapter.isLoadingRow(position)) {
                        return loadingListItemSpanLookup.getSpanSize();
                    }
                    return userSpanSizeLookup.getSpanSize(position);
                }
            });
        }

        // An empty list asks for its first page at once.
        checkEndOffset();
    }

    /**
     * Asks for more when the last visible item is within the threshold of the end, unless a load
     * is running or everything is loaded.
     */
    private void checkEndOffset() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Both counts come from the wrapper, so totalItemCount includes the loading row while it
        // is shown; visibleItemCount is the number of laid-out children.
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int firstVisibleItemPosition;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            // The staggered grid reports one first position per span; only the first span's value
            // is used, and 0 if none is reported.
            firstVisibleItemPosition = positions.length > 0 ? positions[0] : 0;
        } else {
            throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
        }

        // Example: 30 items, 10 children, threshold 5: with the first visible at 14, 20 <= 19
        // fails; at 15, 20 <= 20 holds and a load may start. An empty list always qualifies.
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + loadingTriggerThreshold)
                || totalItemCount == 0) {
            if (!callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
                callbacks.onLoadMore();
            }
        }
    }

    @Override
    public void setShowLoadingRow(boolean isShowLoadingRow) {
        // Only a real change redraws, so repeated calls with the same value cost nothing.
        if (this.isShowLoadingRow != isShowLoadingRow) {
            this.isShowLoadingRow = isShowLoadingRow;
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(onScrollListener);
        // The adapter and observer are touched only while the wrapper is still attached; another
        // adapter set meanwhile stays.
        if (recyclerView.getAdapter() == wrapperAdapter) {
            userAdapter.unregisterAdapterDataObserver(userDataObserver);
            recyclerView.setAdapter(userAdapter);
        }
        // Restores the saved grid lookup only if one was saved and the layout manager is still a
        // grid.
        if (userSpanSizeLookup != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(userSpanSizeLookup);
        }
    }

    /**
     * The user's adapter plus the loading row after its last item.
     */
    private final class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The loading row's view type; any user view type with the same value would be created by
         * the loading creator instead.
         */
        private static final int ITEM_VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;

        private final RecyclerView.Adapter wrapped;
        private final LoadingListItemCreator loadingListItemCreator;

        WrapperAdapter(RecyclerView.Adapter wrapped, LoadingListItemCreator loadingListItemCreator) {
            this.wrapped = wrapped;
            this.loadingListItemCreator = loadingListItemCreator;
            // Mirrors the user adapter's stable-id setting; the loading row answers NO_ID.
            setHasStableIds(wrapped.hasStableIds());
        }

        private boolean displayLoadingRow() {
            // The row needs both the shown flag and more items to come; once hasLoadedAllItems
            // turns true, the row goes at the next refresh.
            return isShowLoadingRow && !callbacks.hasLoadedAllItems();
        }

        boolean isLoadingRow(int position) {
            return displayLoadingRow() && position == wrapped.getItemCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_VIEW_TYPE_LOADING) {
                return loadingListItemCreator.onCreateViewHolder(parent, viewType);
            }
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (isLoadingRow(position)) {
                loadingListItemCreator.onBindViewHolder(holder, position);
            } else {
                wrapped.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Example: 20 user items with the row shown give 21, and position 20 is the loading
            // row.
            return displayLoadingRow() ? wrapped.getItemCount() + 1 : wrapped.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadingRow(position) ? ITEM_VIEW_TYPE_LOADING : wrapped.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isLoadingRow(position) ? RecyclerView.NO_ID : wrapped.getItemId(position);
        }
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private final Callbacks callbacks;

        /**
         * Used when setLoadingTriggerThreshold is not called.
         */
        private int loadingTriggerThreshold = 5;
        private LoadingListItemCreator loadingListItemCreator;
        private LoadingListItemSpanLookup loadingListItemSpanLookup;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        /**
         * How many items before the end the next page is asked for.
         */
        public Builder setLoadingTriggerThreshold(int threshold) {
            this.loadingTriggerThreshold = threshold;
            return this;
        }

        public Builder setLoadingListItemCreator(LoadingListItemCreator creator) {
            this.loadingListItemCreator = creator;
            return this;
        }

        /**
         * Needs the RecyclerView's adapter and layout manager to be set.
         */
        public Paginate build() {
            if (recyclerView.getAdapter() == null) {
                throw new IllegalStateException("Adapter needs to be set!");
            }
            if (recyclerView.getLayoutManager() == null) {
                throw new IllegalStateException("LayoutManager needs to be set on the RecyclerView");
            }
            // A missing creator and span lookup fall back to defaults, so only the RecyclerView
            // and the callbacks are required.
            if (loadingListItemCreator == null) {
                loadingListItemCreator = LoadingListItemCreator.DEFAULT;
            }
            if (loadingListItemSpanLookup == null) {
                loadingListItemSpanLookup = new DefaultLoadingListItemSpanLookup(recyclerView.getLayoutManager());
            }
            // The constructor may call onLoadMore right away, so the callbacks must be ready
            // before build.
            return new RecyclerPaginate(recyclerView, callbacks, loadingTriggerThreshold,
                    loadingListItemCreator, loadingListItemSpanLookup);
        }
    }
}
