/*
 * Two-way binding for a layout holding HeadTailTextView widgets. During executeBindings,
 * displayText flows to the right-hand text of leftTextView. An InverseBindingListener, attached on
 * a full bind, reads that text back and stores it through setDisplayText. setDisplayText marks bit
 * 0x1 and requests a rebind, invalidateAll sets 0x4, and executeBindings takes and clears the
 * flags under the instance lock.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.HeadTailTextView;

public class ConcealSettingBindingImpl extends HeadTailBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id conceal_setting fills slot 2 of the three slots; slot 0 is the root
        // layout and slot 1 is leftTextView.
        sViewsWithIds.put(R.id.conceal_setting, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Called through the watcher that executeBindings registers. It copies the view's current
     * right text into displayText, which marks the binding dirty and schedules another rebind.
     */
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            //在监测到数据发生变化（即change事件）后会执行这个方法
            String newVideoUrl = HeadTailTextView.getRightText(leftTextView);
            ConcealSettingBindingImpl newBinding = ConcealSettingBindingImpl.this;
            String oldVideoUrl = newBinding.displayText;
            if (newBinding != null) {
                newBinding.setDisplayText(newVideoUrl);
            }
        }
    };
    private long dirtyFlags = -1L;

    public ConcealSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Id 1 routes to setDisplayText and id 22 to setSubtitle; any other id is reported as not
        // handled.
        if (1 == variableId) {
            setDisplayText((String) value);
        } else if (22 == variableId) {
            setSubtitle((String) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ConcealSettingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (HeadTailTextView) bindings[1]
                , (HeadTailTextView) bindings[2]
        );
        this.leftTextView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setDisplayText(@Nullable String displayText) {
        this.displayText = displayText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String displayText = this.displayText;
        // Mask 0x5 means displayText changed or full refresh. Both a text change reported by the
        // listener (bit 0x1) and the first pass after construction rebind the text.
        if ((dirtyFlags & 0x5L) != 0) {
            HeadTailTextView.bindRightText(this.leftTextView, displayText);
        }
        // Only the full-refresh bit 0x4 attaches the watcher, so it is added on the first bind and
        // again after each invalidateAll, not on every text change.
        if ((dirtyFlags & 0x4L) != 0) {
            HeadTailTextView.addRightTextWatcher(this.leftTextView, inverseBindingListener);
        }
    }

    public void setSubtitle(@Nullable String subtitle) {

    }
}
