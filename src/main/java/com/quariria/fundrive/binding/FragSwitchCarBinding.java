/*
 * Binds an overlay with an ImageView, a caption TextView and a WheelView. The only bound variable
 * is a ValueCallback. setCallback stores it and marks bit 0x01, and invalidateAll marks 0x02.
 * executeBindings acts only on 0x02, where it attaches click listeners to the icon and caption.
 * Clicks come back through PositionClickListener to onPositionClick, which hands the handler the
 * view id for the clicked element.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class FragSwitchCarBinding extends WheelPickerBaseBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final FrameLayout rootLayout;
    @Nullable
    private final View.OnClickListener switchSelectListener;
    @Nullable
    private final View.OnClickListener closeListener;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The wheel is located by its R.id and stored at index 3, where the private constructor
        // reads it.
        sViewsWithIds.put(R.id.wheel, 3);
    }

    public FragSwitchCarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots: the FrameLayout root at 0, the ImageView at 1, the TextView
        // at 2 and the WheelView at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only id 30 is accepted. Every other id returns false and changes nothing.
        if (30 == variableId) {
            setCallback((ValueCallback) value);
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
            dirtyFlags = 0x02L;
        }
        requestRebind();
    }

    private FragSwitchCarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (WheelView) bindings[3]
        );
        this.icon.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.captionView.setTag(null);
        setRootTag(root);
        // Positions are the cases of onPositionClick: 1 reports R.id.img_close and 2 reports
        // R.id.switch_select.
        switchSelectListener = new PositionClickListener(this, 2);
        closeListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setCallback(@Nullable ValueCallback callback) {
        this.handler = callback;
        synchronized (this) {
            // The callback is read only when a click arrives, so the rebind this bit triggers
            // leaves the views as they are.
            dirtyFlags |= 0x01L;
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
        // Listeners are attached only on a full pass, and the constructor's invalidateAll makes
        // the first pass one.
        if ((dirtyFlags & 0x02) != 0) {
            this.icon.setOnClickListener(closeListener);
            this.captionView.setOnClickListener(switchSelectListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        switch (position) {
            case 1: {
                ValueCallback callback = handler;
                // With no handler set, the click is ignored.
                if (callback != null) {
                    callback.onValue(R.id.img_close);
                }
                break;
            }
            case 2: {
                ValueCallback callback = handler;
                if (callback != null) {
                    callback.onValue(R.id.switch_select);
                }
                break;
            }
        }
    }
}
