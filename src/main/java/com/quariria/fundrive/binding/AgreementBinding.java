/*
 * Binds a layout rooted in a LinearLayout that holds two TextImageView items, which are found by
 * id and passed to TextImageBaseBinding as leftItem and rightItem. No variables are bound, so
 * setVariable, executeBindings and the single dirty bit only track whether the initial pass has
 * run.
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
import com.quariria.fundrive.base.widget.TextImageView;

public class AgreementBinding extends TextImageBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root,
        // so ids at slots 1 and 2 need a 3-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_privacy_policy, 1);
        sViewsWithIds.put(R.id.txt_user_agreement, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public AgreementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 3 must be one more than the highest slot index in sViewsWithIds, or the
        // casts in the private constructor would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
                // Only bit 0 is used here; it marks that the first executeBindings is still
                // pending, so hasPendingBindings reports true until then.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    private AgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextImageView) bindings[1]
            , (TextImageView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag on the root layout before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
