/*
 * Mirrors the mobile number and SMS code between the binding fields and two inputs. Setters mark
 * dirty bits and schedule a rebind, and executeBindings writes the flagged values and recomputes
 * the two buttons' enabled states. The two watchers feed typing back through setMobile and
 * setSmsCode. Both length checks are recomputed from the current fields on every pass, so a change
 * to either input re-evaluates the next button.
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
import com.quariria.fundrive.base.widget.MobileEditView;

/**
 * Binds the register screen: the mobile number and the SMS code both ways, the send button enabled
 * by a complete (11-digit) mobile number and the next button by a complete mobile number and a
 * 6-digit code. The host sets the click listeners itself. Dirty bits: 0x1 label, 0x2 mobile, 0x4
 * sms code, 0x8 full rebind.
 */
public class FragRegisterBinding extends ThreeTextBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Untagged views located by id: the protocol text, the next button and the send button, in
        // slots 4 to 6. The constructor passes them up in that order.
        sViewsWithIds.put(R.id.txt_protocal, 4);
        sViewsWithIds.put(R.id.txt_register_next, 5);
        sViewsWithIds.put(R.id.txt_send_sms, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final MobileEditView mobileEdit;
    @NonNull
    private final EditText codeEdit;

    /**
     * Two-way link: each change in mobileEdit is read back and stored through setMobile, which
     * marks bit 0x2 and so re-runs the send and next checks.
     */
    private InverseBindingListener mobileWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = MobileEditView.getCenterText(mobileEdit);
            setMobile(text);
        }
    };
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(codeEdit);
            setSmsCode(text);
        }
    };

    /**
     * Every bit stays set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 the mobile input, 2 the code input, and 4 to 6 the
        // id-mapped texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragRegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileEdit = (MobileEditView) bindings[1];
        this.mobileEdit.setTag(null);
        this.codeEdit = (EditText) bindings[2];
        this.codeEdit.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These ids match those given to notifyPropertyChanged. Unknown ids return false, and a
        // value that is not a String fails the cast.
        if (63 == variableId) {
            setLabel((String) variable);
        } else if (78 == variableId) {
            setMobile((String) variable);
        } else if (115 == variableId) {
            setSmsCode((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /** Not shown in this layout. */
    @Override
    public void setLabel(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setMobile(@Nullable String mobile) {
        this.mobile = mobile;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    public void setSmsCode(@Nullable String smsCode) {
        this.smsCode = smsCode;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once into locals so that every check in this pass uses the same
        // values.
        String mobile = this.mobile;
        String smsCode = this.smsCode;
        // These checks count characters, not digits. Any 11-character mobile such as "12345678901"
        // enables send, while null counts as length 0, and 10 or 12 characters disable it. The
        // code must be exactly 6 characters, so "12345" keeps next disabled.
        boolean mobileComplete = (mobile != null ? mobile.length() : 0) == 11;
        boolean codeComplete = (smsCode != null ? smsCode.length() : 0) == 6;
        // 0xa combines the mobile bit with the full-rebind bit. Only those two change the send
        // button's state.
        if ((dirtyFlags & 0xaL) != 0) {
            MobileEditView.bindText(this.mobileEdit, mobile);
            this.txtSendSms.setEnabled(mobileComplete);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, smsCode);
        }
        // 0xe covers mobile, code and full rebind, because next depends on both inputs. A mobile
        // of 11 characters plus a code of 6 enables it, and shortening either one disables it
        // again.
        if ((dirtyFlags & 0xeL) != 0) {
            this.txtRegisterNext.setEnabled(mobileComplete && codeComplete);
        }
        // The watchers are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            MobileEditView.addTextWatcher(this.mobileEdit, mobileWatcher);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeWatcher);
        }
    }
}
