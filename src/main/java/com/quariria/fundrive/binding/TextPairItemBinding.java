/*
 * Binds a LinearLayout holding two text views and an image, with no bindable variables. The
 * constructor maps the views into ImageTextBinding and schedules one pass, and executeBindings
 * only clears the dirty flag, writing nothing to the views.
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

public class TextPairItemBinding extends ImageTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_left, 1);
        sViewsWithIds.put(R.id.txt_left_down, 2);
        sViewsWithIds.put(R.id.img_right, 3);
    }
    // views
    @NonNull
    private final LinearLayout root;

    // runtime
    private long dirtyFlags = -1L;

    public TextPairItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 for the root LinearLayout and 1 to 3 for the id-mapped views. The root
        // must be a LinearLayout, or the cast below throws.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TextPairItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // img_right (slot 3) is passed first, ahead of txt_left (slot 1) and txt_left_down (slot
        // 2), matching the superclass parameter order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit covers the whole binding because there are no variables.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts any id, ignores the value and reports true.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // After this clear, hasPendingBindings reports false until invalidateAll runs again.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
