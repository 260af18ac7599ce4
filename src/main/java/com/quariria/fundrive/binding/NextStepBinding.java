/*
 * Binds a layout whose root is a LinearLayout holding a TextView found by the txt_next id; it
 * accepts only variable id 22 and keeps one pending-rebind flag, which executeBindings clears
 * without writing to any view.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class NextStepBinding extends CancelAccountFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * invalidateAll sets this to 2 and executeBindings resets it to 0, both under the lock on this
     * binding; hasPendingBindings reports any nonzero value as pending.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_next, 1);
    }

    public NextStepBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 2 is the size of the bindings array: index 0 is the root layout and index 1 is the
        // txt_next TextView mapped through sViewsWithIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    public void setNextText(@Nullable String nextText) {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isSetVariable = true;
        // Any other id returns false. A non-String value for id 22 throws ClassCastException at
        // the cast, while null passes through.
        if (22 != variableId) {
            isSetVariable = false;
        } else {
            setNextText((String) variable);
        }
        return isSetVariable;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private NextStepBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (TextView) bindings[1]);
        // The -1 is replaced by 2 when invalidateAll runs at the end of the constructor.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
