/*
 * Data binding for a screen where a MAC address is typed or scanned. The mac text is two-way:
 * setMac updates macEdit, and edits in macEdit call setMac back, and each binding pass recomputes
 * whether the confirm button is enabled from the text length. Three click listeners carry position
 * numbers that onPositionClick turns into view ids for the presenter. Bits: 0x1 mac, 0x2
 * presenter, 0x4 full refresh.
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

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class ScanMacBinding2 extends com.quariria.fundrive.binding.ScanMacBinding implements com.quariria.fundrive.callbacks.listener.PositionClickListener.PositionClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.txt_title, 7);
        sViewsWithIds.put(R.id.txt_title_notice, 8);
        sViewsWithIds.put(R.id.img_scan_mac, 9);
    }


    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Every edit in macEdit is read as a String and stored through setMac, which marks bit
            // 0x1 and requests a pass that re-evaluates the confirm button while the user types.
            String callbackString = TextViewBindingAdapter.getTextString(ScanMacBinding2.this.macEdit);
            String valueString = ScanMacBinding2.this.mMac;
            if (ScanMacBinding2.this != null) {
                ScanMacBinding2.this.setMac(callbackString);
            }
        }
    };
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener scanMacListener;
    @Nullable
    private final android.view.View.OnClickListener confirmListener;
    @Nullable
    private final android.view.View.OnClickListener bleListener;
    /**
     * Starts at -1, all bits pending, until the constructor's invalidateAll sets it to 0x4.
     */
    private long dirtyFlags = -1;

    public ScanMacBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ScanMacBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.macEdit.setTag(null);
        this.scanMacLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar.setTag(null);
        this.bleText.setTag(null);
        setRootTag(root);
        // listeners
        this.scanMacListener = new PositionClickListener(this, 1);
        this.confirmListener = new PositionClickListener(this, 2);
        this.bleListener = new PositionClickListener(this, 3);
        invalidateAll();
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
            // Masks 0x5 and 0x4 both include this bit, so a full refresh rebinds the text and also
            // attaches the listeners.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (74 == variableId) {
            setMac((java.lang.String) variable);
        } else if (30 == variableId) {
            setPresenter((com.quariria.fundrive.base.ui.ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMac(@Nullable java.lang.String Mac) {
        this.mMac = Mac;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable com.quariria.fundrive.base.ui.ValueCallback Presenter) {
        // No mask tests 0x2, so setting the presenter causes a pass that changes no views; the
        // presenter is read when a click arrives.
        this.mPresenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The mac field is read once so the length check and setText use the same value.
        java.lang.String mac = this.mMac;

        boolean humanMac = false;
        // the confirm button is enabled once a full 17-character mac has been set
        if ((dirtyFlags & 0x5L) != 0 && 17 == (mac != null ? mac.length() : 0)) {
            humanMac = true;
        }

        // Example: "AA:BB:CC:DD:EE:FF" has 17 characters and enables the button; a 16-character
        // string or null leaves it disabled.
        if ((dirtyFlags & 0x5L) != 0) {
            confirmButton.setEnabled(humanMac);
            TextViewBindingAdapter.setText(this.macEdit, mac);
        }
        // Listeners and the title bar's right-area state are set only on full refresh, so ordinary
        // mac changes do not attach them again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.confirmButton.setOnClickListener(bleListener);
            TextViewBindingAdapter.setTextWatcher(this.macEdit, null, null, null, this.nameListener);
            this.scanMacLayout.setOnClickListener(scanMacListener);
            com.quariria.fundrive.base.widget.TitleBarView.setRightAreaEnabled(this.titleBar, true);
            this.bleText.setOnClickListener(confirmListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        // Forwards the view id matching the listener's position; a null presenter makes the click
        // a no-op and an unknown position is ignored.
        switch (position) {
            case 1: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.flayout_scan_mac);
                }
                break;
            }
            case 2: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.txt_scan_ble);
                }
                break;
            }
            case 3: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.button_confirm);
                }
                break;
            }
        }
    }
}
