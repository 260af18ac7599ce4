/*
 * Binds a layout whose LinearLayout root holds the views with ids txt_left and img_right, passing
 * them to the base binding as a TextView and an ImageView. setVariable accepts any id, and the
 * single dirty-flag field only tracks whether a rebind is pending, as executeBindings writes
 * nothing to the views.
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
import android.widget.TextView;

import com.quariria.fundrive.R;

public class TextImageItemBinding extends BaseImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_left, 1);
        sViewsWithIds.put(R.id.img_right, 2);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    /**
     * Starts at -1 so the binding counts as pending even before invalidateAll assigns 1.
     */
    private long mDirtyFlags = -1;

    public TextImageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TextImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the ImageView first, so slot 2 precedes slot 1.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing the value.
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
            // Setting the flag to 1 makes hasPendingBindings true until the scheduled
            // executeBindings resets it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
