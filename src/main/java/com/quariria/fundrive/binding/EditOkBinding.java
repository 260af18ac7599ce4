/*
 * Binds an edit field two-way to the title string and enables the title bar's right area only
 * while that title is non-empty. Text typed into the field goes through the watcher to setTitle,
 * which sets dirty bit 0x1 and requests a rebind. executeBindings then writes the title back to
 * the field and recomputes the right area. The watcher itself is attached once, on the pass that
 * follows invalidateAll.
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
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.TitleBarView;

public class EditOkBinding extends EditTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the ok text is found by id, because the edit field and the title bar carry binding
        // tags instead.
        sViewsWithIds.put(R.id.txt_ok, 3);
    }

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
            // Inverse of inputEdit.getText()
            String cacheValue = TextViewBindingAdapter.getTextString(inputEdit);
            // Set it to the variable
            EditOkBinding binder = EditOkBinding.this;
            String oldValue = binder.title;
            if (binder != null) {
                // Set it to the actual field
                binder.setTitle(cacheValue);
            }
        }
    };
    private long mDirtyFlags = -1L;

    public EditOkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EditOkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 2 is the edit field, slot 1 the title bar
        // and slot 3 the ok text.
        super(bindingComponent, root, 0
                , (EditText) bindings[2]
                , (TitleBarView) bindings[1]
                , (TextView) bindings[3]
        );
        this.inputEdit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass attaches the watcher and pushes the current title.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        // Mask 0x3 covers a title change (0x1) and a full invalidate (0x2). A null title counts as
        // length 0, so null or "" disables the right area and "a" enables it.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.inputEdit, title);
            TitleBarView.setRightAreaEnabled(this.titleBar, (title != null ? title.length() : 0) > 0);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Guarded by 0x2 alone, so a title change does not attach the watcher again.
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, phoneWatcher);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 80, the same id that setVariable accepts for the title.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (80 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
