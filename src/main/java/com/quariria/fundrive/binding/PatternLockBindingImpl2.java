/*
 * Binds the gesture-password layout, whose only bound value is a message string shown in the text
 * view at slot 1. setMessage stores the string and sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings copies the message into titleText when either bit is set. The title bar, pattern
 * indicator and pattern lock views are found by id and handed to GesturePasswordBinding's
 * constructor.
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

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.TitleBarView;

public class PatternLockBindingImpl2 extends GesturePasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids use slots 2 to 4. Slot 0 is the root and slot 1 the tagged text view, so mapBindings
        // is given 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.pattern_indicator_view, 3);
        sViewsWithIds.put(R.id.pattern_lock_view, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    private long mDirtyFlags = -1L;

    public PatternLockBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private PatternLockBindingImpl2(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // bindings[3] and bindings[4] are the indicator and lock views and bindings[2] is the
        // title bar, matching the id table above.
        super(bindingComponent, root, 0
                , (PatternIndicatorView) bindings[3]
                , (PatternLockerView) bindings[4]
                , (TitleBarView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 140, the one setMessage notifies with, is accepted; any other id returns false.
        if (140 == variableId) {
            setMessage((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(@Nullable String Message) {
        // mMessage is declared in GesturePasswordBinding. Storing it before setting the flag lets
        // the next executeBindings read the new value.
        this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String message = this.mMessage;
        // The 0x3 mask covers a new message and a full refresh, so the constructor's invalidateAll
        // writes the current message, even while it is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, message);
        }
    }
}
