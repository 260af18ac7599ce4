/*
 * Binds a panel that nests another layout's binding inside a FrameLayout and shows or hides a
 * LinearLayout from a Boolean. setVisible stores the flag, marks bit 0x02 and requests a rebind,
 * while invalidateAll marks 0x80 and invalidates the included binding too. executeBindings turns
 * the flag into a visibility value and then runs the included binding's pending work on every
 * pass. hasPendingBindings reports work on either binding.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.business.car.widget.CarStateView;

public class ViewControlBinding extends ViewControlBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout visibilityLayout;
    @NonNull
    private final FrameLayout containerLayout;
    private long dirtyFlags = -1L;

    public ViewControlBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots: the RelativeLayout root at 0, the LinearLayout at 1, the
        // FrameLayout at 2, the included binding at 3 and the CarStateView at 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Six ids return true: 31 goes to setVisible, 30 to setCallback, and 41, 42, 47 and 49 to
        // the flag setters. Any other id returns false.
        if (31 == variableId) {
            setVisible((Boolean) value);
        } else if (47 == variableId) {
            setBusyFlag((Boolean) value);
        } else if (42 == variableId) {
            setCheckedFlag((Boolean) value);
        } else if (30 == variableId) {
            setCallback((ValueCallback) value);
        } else if (49 == variableId) {
            setSelectedFlag((Boolean) value);
        } else if (41 == variableId) {
            setEnabledFlag((Boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(@Nullable Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included binding counts too, so a change inside it alone still reports pending work.
        if (viewControlDw.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        // Invalidating the child makes its views rewrite on the next pass, which executeBindingsOn
        // drives.
        viewControlDw.invalidateAll();
        requestRebind();
    }

    private ViewControlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (CarStateView) bindings[4]
                , (MainBinding) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.visibilityLayout = (LinearLayout) bindings[1];
        this.visibilityLayout.setTag(null);
        this.containerLayout = (FrameLayout) bindings[2];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int containerDirtyFlags = 0;
        int visibilityValue = 0;
        Boolean visible = this.visible;
        long visibilityDirtyFlags = dirtyFlags & 0x82L;
        // Mask 0x82 joins setVisible (0x02) and invalidateAll (0x80).
        if (visibilityDirtyFlags != 0) {
            containerDirtyFlags = ViewDataBinding.safeUnbox(visible) ? 1 : 0;
            if (visibilityDirtyFlags != 0) {
                dirtyFlags |= containerDirtyFlags != 0 ? 0x200L : 0x100L;
            }
            // True gives 0 (View.VISIBLE), and false or null gives 8 (View.GONE). For example,
            // setVisible(null) unboxes to false and hides the LinearLayout.
            if (containerDirtyFlags != 0) {
                visibilityValue = 0x0;
            } else {
                visibilityValue = 0x8;
            }
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.visibilityLayout.setVisibility(visibilityValue);
        }
        // This runs after this binding's own views on every pass, so the included layout is
        // updated even when none of this binding's bits were set.
        ViewDataBinding.executeBindingsOn(this.viewControlDw);
    }

    @Override
    public void setCallback(@Nullable ValueCallback callback) {
    }

    public void setEnabledFlag(@Nullable Boolean enabledFlag) {
    }

    public void setCheckedFlag(@Nullable Boolean checkedFlag) {
    }

    public void setBusyFlag(@Nullable Boolean busyFlag) {
    }

    public void setSelectedFlag(@Nullable Boolean selectedFlag) {
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 2, the FrameLayout, contains the view_control_dw include, and that include's
        // binding is stored at index 3.
        sIncludes.setIncludes(2, new String[]{"view_control_dw"}
                , new int[]{3}
                , new int[]{R.layout.view_control_dw});
        sViewsWithIds = new SparseIntArray();
        // The CarStateView is located by its R.id and stored at index 4.
        sViewsWithIds.put(R.id.carStateView, 4);
    }
}
