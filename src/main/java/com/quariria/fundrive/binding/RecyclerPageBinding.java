/*
 * Binds a list page layout made of a title bar, a loading layout, a swipe refresh layout and a
 * recycler view, and hands them to ListBinding in its constructor. mapBindings fills slots 1 to 4
 * from the id table, and the root is cast from slot 0. setVariable routes only variable id 56. The
 * dirty flag set by invalidateAll is cleared by executeBindings without changing any view.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.recycler.BaseSwipeRefreshLayout;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public class RecyclerPageBinding extends ListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 must match the casts in the constructor, and the superclass takes them as
        // loading, recycler, refresh, title bar, which is not slot order.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.refresh_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public RecyclerPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root,
                5,
                sIncludes,
                sViewsWithIds));
    }

    private RecyclerPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (LoadingLayout) bindings[2],
                (BaseRecyclerView) bindings[4],
                (BaseSwipeRefreshLayout) bindings[3],
                (TitleBarView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, so a caller can tell that the variable does not belong to
        // this layout.
        if (56 == variableId) {
            setRefreshing((Boolean) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setRefreshing(@Nullable Boolean refreshing) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation; hasPendingBindings reports true until
            // executeBindings sets the flags back to zero.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression reads any variable here, so clearing the flags is all a pass does.
            mDirtyFlags = 0;
        }
    }

}
