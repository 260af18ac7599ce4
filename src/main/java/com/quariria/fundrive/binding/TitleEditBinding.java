/*
 * Two-way binds the title string to an EditText, and enables the title bar's right area only while
 * that string is non-empty. setTitle stores the value, marks bit 1 and requests a rebind.
 * executeBindings writes the text and the enabled state, and on a full pass attaches the inverse
 * listener that sends every edit back through setTitle.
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
import android.widget.LinearLayout;

import com.quariria.fundrive.base.widget.TitleBarView;

public class TitleEditBinding extends TitleBarBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All three views are found by their binding tags, so no id map is needed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final EditText inputField;
    /**
     * Reads inputField's text on each change and stores it through setTitle, marking bit 1.
     */
    private InverseBindingListener editTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputing = TextViewBindingAdapter.getTextString(TitleEditBinding.this.inputField);
            String content = TitleEditBinding.this.title;
            if (TitleEditBinding.this != null) {
                TitleEditBinding.this.setTitle(inputing);
            }
        }
    };
    /**
     * Bit 1 is the title and bit 2 a full pass. Starting at -1 keeps hasPendingBindings true until
     * the constructor's invalidateAll sets it to 2.
     */
    private long dirtyFlags = -1;

    public TitleEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    private TitleEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TitleBarView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.inputField = (EditText) bindings[2];
        this.inputField.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only id 51 is handled; other ids return false and leave the state untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (51 == variableId) {
            setTitle((String) variable);
            return variableSet;
        }
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        boolean hasContent = false;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String content = this.title;
        // Mask 3 covers the title or a full pass.
        long dirtyFlags2 = dirtyFlags & 3;
        if (dirtyFlags2 != 0) {
            // null and "" both leave hasContent false, so the right area is disabled; "a" enables
            // it.
            if (content != null) {
                hasContent = content.length() > 0;
            }
        }
        if (dirtyFlags2 != 0) {
            // The adapter skips unchanged text, so the echo of the user's own typing does not
            // rewrite the field.
            TextViewBindingAdapter.setText(this.inputField, content);
            TitleBarView.setRightAreaEnabled(this.titleBar, hasContent);
        }
        // Attached only on a full pass; the constructor's invalidateAll makes the first pass one.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.editTextChangedListener);
        }
    }
}
