/*
 * Binds a settings row: a toggle whose right-hand image follows a nullable checked flag, and a
 * click route to a handler. Each setter stores its value in an inherited field, sets a dirty bit
 * under the instance lock and requests a rebind. executeBindings later takes and clears those bits
 * and updates only the views they cover. Taps on the toggle go through a PositionClickListener to
 * onPositionClick, which reads the handler at tap time, so a handler change needs no view update.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TextImageView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public class BleSettingBinding extends LoadingBleBaseBinding implements PositionClickListener.PositionClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    // 1: handler, 2: checked, 4: full rebind
    private long dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    public BleSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills a 4-slot array: slot 0 is the root, slot 1 the toggle, and slots 2 and
        // 3 the views listed in viewIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includes, viewIds));
    }

    private BleSettingBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (LinearLayout) bindings[3], (LoadingLayout) bindings[2],
                (TextImageView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags are cleared on the root and the toggle once they are in the array, and setRootTag
        // then marks the view as owned by this binding.
        this.rootLayout.setTag(null);
        this.toggleButton.setTag(null);
        setRootTag(view);
        // Position 1 comes back to onPositionClick, which has only this one listener and so does
        // not test it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Maps numeric variable ids to setters, and any other id returns false with no state changed.
     * A value of the wrong type for its id makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setHandler((ValueCallback) variable);
        } else if (140 == variableId) {
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is allowed, because executeBindings unboxes with safeUnbox, which turns null into
     * false, so a null flag shows the closed image.
     */
    public void setChecked(@Nullable Boolean checked) {
        this.checked = checked;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are read and cleared under the lock, so a setter that runs during the bind
        // marks a fresh rebind and is not lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean checked = this.checked;
        Drawable CheckedToggleButtonSetImageDrawableDImgBlueCheckedToggleButtonSetImageDrawableDImgBlue = null;
        // 6 is checked (2) plus full rebind (4). Example: after setChecked(TRUE) alone, the bits
        // are 2 and 2 & 6 = 2, so the open image is loaded, while the listener step masked with 4
        // is skipped.
        long focusCheckedJavaLangObjectNull2 = (dirtyFlags & 6);
        if (focusCheckedJavaLangObjectNull2 != 0) {
            boolean checkedBooleanUnbox = safeUnbox(checked);
            if (focusCheckedJavaLangObjectNull2 != 0) {
                if (checkedBooleanUnbox) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if (checkedBooleanUnbox) {
                CheckedToggleButtonSetImageDrawableDImgBlueCheckedToggleButtonSetImageDrawableDImgBlue = getDrawableFromResource(this.toggleButton, R.drawable.bg_select_open);
            } else {
                CheckedToggleButtonSetImageDrawableDImgBlueCheckedToggleButtonSetImageDrawableDImgBlue = getDrawableFromResource(this.toggleButton, R.drawable.bg_select_close);
            }
        }
        // The listener is attached only on a full rebind and never changes after construction.
        if ((dirtyFlags & 4) != 0) {
            this.toggleButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            TextImageView.bindRightImage(this.toggleButton,
                    CheckedToggleButtonSetImageDrawableDImgBlueCheckedToggleButtonSetImageDrawableDImgBlue);
        }
    }

    static {
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.loading, 2);
        viewIds.put(R.id.llayout_ble_setting, 3);
    }

    /**
     * Ignores the position and the view and passes the warning id to the handler. With no handler
     * set, the tap does nothing.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        ValueCallback handler = this.handler;
        if (handler != null) {
            handler.onValue(R.id.warning);
        }
    }

    /**
     * Sets bit 1, which no step in executeBindings tests, so the rebind it requests changes no
     * view, and the new handler takes effect on the next tap.
     */
    public void setHandler(@Nullable ValueCallback handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
