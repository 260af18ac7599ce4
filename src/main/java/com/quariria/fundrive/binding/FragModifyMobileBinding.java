/*
 * Keeps three text fields and the screen's inputs in step. Each setter stores its value, ORs a bit
 * into mDirtyFlags and asks for a rebind, and executeBindings later pushes only the flagged values
 * into their views. Typing flows back the other way through the three InverseBindingListener
 * fields: each reads its view's text and calls the matching setter, so a keystroke marks its bit
 * and is written back on the next pass. The first pass after construction also attaches those
 * listeners and the two click handlers.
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

/**
 * Binds the modify-mobile screen (ModifyMobileFragment): the current login mobile (name), the new
 * mobile (phone) and the SMS code (code) both ways; the send and confirm texts report their ids to
 * viewModel. Dirty bits: 0x1 name, 0x2 phone, 0x4 code, 0x8 viewModel, 0x10 full rebind.
 */
public class FragModifyMobileBinding extends DualTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the two untagged click targets to their slots in the bindings array: txt_next to 5
        // and txt_send_sms to 6. The private constructor passes both up to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_next, 5);
        sViewsWithIds.put(R.id.txt_send_sms, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final MobileEditView loginMobileEdit;
    @NonNull
    private final MobileEditView newMobileEdit;
    @NonNull
    private final EditText codeEdit;

    /**
     * Two-way link for the login mobile. The watcher attached in executeBindings fires it, and it
     * copies the text that MobileEditView.getCenterText reads back into name through setName.
     */
    private InverseBindingListener loginMobileWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setName(MobileEditView.getCenterText(loginMobileEdit));
        }
    };
    private InverseBindingListener newMobileWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setPhone(MobileEditView.getCenterText(newMobileEdit));
        }
    };
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            setCode(TextViewBindingAdapter.getTextString(codeEdit));
        }
    };

    /**
     * Starts at -1 (every bit set) until the constructor's invalidateAll narrows it to the
     * full-rebind bit. It is read and written only inside synchronized (this).
     */
    private long mDirtyFlags = -1L;

    public FragModifyMobileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root layout, 2 to 4 are the tagged inputs, and 5 and 6 are
        // the ids mapped in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragModifyMobileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 (txt_send_sms) becomes titleText and slot 5 (txt_next) becomes actionText, which
        // matches the ids their click handlers report.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags the layout used to locate these views, before setRootTag ties the root
        // to this binding.
        this.rootLayout.setTag(null);
        this.loginMobileEdit = (MobileEditView) bindings[2];
        this.loginMobileEdit.setTag(null);
        this.newMobileEdit = (MobileEditView) bindings[3];
        this.newMobileEdit.setTag(null);
        this.codeEdit = (EditText) bindings[4];
        this.codeEdit.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which fills every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, because 0x10 alone matches every mask in executeBindings
            // and the other bits would add nothing.
            mDirtyFlags = 0x10L;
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
        // The ids are the same numbers the setters pass to notifyPropertyChanged. An id not listed
        // returns false, and a value of the wrong type fails the cast.
        if (72 == variableId) {
            setName((String) variable);
        } else if (82 == variableId) {
            setPhone((String) variable);
        } else if (115 == variableId) {
            setCode((String) variable);
        } else if (30 == variableId) {
            setViewModel((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Order: store the value, mark bit 0x1 under the lock, notify observers of id 72, then
     * schedule the pass that writes name into loginMobileEdit.
     */
    public void setName(@Nullable String name) {
        this.name = name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    public void setCode(@Nullable String code) {
        this.code = code;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }

    /**
     * Read on each click, so no view needs updating.
     */
    @Override
    public void setViewModel(@Nullable ValueCallback viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen in one locked step. A setter that runs during this pass
            // sets its bit again and triggers a fresh pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each mask pairs a field's bit with 0x10: 0x11 is name, 0x12 phone and 0x14 code. A full
        // rebind writes all three views, while a single setter writes only its own.
        if ((dirtyFlags & 0x11L) != 0) {
            MobileEditView.bindText(this.loginMobileEdit, name);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            MobileEditView.bindText(this.newMobileEdit, phone);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, code);
        }
        // Listeners are attached only on a full rebind: the one from the constructor, or any later
        // invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            MobileEditView.addTextWatcher(this.loginMobileEdit, loginMobileWatcher);
            MobileEditView.addTextWatcher(this.newMobileEdit, newMobileWatcher);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeWatcher);
            this.titleText.setOnClickListener(v -> {
                // A tap while viewModel is null is ignored. The send text reports
                // R.id.txt_send_sms and the next text reports R.id.txt_next.
                if (viewModel != null) {
                    viewModel.onValue(R.id.txt_send_sms);
                }
            });
            this.actionText.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onValue(R.id.txt_next);
                }
            });
        }
    }
}
