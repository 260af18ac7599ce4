/*
 * Builds the text dialog binding from an inflated root, mapping three ids to slots and passing the
 * typed views up to TextDialogBinding. A synchronized dirty flag word tracks pending rebinds:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it. setVariable routes
 * one variable id to setBindingModel and reports every other id as not set.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class TextDialogBindingImpl extends TextDialogBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the ids take slots 1 to 3, and mapBindings below is sized 4 to
        // match.
        sViewsWithIds.put(R.id.txt_content, 1);
        sViewsWithIds.put(R.id.exit, 2);
        sViewsWithIds.put(R.id.txt_cancel, 3);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public TextDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TextDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (exit) becomes cancelButton, slot 3 (txt_cancel) becomes confirmButton, and slot
        // 1 (txt_content) becomes title.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root layout's tag so the tag used while mapping does not remain on the view,
        // then registers this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full invalidation mark. Any nonzero value makes
                // hasPendingBindings return true until executeBindings resets it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 30 is the one variable id this binding accepts. The value is cast to ValueCallback,
            // so passing another type for this id throws ClassCastException.
            case 30 :
                setBindingModel((com.quariria.fundrive.base.ui.ValueCallback) variable);
                break;
            default :
                // Returning false tells the caller that this id is not a variable of this layout.
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setBindingModel(@Nullable com.quariria.fundrive.base.ui.ValueCallback BindingModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
