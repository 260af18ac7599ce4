/*
 * Generated-style data binding for an account screen that keeps five String variables in two-way
 * sync with custom text views and shows a sixth one-way. Each setter stores its value, sets one
 * bit in dirtyFlags and requests a rebind; executeBindings then takes and clears those bits under
 * the lock and updates only the views whose bit mask matches. The inverse listeners go the other
 * way: when a watched view's right-hand text changes they read it back and call the matching
 * setter. birthday pairs with title, email with first, idCard with second, name with fourth, sex
 * with fifth, and mobile only displays third.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.EmailTextView;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;

public class AccountBinding extends com.quariria.fundrive.binding.UserInfoBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression; mapBindings puts loading in slot 7 and
     * txt_exit_login in slot 8, and the constructor hands those slots to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.txt_exit_login, 8);
    }


    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the birthday view's right-hand text changes and pushes that text into the
            // title variable through setTitle, so bit 0x8 is marked and a rebind is requested just
            // as if code had called the setter.
            String callbackString = HeadTailTextView.getRightText(AccountBinding.this.birthday);
            String valueString = AccountBinding.this.mTitle;
            if (AccountBinding.this != null) {
                AccountBinding.this.setTitle(callbackString);
            }
        }
    };
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same round trip for the email view: its text is read through EmailTextView and
            // stored as the first variable via setFirst, which marks bit 0x10.
            String callbackString = EmailTextView.getRightText(AccountBinding.this.email);
            String valueString = AccountBinding.this.mFirst;
            if (AccountBinding.this != null) {
                AccountBinding.this.setFirst(callbackString);
            }
        }
    };
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits in idCard flow into the second variable; setSecond marks bit 0x1, which in
            // turn recomputes whether the name field is enabled.
            String callbackString = HeadTailTextView.getRightText(AccountBinding.this.idCard);
            String valueString = AccountBinding.this.mSecond;
            if (AccountBinding.this != null) {
                AccountBinding.this.setSecond(callbackString);
            }
        }
    };
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits in the name view are stored as the fourth variable through setFourth, marking
            // bit 0x4.
            String callbackString = HeadTailTextView.getRightText(AccountBinding.this.name);
            String valueString = AccountBinding.this.mFourth;
            if (AccountBinding.this != null) {
                AccountBinding.this.setFourth(callbackString);
            }
        }
    };
    private InverseBindingListener codeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits in the sex view are stored as the fifth variable through setFifth, marking bit
            // 0x2.
            String callbackString = HeadTailTextView.getRightText(AccountBinding.this.sex);
            String valueString = AccountBinding.this.mFifth;
            if (AccountBinding.this != null) {
                AccountBinding.this.setFifth(callbackString);
            }
        }
    };
    /**
     * Bit per variable: 0x1 second, 0x2 fifth, 0x4 fourth, 0x8 title, 0x10 first, 0x20 third, and
     * 0x40 for a full refresh. It starts at -1, meaning everything pending, until the
     * constructor's invalidateAll replaces it with 0x40.
     */
    private long dirtyFlags = -1L;

    public AccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated layout and returns an array of 9 slots, indexes 0 to 8,
        // one per tagged or id-only view; the private constructor casts each slot to its view
        // type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the superclass constructor's parameter order, since each
        // slot is cast to the type that parameter expects.
        super(bindingComponent, root, 0
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[4]
                , (com.quariria.fundrive.base.widget.EmailTextView) bindings[5]
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[3]
                , (com.quariria.library.widget.loadinglayout.LoadingLayout) bindings[7]
                , (com.quariria.fundrive.base.widget.UpAndDownTextView) bindings[2]
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[1]
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[6]
                , (android.widget.TextView) bindings[8]
        );
        // Clearing the tags removes the markers mapBindings used to find these views, so the
        // views' own tag is free afterwards.
        this.birthday.setTag(null);
        this.email.setTag(null);
        this.idCard.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobile.setTag(null);
        this.name.setTag(null);
        this.sex.setTag(null);
        // invalidateAll comes last so the first binding pass sees every view field already
        // assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards dirtyFlags, which setters may change from any thread while
        // executeBindings snapshots it.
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
            // Assigning rather than or-ing 0x40 is enough for a full refresh because every mask
            // tested in executeBindings includes 0x40.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches a generic variable id to its typed setter and returns false for ids this
        // layout does not use; a value of the wrong type fails the cast with a ClassCastException,
        // while null passes through.
        boolean variableSet = true;
        if (51 == variableId) {
            setSecond((java.lang.String) variable);
        } else if (103 == variableId) {
            setFifth((java.lang.String) variable);
        } else if (80 == variableId) {
            setFourth((java.lang.String) variable);
        } else if (12 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (35 == variableId) {
            setFirst((java.lang.String) variable);
        } else if (78 == variableId) {
            setThird((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSecond(@Nullable java.lang.String Password) {
        // The field is written before the dirty bit is set, so a binding pass triggered by
        // requestRebind always reads the new value; the id passed to notifyPropertyChanged is the
        // same one setVariable dispatches on.
        this.mSecond = Password;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setThird(@Nullable java.lang.String Third) {
        this.mThird = Third;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setFirst(@Nullable java.lang.String First) {
        this.mFirst = First;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setFourth(@Nullable java.lang.String Fourth) {
        this.mFourth = Fourth;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFifth(@Nullable java.lang.String Fifth) {
        this.mFifth = Fifth;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step: a setter that runs during this pass sets a fresh
        // bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each variable is read once into a local so the whole pass uses one consistent set of
        // values.
        java.lang.String phone = this.mSecond;
        java.lang.String code = this.mFifth;
        java.lang.String userName = this.mFourth;
        java.lang.String password = this.mTitle;
        java.lang.String email = this.mFirst;
        java.lang.String nickname = this.mThird;

        boolean phone1 = false;

        int phone2 = 0;
        // A null second value counts as length 0.
        if (phone != null) {
            phone2 = phone.length();
        }
        int countryCode = phone2;
        // the user name field is only enabled while the phone text has at most 3 characters
        if ((dirtyFlags & 0x41L) != 0 && countryCode <= 3) {
            phone1 = true;
        }

        // Example: setTitle("x") sets only 0x8, so of all the blocks below only this one runs and
        // only birthday's right text is rewritten.
        if ((dirtyFlags & 0x48L) != 0) {
            com.quariria.fundrive.base.widget.HeadTailTextView.bindRightText(this.birthday, password);
        }
        // The text watchers are attached only on a full refresh, not on each variable change, so
        // ordinary setter calls do not attach further watchers.
        if ((dirtyFlags & 0x40L) != 0) {
            com.quariria.fundrive.base.widget.HeadTailTextView.addRightTextWatcher(this.birthday, phoneListener);
            EmailTextView.bindTextWatcher(this.email, emailListener);
            com.quariria.fundrive.base.widget.HeadTailTextView.addRightTextWatcher(this.idCard, passwordListener);
            com.quariria.fundrive.base.widget.HeadTailTextView.addRightTextWatcher(this.name, nameListener);
            com.quariria.fundrive.base.widget.HeadTailTextView.addRightTextWatcher(this.sex, codeListener);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            EmailTextView.setRightTextSafely(this.email, email);
        }
        // Example: second = "1234" has length 4, so name is disabled; null, "" or "123" leave it
        // enabled. Both idCard's text and name's enabled state depend on bit 0x1, so they are
        // refreshed together.
        if ((dirtyFlags & 0x41L) != 0) {
            com.quariria.fundrive.base.widget.HeadTailTextView.bindRightText(this.idCard, phone);
            this.name.setEnabled(phone1);
        }
        // mobile has no inverse listener, so the third variable only flows from the model into the
        // view.
        if ((dirtyFlags & 0x60L) != 0) {
            UpAndDownTextView.setDownTextIfChanged(this.mobile, nickname);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            com.quariria.fundrive.base.widget.HeadTailTextView.bindRightText(this.name, userName);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            com.quariria.fundrive.base.widget.HeadTailTextView.bindRightText(this.sex, code);
        }
    }
}
