/*
 * Binds a pattern-lock layout. primaryText and hintText go to two text views, and the hint view is
 * hidden when the hint is empty. forgetText gets a PositionClickListener built with this binding
 * as callback, and onPositionClick forwards R.id.txt_forget to the current handler. Setters set
 * dirty bits 0x1 primary, 0x2 hint and 0x4 handler, while invalidateAll sets 0x8, which also
 * attaches the click listener. No mask in executeBindings tests the handler bit, because the
 * handler is read at click time.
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

import com.github.ihsg.patternlocker.PatternLockerView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class PatternLockBindingImpl extends PatternLockBinding2 implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 4);
        // The title bar and pattern view are found by id into slots 4 and 5; slots 0 to 3 are the
        // root, hint, primary and forget views from tags.
        sViewsWithIds.put(R.id.pattern_lock_view, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView hintTextView;
    @NonNull
    private final TextView primaryTextView;
    @Nullable
    private final View.OnClickListener forgetClickListener;
    private long dirtyFlags = -1L;

    public PatternLockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PatternLockBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (PatternLockerView) bindings[5]
                , (TitleBarView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintTextView = (TextView) bindings[1];
        this.hintTextView.setTag(null);
        this.primaryTextView = (TextView) bindings[2];
        this.primaryTextView.setTag(null);
        this.forgetText.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so it exists when the first full bind attaches it; it is
        // built with this binding as callback and source id 1.
        this.forgetClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Ids 140, 81 and 30 map to primary text, hint text and handler; unknown ids return false.
        if (140 == variableId) {
            setPrimaryText((String) value);
        } else if (81 == variableId) {
            setHintText((String) value);
        } else if (30 == variableId) {
            setHandler((ValueCallback) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHintText(@Nullable String hintText) {
        this.hintText = hintText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(81);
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
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setPrimaryText(@Nullable String primaryText) {
        this.primaryText = primaryText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable ValueCallback handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String primaryText = this.primaryText;
        String hintText = this.hintText;
        int hintTextViewVisibility = 0;
        boolean isHint = false;
        if ((dirtyFlags & 0xaL) != 0) {
            // A null or empty hint counts as absent. For "" isHint is false and visibility is 8
            // (View.GONE); for "Try again" it is 0 (View.VISIBLE).
            isHint = hintText != null ? hintText.length() > 0 : false;
            if ((dirtyFlags & 0xaL) != 0) {
                if (isHint) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            hintTextViewVisibility = isHint ? 0 : 8;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Mask 0xa means hint changed or full refresh; the text is set even when the view is
            // about to be hidden.
            TextViewBindingAdapter.setText(this.hintTextView, hintText);
            this.hintTextView.setVisibility(hintTextViewVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.primaryTextView, primaryText);
        }
        // The click listener is attached only on the full-refresh bit: once after construction and
        // again after any invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.forgetText.setOnClickListener(this.forgetClickListener);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        // Reads handler at click time, so a handler set after the last bind still receives the
        // click. sourceId and view are ignored, and a null handler makes the click do nothing.
        ValueCallback handler = this.handler;
        boolean handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onValue(R.id.txt_forget);
        }
    }
}
