/*
 * Setting titleText or inputText marks a bit and rebinds, and executeBindings then writes the text
 * into the matching MobileEditView. The watchers attached on the first full pass feed each edit
 * back as the view's center text through the same setters, so the fields follow what the user
 * types. hintText is stored, marked and notified, but no check in executeBindings reads its bit.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.MobileEditView;

/**
 * Binds the login-mobile check (ReSetPasswordActivity's first step): the login mobile (titleText)
 * and the SMS code (inputText) both ways. The host sets the click listeners of the send and next
 * texts itself. Dirty bits: 0x1 titleText, 0x2 inputText, 0x4 hintText, 0x8 full rebind.
 */
public class FragCheckLoginMobileBinding extends BaseMobileEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have no binding tags and are found by id: txt_next lands in slot 4 and
     * txt_send_sms in slot 5 of the mapBindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_next, 4);
        sViewsWithIds.put(R.id.txt_send_sms, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Each user edit calls setTitleText with the view's center text, which marks bit 0x1 and
     * schedules a rebind of titleEditView.
     */
    private InverseBindingListener mobileWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setTitleText(MobileEditView.getCenterText(titleEditView));
        }
    };
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setInputText(MobileEditView.getCenterText(inputEditView));
        }
    };

    /**
     * All bits are set until invalidateAll in the constructor leaves only the full-rebind bit 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragCheckLoginMobileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragCheckLoginMobileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5, the txt_send_sms view, is passed ahead of slot 4, the txt_next view.
        super(bindingComponent, root, 0
                , (MobileEditView) bindings[2]
                , (MobileEditView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleEditView.setTag(null);
        this.inputEditView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * An unknown id returns false and changes nothing; a value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (78 == variableId) {
            setTitleText((String) variable);
        } else if (114 == variableId) {
            setInputText((String) variable);
        } else if (50 == variableId) {
            setHintText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitleText(@Nullable String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    public void setInputText(@Nullable String inputText) {
        this.inputText = inputText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(114);
        super.requestRebind();
    }

    /**
     * Not shown in this layout.
     */
    @Override
    public void setHintText(@Nullable String hintText) {
        this.hintText = hintText;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 passes on a titleText change or a full rebind; 0xa does the same for inputText.
        if ((dirtyFlags & 0x9L) != 0) {
            MobileEditView.bindText(this.titleEditView, titleText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            MobileEditView.bindText(this.inputEditView, inputText);
        }
        // On the first pass the text is written before the watchers are attached, so that initial
        // write is not reported back through the setters.
        if ((dirtyFlags & 0x8L) != 0) {
            MobileEditView.addTextWatcher(this.titleEditView, mobileWatcher);
            MobileEditView.addTextWatcher(this.inputEditView, codeWatcher);
        }
    }
}
