/*
 * Binds a two-row settings screen, with a login-password row and a pattern-lock row, both
 * HeadTailTextView. Setters store a click callback or a right-hand text, set a bit in dirtyFlags
 * under the object lock and request a rebind. executeBindings later takes and clears those bits
 * and updates only the views they cover. Clicks on either row go through a PositionClickListener
 * to onPositionClick, which passes that row's view id to the callback.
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
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class ActivitySafeSettingBinding extends SafeSettingBinding implements PositionClickListener.PositionClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener loginPasswordListener;
    private long dirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener patternLockListener;

    public ActivitySafeSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views, at indices 0 to 2 of the array the private constructor
        // reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Id 30 goes to setClickCallback and id 70 to setPatternLockStatus, and a value of the
        // wrong type fails the cast with ClassCastException. Any other id returns false.
        if (30 == variableId) {
            setClickCallback((ValueCallback) value);
        } else if (70 == variableId) {
            setPatternLockStatus((String) value);
        } else {
            variableSet = false;
        }
        return variableSet;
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
            // Bit 0x04 marks a full pass: executeBindings checks it to attach both listeners, and
            // it also passes mask 0x6, so the pattern-lock text is written too.
            dirtyFlags = 0x04L;
        }
        requestRebind();
    }

    private ActivitySafeSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (HeadTailTextView) bindings[1]
                , (HeadTailTextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtLoginPassword.setTag(null);
        this.txtPatternLock.setTag(null);
        setRootTag(root);
        // These position numbers are the cases onPositionClick switches on to pick the view id it
        // reports.
        loginPasswordListener = new PositionClickListener(this, 1);
        patternLockListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setClickCallback(@Nullable ValueCallback callback) {
        this.callback = callback;
        synchronized (this) {
            // executeBindings tests no bit 0x01, because the callback is read only when a click
            // arrives, so a new callback takes effect without any view update.
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setPatternLockStatus(@Nullable String rightText) {
        this.rightText = rightText;
        synchronized (this) {
            dirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock lets a setter called during this pass
            // mark work for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String rightText = this.rightText;

        // Mask 0x6 covers setPatternLockStatus (0x02) and invalidateAll (0x04). For example, flags
        // 0x03 give 0x02 and the text is rewritten, while flags 0x01 give 0 and the text is left
        // alone.
        long patternLockItemDirtyFlags = dirtyFlags & 0x6L;
        if ((dirtyFlags & 0x04L) != 0) {
            this.txtLoginPassword.setOnClickListener(loginPasswordListener);
            this.txtPatternLock.setOnClickListener(patternLockListener);
        }
        if (patternLockItemDirtyFlags != 0) {
            HeadTailTextView.bindRightText(this.txtPatternLock, rightText);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        switch (position) {
            case 1: {
                ValueCallback callback = this.callback;
                // With no callback set, the click is dropped.
                if (callback != null) {
                    callback.onValue(R.id.txt_login_password);
                }
                break;
            }
            case 2: {
                ValueCallback callback = this.callback;
                if (callback != null) {
                    callback.onValue(R.id.txt_pattern_lock);
                }
                break;
            }
        }
    }
}
