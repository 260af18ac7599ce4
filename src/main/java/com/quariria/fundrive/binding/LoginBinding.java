/*
 * Binds a login-by-SMS screen: a phone field, a code field, a send-SMS text, a login text and
 * several links, with all of their clicks routed to one callback. Typed text flows back through
 * two watchers into setPhone and setCode, which mark dirty bits 0x8 and 0x4. invalidateAll sets
 * 0x20 and setClickCallback marks 0x10. executeBindings enables sending only for an 11-character
 * phone, and enables login only when that phone is joined by a 6-character code. Each clickable
 * view gets a numbered PositionClickListener, and onPositionClick turns that number back into the
 * view's resource id for the callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.MobileEditView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class LoginBinding extends LoginBySmsBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These five views have no binding expressions and are located by id into slots 10 to 14.
        sViewsWithIds.put(R.id.img_sms_logo, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.img_agree, 12);
        sViewsWithIds.put(R.id.notice_txt, 13);
        sViewsWithIds.put(R.id.txt_middle, 14);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 3, the code field, is not passed to the base constructor, so this class keeps it for
     * the code watcher and for writing the code text.
     */
    @NonNull
    private final EditText mboundView3;
    // Inverse Binding Event Handlers
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        /**
         * Listens for changes.
         */
        @Override
        public void onChange() {
            // Inverse of phone.getText()
            String cacheValue = MobileEditView.getCenterText(phoneEdit);
            // Set it to the variable
            LoginBinding binder = LoginBinding.this;
            // The phone watcher reads the phone field's center text and hands it to setPhone, so
            // every edit re-runs the phone and login checks.
            String oldValue = binder.phone;
            if (binder != null) {
                // Set it to the actual field
                binder.setPhone(cacheValue);
            }
        }
    };
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        /**
         * Listens for changes.
         */
        @Override
        public void onChange() {
            // Inverse of code.getText()
            String cacheValue = TextViewBindingAdapter.getTextString(mboundView3);
            // Set it to the variable
            LoginBinding binder = LoginBinding.this;
            // The code watcher does the same for the code field through setCode.
            String oldValue = binder.code;
            if (binder != null) {
                // Set it to the actual field
                binder.setCode(cacheValue);
            }
        }
    };

    /**
     * The constructor's invalidateAll replaces this initial value with 0x20.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback1;

    public LoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root, the tagged views in slots 1 to 9, and the views found by id in
        // slots 10 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, which is why
        // slot 2, the phone field, comes first.
        super(bindingComponent, root, 0
                , (MobileEditView) bindings[2]
                , (ImageView) bindings[12]
                , (ImageView) bindings[10]
                , (View) bindings[11]
                , (TextView) bindings[13]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[14]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
        );
        this.phoneEdit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.rlAgree.setTag(null);
        this.txtLogin.setTag(null);
        this.txtLoginByPwd.setTag(null);
        this.txtPrivacy.setTag(null);
        this.txtProtocal.setTag(null);
        this.txtRegister.setTag(null);
        this.txtSendSms.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new PositionClickListener(this, 7);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback6 = new PositionClickListener(this, 6);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String code = this.code;
        java.lang.String phone = this.phone;
        boolean codeValid = true;
        boolean loginEnabled = false;
        boolean phoneValid;
        // Mask 0x2c covers a code change (0x4), a phone change (0x8) or a full invalidate (0x20).
        // The result is also recorded as bit 0x80 when the phone has 11 characters and 0x40
        // otherwise, and the code check below reads 0x80.
        if ((dirtyFlags & 0x2cL) != 0) {
            // the phone number is complete at 11 characters
            phoneValid = (phone != null ? phone.length() : 0) == 11;
            if ((dirtyFlags & 0x2cL) != 0) {
                if (phoneValid) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            // When only the click callback changed, none of the guarded steps that read these
            // results run, so this default never reaches a view.
            phoneValid = false;
        }
        // the 6-character code only counts once the phone number is complete
        if ((dirtyFlags & 0x80L) == 0 || (code != null ? code.length() : 0) != 6) {
            codeValid = false;
        }
        // Login is enabled only when both checks pass. An 11-character phone with a 5-character
        // code leaves it disabled, and a 10-character phone disables it whatever the code.
        if ((dirtyFlags & 0x2cL) != 0 && phoneValid) {
            loginEnabled = codeValid;
        }
        // Mask 0x28 covers the phone or a full invalidate, and the send-SMS text follows phone
        // validity alone. A change to the code only skips this step, so the phone field is not
        // rewritten while the code is typed.
        if ((dirtyFlags & 0x28L) != 0) {
            MobileEditView.bindText(this.phoneEdit, phone);
            this.txtSendSms.setEnabled(phoneValid);
        }
        // Runs only after invalidateAll, so watchers and click listeners are attached once rather
        // than on each edit.
        if ((dirtyFlags & 0x20L) != 0) {
            MobileEditView.addTextWatcher(this.phoneEdit, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, codeWatcher);
            this.rlAgree.setOnClickListener(mCallback5);
            this.txtLogin.setOnClickListener(mCallback3);
            this.txtLoginByPwd.setOnClickListener(mCallback4);
            this.txtPrivacy.setOnClickListener(mCallback7);
            this.txtProtocal.setOnClickListener(mCallback6);
            this.txtRegister.setOnClickListener(mCallback1);
            this.txtSendSms.setOnClickListener(mCallback2);
        }
        // Mask 0x24: a code change or a full invalidate.
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, code);
        }
        // Runs on any phone or code change, since either one can flip the login state.
        if ((dirtyFlags & 0x2cL) != 0) {
            this.txtLogin.setEnabled(loginEnabled);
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
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.quariria.fundrive.base.ui.ValueCallback listenerPresenter = listener;
        // presenter != null
        boolean listenerPresenterJavaLangObjectNull = false;

        // listener is read inside each case and checked for null, so a click before
        // setClickCallback, or after it is set to null, does nothing. Numbers map to views: 1
        // register, 2 send SMS, 3 login, 4 login by password, 5 agree row, 6 protocol, 7 privacy.
        // The callback receives that view's resource id.
        switch (sourceId) {
            case 7: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.txt_privacy);
                }
                break;
            }
            case 5: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.rl_agree);
                }
                break;
            }
            case 3: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.txt_login);
                }
                break;
            }
            case 2: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.txt_send_sms);
                }
                break;
            }
            case 6: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.txt_protocal);
                }
                break;
            }
            case 4: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.txt_login_by_pwd);
                }
                break;
            }
            case 1: {
                // presenter
                listenerPresenter = listener;

                listenerPresenterJavaLangObjectNull = (listenerPresenter) != (null);
                if (listenerPresenterJavaLangObjectNull) {

                    listenerPresenter.onValue(R.id.txt_register);
                }
                break;
            }
        }
    }

    // Setters
    @Override
    public void setAgreeChecked(@Nullable Boolean agreeChecked) {
    }

    /**
     * Stores the code, marks 0x4 and notifies with 114, the same id that setVariable routes here.
     */
    public void setCode(@Nullable String code) {
        this.code = code;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(114);
        super.requestRebind();
    }

    public void setLoading(@Nullable Boolean loading) {
    }

    /**
     * Marks 0x8, which triggers the phone check, the phone text, the send-SMS state and the login
     * state.
     */
    public void setPhone(@Nullable String phone) {
        this.phone = phone;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    public void setClickCallback(@Nullable ValueCallback listener) {
        // Marks 0x10, which no guard in executeBindings tests. Clicks read listener when they
        // happen, so a new callback takes effect without a rebind.
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Five ids return true and any other id returns false.
        boolean variableSet = true;
        if (6 == variableId) {
            setAgreeChecked((Boolean) variable);
        } else if (39 == variableId) {
            setLoading((Boolean) variable);
        } else if (114 == variableId) {
            setCode((String) variable);
        } else if (79 == variableId) {
            setPhone((String) variable);
        } else if (30 == variableId) {
            setClickCallback((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
