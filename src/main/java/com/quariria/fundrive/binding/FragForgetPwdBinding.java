/*
 * Keeps the mobile and SMS code inputs in step with firstText and secondText, and enables the two
 * action texts from the lengths of those values. Setters mark dirty bits and request a rebind;
 * executeBindings writes the changed text and recomputes both enabled states. Watchers attached on
 * the full pass route user edits back through the same setters, so the enabled states follow
 * typing.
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
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.MobileEditView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

/**
 * Binds the forgot-password layout: the mobile (firstText, 78) and the SMS code (secondText, 115)
 * both ways; firstView (send code) and secondView (next) hand their ids to the view model (30).
 * Dirty bits: 0x1 mobile, 0x2 sms code, 0x4 view model, 0x8 full rebind. As in LoginBinding, send
 * is enabled by an 11-digit mobile, next by that and a 6-digit code.
 */
public class FragForgetPwdBinding extends ForgetPwdBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Both edit views are held only here as the targets of the two-way text. codeEdit is a plain
     * EditText, so it uses TextViewBindingAdapter instead of the MobileEditView helpers.
     */
    @NonNull
    private final MobileEditView mobileEdit;
    @NonNull
    private final EditText codeEdit;
    /**
     * Null until setViewModel is called; clicks before then do nothing.
     */
    @Nullable
    private ValueCallback mViewModel;

    private InverseBindingListener mobileWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setFirstText(MobileEditView.getCenterText(mobileEdit));
        }
    };
    /**
     * getTextString reads codeEdit as a String. setSecondText then rebinds, which re-checks
     * whether next is enabled.
     */
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setSecondText(TextViewBindingAdapter.getTextString(codeEdit));
        }
    };

    private long mDirtyFlags = -1L;

    public FragForgetPwdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragForgetPwdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileEdit = (MobileEditView) bindings[1];
        this.mobileEdit.setTag(null);
        this.codeEdit = (EditText) bindings[2];
        this.codeEdit.setTag(null);
        this.firstView.setTag(null);
        this.secondView.setTag(null);
        setRootTag(root);
        // Listeners are attached once here, not in executeBindings, and look up mViewModel on each
        // click.
        this.firstView.setOnClickListener(new PositionClickListener(this, 1));
        this.secondView.setOnClickListener(new PositionClickListener(this, 2));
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
        if (78 == variableId) {
            setFirstText((String) variable);
        } else if (115 == variableId) {
            setSecondText((String) variable);
        } else if (30 == variableId) {
            setViewModel((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFirstText(@Nullable String mobile) {
        this.firstText = mobile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    public void setSecondText(@Nullable String smsCode) {
        this.secondText = smsCode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }

    /** Only stored: clicks read it when they fire. */
    public void setViewModel(@Nullable ValueCallback viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Computed on every pass because both checks below use it. Example: an 11-character
        // firstText enables send, while null counts as length 0 and disables it.
        boolean mobileValid = (firstText != null ? firstText.length() : 0) == 11;
        if ((dirtyFlags & 0x9L) != 0) {
            MobileEditView.bindText(this.mobileEdit, firstText);
            this.firstView.setEnabled(mobileValid);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, secondText);
        }
        // 0xb passes on either text or a full rebind, since next depends on both. An 11-character
        // mobile with a 5-character code stays disabled; with a 6-character code, next is enabled.
        if ((dirtyFlags & 0xbL) != 0) {
            this.secondView.setEnabled(mobileValid && (secondText != null ? secondText.length() : 0) == 6);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            MobileEditView.addTextWatcher(this.mobileEdit, mobileWatcher);
            // Only the after-change slot gets a listener; the before-change and on-change slots
            // are null.
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeWatcher);
        }
    }

    /**
     * Index 1, from firstView, sends R.id.txt_send_sms. Any other index, here 2 from secondView,
     * sends R.id.txt_next.
     */
    @Override
    public final void onPositionClick(int index, View view) {
        ValueCallback viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.onValue(index == 1 ? R.id.txt_send_sms : R.id.txt_next);
        }
    }
}
