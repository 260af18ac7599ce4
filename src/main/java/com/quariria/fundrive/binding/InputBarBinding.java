/*
 * Binds a text-entry bar where one string drives an EditText, an icon's visibility and whether the
 * title bar's right area is enabled. Edits in the field flow back into that same string. It lives
 * in the inherited title field: setInputText sets bit 0x1 and schedules a rebind, and
 * executeBindings applies the view updates. Bit 0x4, set by invalidateAll from the constructor,
 * also attaches the text watcher.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;

public class InputBarBinding extends ImageTitleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bits mark changed variables; the top bit requests a full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final EditText inputEditText;

    public InputBarBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private InputBarBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the icon from slot 3 and the title bar from slot 1; the root
        // layout and edit text in slots 0 and 2 stay private here.
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[3],
                (TitleBarView) bindings[1]);
        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputEditText = (EditText) bindings[2];
        this.inputEditText.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // 0x4 falls inside both masks used by executeBindings, 0x5 and 0x4, so the first pass
            // sets the text, the icon, the title bar state and the watcher.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unlisted ids return false; a value of the wrong type throws ClassCastException at the
        // cast.
        if (135 == variableId) {
            setInputText((String) variable);
        } else if (30 == variableId) {
            setPresenter((ValueCallback) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setInputText(@Nullable String inputText) {
        this.title = inputText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    public void setPresenter(@Nullable ValueCallback presenter) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String inputText = this.title;

        int iconInputTextLengthJavaLangStringLengthGt0AndroidVisibleAndroidGone = 0;
        boolean inputTextLengthJavaLangStringLengthGt0;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null string counts as length 0. For example, "" or null gives false, so the icon
            // is GONE and the right area is disabled, while "a" gives true and the icon keeps the
            // default 0, which is View.VISIBLE.
            inputTextLengthJavaLangStringLengthGt0 = (inputText != null ? inputText.length() : 0) > 0;
            if ((dirtyFlags & 0x5L) != 0) {
                if (inputTextLengthJavaLangStringLengthGt0) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if (!inputTextLengthJavaLangStringLengthGt0) {
                iconInputTextLengthJavaLangStringLengthGt0AndroidVisibleAndroidGone = View.GONE;
            }
        } else {
            // This value is only read inside the 0x5 branch, which is guarded by the same mask.
            inputTextLengthJavaLangStringLengthGt0 = false;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.icon.setVisibility(iconInputTextLengthJavaLangStringLengthGt0AndroidVisibleAndroidGone);
            // When the watcher writes typed text back, this call receives the same text again;
            // TextViewBindingAdapter.setText skips the write when the content is unchanged.
            TextViewBindingAdapter.setText(this.inputEditText, inputText);
            TitleBarView.setRightAreaEnabled(this.titleBar, inputTextLengthJavaLangStringLengthGt0);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is registered only when the full-rebind bit is set, not on every text
            // change.
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null, textWatcher);
        }
    }

    // writes text typed into the input field back to the bound variable
    private android.databinding.InverseBindingListener textWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text and hands it to setInputText, which sets bit 0x1 and
            // schedules the next binding pass.
            String inputTextJavaLangString = TextViewBindingAdapter.getTextString(inputEditText);
            InputBarBinding binding = InputBarBinding.this;
            String inputText = binding.title;
            if (binding != null) {
                binding.setInputText(inputTextJavaLangString);
            }
        }
    };
}
