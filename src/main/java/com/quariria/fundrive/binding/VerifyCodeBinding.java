/*
 * Binds a verification code form made of a label, a code EditText, a send SMS button and a confirm
 * button. Each setter stores labelText, inputText or clickHandler, sets a dirty bit and requests a
 * rebind; executeBindings copies the label and input into the views and enables confirm only for a
 * six-character input. On the initial pass it attaches a text watcher that writes edits back
 * through setInputText, plus two PositionClickListeners whose positions 1 and 2 make
 * onPositionClick report R.id.txt_send_sms or R.id.txt_sure to clickHandler.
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
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class VerifyCodeBinding extends VerifyCodeBaseBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is mapped by id, so mapBindings fills all five slots from the layout; the
        // constructor expects the root at 0, label at 1, input at 2, send at 3 and confirm at 4.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView labelView;
    @NonNull
    private final EditText inputField;
    @Nullable
    private final View.OnClickListener sendSmsClickListener;
    @Nullable
    private final View.OnClickListener confirmClickListener;
    // bit 0: labelText, bit 1: inputText, bit 2: clickHandler, bit 3: initial binding
    private long mDirtyFlags = -1L;
    // writes the edited text back into inputText
    private InverseBindingListener inputChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Each edit passes the field's text to setInputText, which sets bit 0x2 and, through
            // mask 0xa, re-evaluates whether confirm is enabled.
            String inputFieldGetText = TextViewBindingAdapter.getTextString(inputField);
            // localize variables for thread safety
            VerifyCodeBinding binding = VerifyCodeBinding.this;
            java.lang.String inputTextGetText = binding.inputText;
            if (binding != null) {
                binding.setInputText(inputFieldGetText);
            }
        }
    };

    public VerifyCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 102, 115 and 30 select label, input and handler; other ids return false without any
        // change.
        if (102 == variableId) {

            setLabelText((String) variable);
        }
        else if (115 == variableId) {

            setInputText((String) variable);
        }
        else if (30 == variableId) {

            setHandler((ValueCallback) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLabelText(@Nullable String LabelText) {
        this.labelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
    public void setInputText(@Nullable String InputText) {
        this.inputText = InputText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }
    public void setHandler(@Nullable ValueCallback Handler) {
        this.clickHandler = Handler;
        synchronized(this) {
            // Bit 0x4 has no mask in executeBindings: onPositionClick reads clickHandler when a
            // click happens, so a new handler takes effect without rebinding any view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared together under the lock, so bits set mid-update are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String labelText = this.labelText;
        java.lang.String inputText = this.inputText;
        boolean inputLengthIsSix = false;

        // Mask 0xa is inputText or the initial pass; a null input counts as length 0, so a first
        // pass with no text leaves confirm disabled.
        if ((dirtyFlags & 0xaL) != 0) {
            // confirm is only enabled once the input is six characters long
            int inputLength = 0;
            if (inputText != null) {
                inputLength = inputText.length();
            }
            // For example, "12345" gives 5 and "1234567" gives 7, both false; only a length of
            // exactly 6 enables confirm.
            inputLengthIsSix = inputLength == 6;
        }
        // 0x9 pairs the labelText bit 0x1 with the initial bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.inputField, inputText);
            this.confirmButton.setEnabled(inputLengthIsSix);
        }
        // The watcher and both click listeners are attached only on the initial pass; later passes
        // skip this, because the same objects stay attached.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputChangeListener);
            this.sendSmsButton.setOnClickListener(sendSmsClickListener);
            this.confirmButton.setOnClickListener(confirmClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int position, View v) {
        // The position comes from the PositionClickListener that received the click: 1 for
        // sendSmsButton and 2 for confirmButton, as set in the constructor. Any other position
        // does nothing.
        switch(position) {
            case 1: {
                // localize variables for thread safety
                ValueCallback Handler = clickHandler;
                if (Handler != null) {
                    Handler.onValue(R.id.txt_send_sms);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ValueCallback Handler = clickHandler;
                if (Handler != null) {
                    Handler.onValue(R.id.txt_sure);
                }
                break;
            }
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the initial bit 0x8, which all three masks contain, so the next pass
                // rewrites every view and reattaches the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    private VerifyCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 become sendSmsButton and confirmButton in the base class; the other views
        // are held in this class's own fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (TextView) bindings[1];
        this.labelView.setTag(null);
        this.inputField = (EditText) bindings[2];
        this.inputField.setTag(null);
        this.sendSmsButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        // listeners
        sendSmsClickListener = new PositionClickListener(this, 1);
        confirmClickListener = new PositionClickListener(this, 2);
        // Runs after both click listeners are assigned, because the initial pass attaches them.
        invalidateAll();
    }

}
