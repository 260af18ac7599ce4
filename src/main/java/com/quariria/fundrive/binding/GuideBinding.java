/*
 * Binds the guide screen layout, a pager with four indicator views and a next label, and hands
 * those views to PagerBinding without binding any variables. The static id table tells mapBindings
 * which slot each view with an id goes into, and the constructor casts those slots into the
 * superclass. The dirty flag only records that a rebind was requested, and executeBindings clears
 * it without touching any view.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class GuideBinding extends PagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the casts in the private constructor; the root layout is
        // cast from slot 0, so mapBindings is asked for 7 slots.
        sViewsWithIds.put(R.id.vp_guide, 1);
        sViewsWithIds.put(R.id.indicator_1, 2);
        sViewsWithIds.put(R.id.indicator_2, 3);
        sViewsWithIds.put(R.id.indicator_3, 4);
        sViewsWithIds.put(R.id.indicator_4, 5);
        sViewsWithIds.put(R.id.txt_next, 6);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    public GuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root,
                7,
                sIncludes,
                sViewsWithIds));
    }

    private GuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (View) bindings[2],
                (View) bindings[3],
                (View) bindings[4],
                (View) bindings[5],
                (TextView) bindings[6],
                (ViewPager) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as handled, although nothing is stored or bound.
        return true;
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
            // Bit 1 is the only flag set here, and executeBindings resets it to zero, so
            // hasPendingBindings returns false after one pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
