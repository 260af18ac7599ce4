/*
 * Binds a layout whose RelativeLayout root holds a TitleBarView, a QuaririaWebView and a
 * ProgressBar, found by the ids id_h5_title_bar, id_h5_web_view and h5_progress_bar and handed to
 * the base binding. It stores no bindable variables, and its one dirty-flag field only records
 * whether a rebind is pending, since executeBindings writes to no view.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.business.h5.widget.QuaririaWebView;

public class H5WebBinding extends WebPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_h5_title_bar, 1);
        sViewsWithIds.put(R.id.id_h5_web_view, 2);
        sViewsWithIds.put(R.id.h5_progress_bar, 3);
    }

    @NonNull
    private final RelativeLayout mRootLayout;

    private long mDirtyFlags = -1;

    public H5WebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private H5WebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the progress bar, title bar and web view in that order, so slots 3, 1 and
        // 2 are passed.
        super(bindingComponent, root, 0, (ProgressBar) bindings[3], (TitleBarView) bindings[1],
                (QuaririaWebView)bindings[2]);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set although nothing is stored, so callers never get
        // false here.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
            // Any nonzero value marks pending work; 1 is the only bit used.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

}
