/*
 * Binds the main layout, which has views but no variables. The constructor fills the six view
 * fields from a 6-slot array and calls invalidateAll. invalidateAll sets one dirty bit and
 * requests a rebind. executeBindings only clears that bit, which ends the pending state.
 * setVariable stores nothing.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;

public class MainBindingImpl extends MainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.control_nested_view, 1);
        sViewsWithIds.put(R.id.toolbarLayout, 2);
        sViewsWithIds.put(R.id.recycler_main_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.popup_view, 5);
    }

    // State
    private long mDirtyFlags = -1L;

    public MainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v4.widget.NestedScrollView) bindings[1]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (com.quariria.library.recycler.BaseRecyclerView) bindings[3]
            , (com.quariria.library.recycler.BaseRecyclerView) bindings[4]
            , (LinearLayout) bindings[2]
            );
        // Only the root tag is cleared; the other five views are located by id, not by tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // There are no view values to write, so clearing the flags under the lock is the whole
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId , @Nullable Object variable) {
        // Returns true for every id without storing or binding anything.
        return true;
    }
}
