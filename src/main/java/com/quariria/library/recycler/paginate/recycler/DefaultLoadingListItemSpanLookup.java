package com.quariria.library.recycler.paginate.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The default implementation of the {@link LoadingListItemSpanLookup}.
 *
 */
class DefaultLoadingListItemSpanLookup implements LoadingListItemSpanLookup {

    private final int loadingListItemSpan;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Instantiates a new Default loading list item span lookup.
     *
     * @param layoutManager the recycler view layout manager
     */
    public DefaultLoadingListItemSpanLookup(RecyclerView.LayoutManager layoutManager) {
        // The span count is also kept in loadingListItemSpan, but getSpanSize asks the layout
        // manager each time, so later span changes are seen.
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            loadingListItemSpan = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            loadingListItemSpan = 1;
        }
    }

    /**
     * Return the maximum number of {@link GridLayoutManager} spans. Only useful if a {@link
     * GridLayoutManager} is used, otherwise no spanning will be used.
     */
    @Override
    public int getSpanSize() {
        // A grid of 3 spans gives 3. Any other layout manager, or a null one, gives 1.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            return 1;
        }

    }
}
