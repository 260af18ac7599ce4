/*
 * Binds a layout with a LinearLayout root holding the views with ids img_right and dotLayout,
 * which reach the base binding as an ImageView and a LinearLayout. A single dirty-flag field
 * drives the rebind cycle: invalidateAll sets it to 8 and requests a rebind, executeBindings
 * resets it to zero, and no view is written.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;

public class DotIndicatorBinding extends BaseLinearImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_right, 1);
        sViewsWithIds.put(R.id.dotLayout, 2);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    // view dirty flag
    private long mDirtyFlags = -1;

    public DotIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DotIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the LinearLayout before the ImageView, so the slots are passed as 2 then
        // 1, the reverse of the id table.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (ImageView) bindings[1]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 64, 50 and 34 route to the description, subtitle and hint setters; each casts to
        // String, so a non-String value throws ClassCastException, and any other id returns false.
        if (64 == variableId) {
            setDescription((String) variable);
        } else if (50 == variableId) {
            setSubtitle((String) variable);
        } else if (34 == variableId) {
            setHint((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The three string setters keep nothing and set no dirty bit, so their values never reach a
     * view.
     */
    public void setSubtitle(@Nullable String Subtitle) {
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    public void setDescription(@Nullable String Description) {
    }

    public void setHint(@Nullable String Hint) {
    }
}
