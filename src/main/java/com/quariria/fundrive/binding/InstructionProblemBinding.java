/*
 * Binds a LinearLayout holding two TextImageView children and no bindable variables. The
 * constructor locates the views, hands them to DualTextImageBinding and schedules one pass, and
 * executeBindings only clears the dirty flag, so no view is written.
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

public class InstructionProblemBinding extends DualTextImageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // txt_instruction and txt_problem go to slots 1 and 2 and reach the superclass in that
        // order.
        sViewsWithIds.put(R.id.txt_instruction, 1);
        sViewsWithIds.put(R.id.txt_problem, 2);
    }
    // views
    @NonNull
    private final LinearLayout root;

    // runtime
    private long dirtyFlags = -1L;

    public InstructionProblemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 for the root LinearLayout, and 1 and 2 for the text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InstructionProblemBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextImageView) bindings[1]
                , (TextImageView) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because no per-variable state is tracked.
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag makes hasPendingBindings return false after the first pass.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
