/*
 * Two-way binding between inputText and an EditText that also enables the title bar's right-hand
 * area only while the text is non-empty. A setter call or the text watcher marks bit 0x1 and
 * requests a rebind, and invalidateAll sets 0x2. That full pass installs the watcher through
 * TextViewBindingAdapter.setTextWatcher, whose after-change callback drives
 * inverseBindingListener.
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

public class EditInputBindingImpl extends TitleInputBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id: all three slots from mapBindings come from tagged views, with
     * slot 0 the root layout, slot 1 the title bar and slot 2 the input field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Runs after each edit. It reads the field's text as a String and stores it with setInputText,
     * which sets the dirty bit and schedules the rebind that refreshes the title bar.
     */
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            //在监测到数据发生变化（即change事件）后会执行这个方法
            String newVideoUrl = TextViewBindingAdapter.getTextString(inputField);
            EditInputBindingImpl newBinding = EditInputBindingImpl.this;
            String oldVideoUrl = newBinding.inputText;
            if (newBinding != null) {
                newBinding.setInputText(newVideoUrl);
            }
        }
    };
    private long dirtyFlags = -1L;

    public EditInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id 35 is known here; other ids return false.
        if (35 == variableId) {
            setInputText((String) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private EditInputBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (EditText) bindings[2]
                , (TitleBarView) bindings[1]
        );
        this.inputField.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setInputText(@Nullable String inputText) {
        this.inputText = inputText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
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
            dirtyFlags = 0x2L;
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
        String inputText = this.inputText;

        // 输入框有内容时才启用标题栏右侧区域
        boolean hasText = false;
        // Mask 0x3 means inputText changed or full refresh. For example, null or "" gives hasText
        // false, while "ab" gives true.
        if ((dirtyFlags & 0x3L) != 0) {
            if (inputText != null) {
                // check if inputText is empty or not
                hasText = inputText.length() > 0;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText leaves the field alone when its content already
            // equals inputText. Writing back a value that just came from the watcher therefore
            // does not reset the cursor or start another change.
            TextViewBindingAdapter.setText(this.inputField, inputText);
            TitleBarView.setRightAreaEnabled(this.titleBar, hasText);
        }
        // Bit 0x2 alone is set only by invalidateAll, so the watcher is registered on a full bind
        // rather than after each keystroke.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField
                    , null
                    , null
                    , null
                    , inverseBindingListener);
        }
    }
}
