/*
 * Binds a pattern lock screen. A tip TextView shows the pattern string, and the hintText view gets
 * a click listener that reports R.id.txt_skip to the ValueCallback listener. setListener and
 * setPattern store values, set dirty bits and request a rebind; executeBindings updates the tip
 * text and attaches the click listener on the initial pass only. The indicator and locker views
 * are found by id into slots 3 and 4 and passed to AbstractPatternLockBinding together with the
 * TextView from slot 2.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class PatternLockBinding extends AbstractPatternLockBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two views with ids are mapped here; slots 1 and 2 are filled by mapBindings
        // without an id entry, which is why 5 slots are requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pattern_indicator_view, 3);
        sViewsWithIds.put(R.id.pattern_lock_view, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView tipView;
    @Nullable
    private final View.OnClickListener skipClickListener;
    // bit 0: listener, bit 1: pattern, bit 2: initial binding
    private long mDirtyFlags = -1L;

    public PatternLockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 30 takes a ValueCallback and 140 a String; a non-null value of the wrong type fails
        // at the cast, and other ids return false.
        if (30 == variableId) {

            setListener((ValueCallback) variable);
        }
        else if (140 == variableId) {

            setPattern((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable ValueCallback Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Bit 0x1 marks listener, but no mask in executeBindings tests it, because
            // onPositionClick reads listener at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setPattern(@Nullable String Pattern) {
        this.pattern = Pattern;
        synchronized(this) {
            // Bit 0x2 marks pattern; mask 0x6 in executeBindings applies it to tipView.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so bits set during the update are kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Pattern = pattern;

        if ((dirtyFlags & 0x6L) != 0) {
            // Runs when pattern changed (0x2) or on the initial pass (0x4), so the tip shows the
            // pattern even if it was set before the first bind.
            TextViewBindingAdapter.setText(this.tipView, Pattern);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on the initial pass; it never needs reattaching, because it calls back
            // into this binding, which reads listener afresh.
            this.hintText.setOnClickListener(skipClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int position, View v) {
        // localize variables for thread safety
        ValueCallback Listener = listener;
        // position is not checked: this binding creates a single PositionClickListener, so every
        // call comes from the hintText click and reports R.id.txt_skip.
        if (Listener != null) {
            Listener.onValue(R.id.txt_skip);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Keeps only the initial bit; both masks in executeBindings include 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    private PatternLockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 hold the indicator and locker views, and slot 2 holds the TextView that
        // the code then uses as hintText; slot 1 is the tip view kept here.
        super(bindingComponent, root, 0
            , (PatternIndicatorView) bindings[3]
            , (PatternLockerView) bindings[4]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipView = (TextView) bindings[1];
        this.tipView.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // listeners
        skipClickListener = new PositionClickListener(this, 1);
        // Called after skipClickListener is assigned, so the initial pass that attaches it never
        // sees the field unset.
        invalidateAll();
    }

}
