/*
 * Builds the tab bar binding from an inflated root view by mapping ids to array slots, then tracks
 * with a dirty flag word whether a rebind is pending. The public constructor scans the view tree
 * through mapBindings, and the private one casts the slots into typed views and tags the root.
 * invalidateAll marks the binding dirty, and executeBindings clears the flags.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;

public class TabBarBindingImpl extends TabBarBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot its view takes in the bindings array. Slot 0 is reserved for
        // the root, so the six ids use slots 1 through 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tab_car_control, 1);
        sViewsWithIds.put(R.id.tab_home_icon, 2);
        sViewsWithIds.put(R.id.tab_car_garage, 3);
        sViewsWithIds.put(R.id.tab_dynamic_icon, 4);
        sViewsWithIds.put(R.id.tab_mine, 5);
        sViewsWithIds.put(R.id.tab_research_library_icon, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public TabBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the slot count: the root at index 0 plus six id views, matching the largest
        // index put into sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TabBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the superclass parameter order: bindings[3]
        // (tab_car_garage) is passed second and bindings[2] (tab_home_icon) fourth.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root layout so the tag read during mapping does not stay on the
        // view.
        this.rootLayout.setTag(null);
        // Attaches this binding to root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single bit that marks the whole binding invalid. requestRebind then
                // schedules executeBindings, which resets the flags to 0.
                mDirtyFlags = 0x1L;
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
            return variableSet;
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
