/*
 * Binds an edit field, a clear icon and a label from three strings, and feeds typed text back
 * through a watcher. Each setter writes a field named differently from itself: setHint stores into
 * iconUrl (bit 0x2), setIconUrl stores into hint (bit 0x1), and setText stores into text (bit
 * 0x4). In executeBindings, iconUrl supplies the field's text and decides the icon's visibility,
 * hint fills the label, and text becomes the field's hint. invalidateAll sets 0x8, which refreshes
 * all three and attaches the watcher.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhoneInputBinding extends EditIconBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        /**
         * Listens for changes.
         */
        @Override
        public void onChange() {
            // Inverse of inputField.getText()
            String cacheValue = TextViewBindingAdapter.getTextString(inputField);
            // Set it to the variable
            PhoneInputBinding binder = PhoneInputBinding.this;
            // The watcher passes the typed text to setHint, so each keystroke updates iconUrl and
            // re-evaluates whether the icon is visible.
            String oldValue = binder.iconUrl;
            if (binder != null) {
                // Set it to the actual field
                binder.setHint(cacheValue);
            }
        }
    };

    private long mDirtyFlags = -1L;

    public PhoneInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PhoneInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the edit field, slot 3 the clear icon and slot 1 the label, with slot 0 as the
        // root.
        super(bindingComponent, root, 0
                , (EditText) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
        );
        this.inputField.setTag(null);
        this.clearIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hint = this.hint;
        java.lang.String iconUrl = this.iconUrl;
        java.lang.String text = this.text;

        // 0 is View.VISIBLE, which is kept unless the length test below fails.
        int iconVisibility = 0;
        // Mask 0xa covers a change to iconUrl (0x2) and a full invalidate (0x8). For example, ten
        // characters give GONE and eleven give VISIBLE, while null counts as zero and gives GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            // the icon is only shown once 11 characters are entered
            boolean fullLength = (iconUrl != null ? iconUrl.length() : 0) == 11;
            if ((dirtyFlags & 0xaL) != 0) {
                if (fullLength) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (!fullLength) {
                iconVisibility = View.GONE;
            }
        }
        // Mask 0xc: a change to text (0x4) or a full invalidate.
        if ((dirtyFlags & 0xcL) != 0) {
            this.inputField.setHint(text);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.inputField, iconUrl);
            this.clearIcon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, phoneWatcher);
        }
        // Mask 0x9: a change to hint (0x1), which setIconUrl writes, or a full invalidate.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, hint);
        }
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setHint(@Nullable String hint) {
        this.iconUrl = hint;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setIconUrl(@Nullable String iconUrl) {
        this.hint = iconUrl;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 64, 34 and 50 route to setIconUrl, setHint and setText, and each setter notifies
        // with the same id it is routed by.
        boolean variableSet = true;
        if (64 == variableId) {
            setIconUrl((String) variable);
        } else if (34 == variableId) {
            setHint((String) variable);
        } else if (50 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
