/*
 * Binds a MAC entry screen in both directions. setSn and setListener each record a dirty bit under
 * the instance lock and request a rebind. executeBindings later takes and clears the flags, writes
 * the text and the button state, and on a full invalidation attaches the listeners. User edits
 * come back through the inverse text watcher into setSn. Clicks go through three
 * PositionClickListener objects that report their number to onPositionClick, which forwards a
 * layout id to the presenter.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

/**
 * Binds the MAC entry screen. It mirrors mMac into snEdit and back, enables confirm by text
 * length, and sends three clicks to the presenter through onPositionClick. Dirty bits: 0x1 mac,
 * 0x2 presenter, 0x4 full invalidation.
 */
public class ScanMacBindingImpl extends FragmentTboxChangeBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.txt_title, 7);
        sViewsWithIds.put(R.id.txt_title_notice, 8);
        sViewsWithIds.put(R.id.img_scan_mac, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Each click listener carries the number onPositionClick switches on: 1 for the scan layout, 2
     * for the scan text, 3 for the confirm button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener macEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when snEdit's text changes and writes the text back through setSn, which sets bit
        // 0x1 and schedules another rebind.
        @Override
        public void onChange() {
            // Inverse of mac
            String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(snEdit);
            // Refers to the enclosing binding, so the edited text is stored on the same instance
            // that owns snEdit.
            ScanMacBindingImpl binding = ScanMacBindingImpl.this;
            java.lang.String mMac = binding.mMac;
            if (binding != null) {
                // Going through setSn, rather than assigning mMac directly, also sets bit 0x1, so
                // the next pass reruns the length check on the typed text.
                binding.setSn(callbackArg_0);
            }
        }
    };
    // State
    private long mDirtyFlags = -1L;

    public ScanMacBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 10-slot array that the private constructor casts into
        // typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ScanMacBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine views go to the superclass. Slot 0, the root LinearLayout, is kept here as
        // mboundView0.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.support.v4.widget.NestedScrollView) bindings[6]
            , (com.quariria.fundrive.base.widget.TitleBarView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.confirmButton.setTag(null);
        this.snEdit.setTag(null);
        this.scanMacLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar.setTag(null);
        this.scanText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first full pass (bit 0x4) has non-null listeners to
        // attach.
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 116 and 30 are the same ids that setSn and setListener pass to notifyPropertyChanged.
        // Any other id returns false.
        if (116 == variableId) {
            setSn((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setListener((ValueCallback) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
            // Replaces any pending bits with 0x4 alone. That still triggers the text and
            // enabled-state pass, because that check masks 0x5.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setSn(@Nullable String Mac) {

        this.mMac = Mac;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable ValueCallback Presenter) {

        this.mPresenter = Presenter;
        synchronized(this) {
            // No branch in executeBindings reacts to 0x2 alone. onPositionClick reads mPresenter
            // at click time, so a new presenter takes effect without rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // reset all dirty flags
            mDirtyFlags = 0;
        }
        // Read after the lock is released. The text and enabled state use this one copy even if
        // setSn runs again meanwhile.
        java.lang.String mMac = this.mMac;
        // mMac.length == 21, a null mac counts as length 0
        boolean isCompleteMac21 = false;
        // 0x5 is a MAC change (0x1) or a full invalidation (0x4); a presenter change (0x2) is
        // excluded.
        long macDirtyFlags = dirtyFlags & 0x5L;
        // For example, a 21-character string enables confirm. A null MAC counts as length 0 and
        // disables it, and so do 20 or 22 characters.
        if (macDirtyFlags != 0 && 21 == (mMac != null ? mMac.length() : 0)) {
            isCompleteMac21 = true;
        }
        if (macDirtyFlags != 0) {
            // The enabled state and the text are written in the same pass, so both reflect the
            // same MAC value.
            this.confirmButton.setEnabled(isCompleteMac21);
            // TextViewBindingAdapter.setText(TextView, CharSequence)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.snEdit, mMac);
        }
        // Listeners, the text watcher and the title bar's right area are set only on full
        // invalidation. That is once after construction, unless invalidateAll is called again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.confirmButton.setOnClickListener(mCallback3);
            // The three nulls are the before, on and after text-change hooks. Only the inverse
            // listener is given, so every text change feeds setSn.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.snEdit, null, null, null, macEditandroidTextAttrChanged);
            this.scanMacLayout.setOnClickListener(mCallback1);
            TitleBarView.setRightAreaEnabled(this.titleBar, true);
            this.scanText.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations

    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        // mPresenter != null
        boolean mPresenterJavaLangObjectNull = false;
        // mPresenter
        ValueCallback mPresenter = this.mPresenter;


        // An unknown sourceId falls through with no effect. The presenter is read once into a
        // local, so one click uses a single reference.
        switch(sourceId) {
            case 1: {
                // mPresenter != null
                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                // With no presenter set, for example before setListener is called, a tap on the
                // scan layout does nothing.
                if (mPresenterJavaLangObjectNull) {


                    // callback presenter
                    mPresenter.onValue(R.id.flayout_scan_mac);

                }
                break;
            }
            case 2: {
                // mPresenter != null
                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                if (mPresenterJavaLangObjectNull) {


                    // callback presenter
                    mPresenter.onValue(R.id.txt_scan_ble);

                }
                break;
            }
            // Comes from confirmButton, which executeBindings enables only while mMac is exactly
            // 21 characters long.
            case 3: {
                // mPresenter != null
                mPresenterJavaLangObjectNull = (mPresenter) != (null);
                if (mPresenterJavaLangObjectNull) {


                    // callback presenter
                    mPresenter.onValue(R.id.button_confirm);

                }
                break;
            }
        }
    }
}
