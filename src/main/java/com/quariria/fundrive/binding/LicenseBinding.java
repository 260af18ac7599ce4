/*
 * Binds a license entry form: an edit field tied to the address variable, a clickable container, a
 * submit button and a hint label, plus a title bar and eight license labels passed to FormBinding.
 * The setters for enabled, viewModel and address store the value, set dirty bits 1, 2 and 4, and
 * request a rebind. executeBindings uses enabled and the address length to set the submit button
 * state and the hint text. Clicks on the three clickable views come back through onPositionClick,
 * which forwards a view id to the ValueCallback.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class LicenseBinding extends FormBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 13 are found by id, while the root at 0 and slots 1 to 4 are found by binding
        // tags, which is why mapBindings is asked for 14 slots.
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.txt_license_0, 6);
        sViewsWithIds.put(R.id.txt_license_1, 7);
        sViewsWithIds.put(R.id.txt_license_2, 8);
        sViewsWithIds.put(R.id.txt_license_3, 9);
        sViewsWithIds.put(R.id.txt_license_4, 10);
        sViewsWithIds.put(R.id.txt_license_5, 11);
        sViewsWithIds.put(R.id.txt_license_6, 12);
        sViewsWithIds.put(R.id.txt_license_7, 13);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    // Writes the edited text back into the address variable
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String unbounddescription = TextViewBindingAdapter.getTextString(inputView);
            setAddress(unbounddescription);
        }
    };

    @Nullable
    private final View.OnClickListener licenseClickListener;
    @Nullable
    private final View.OnClickListener saveClickListener;
    @Nullable
    private final View.OnClickListener switchClickListener;

    public LicenseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root,
                14,
                sIncludes,
                sViewsWithIds));
    }

    private LicenseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (EditText) bindings[1],
                (LinearLayout) bindings[2],
                (Button) bindings[4],
                (TextView) bindings[3],
                (TitleBarView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[11],
                (TextView) bindings[12],
                (TextView) bindings[13]);
        this.inputView.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // Each position number selects a branch of onPositionClick: 1 for the container, 3 for the
        // submit button and 2 for the hint label.
        this.licenseClickListener = new PositionClickListener(this, 1);
        this.saveClickListener = new PositionClickListener(this, 3);
        this.switchClickListener = new PositionClickListener(this, 2);
        // This call must come after the listeners are created, because the first executeBindings
        // attaches them under bit 8.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 55, 30 and 66 are the same ids each setter passes to notifyPropertyChanged; any
        // other id returns false.
        if (55 == variableId) {
            setEnabled((Boolean) variable);
            return true;
        } else if (30 == variableId) {
            setViewModel((ValueCallback) variable);
            return true;
        } else if (66 == variableId) {
            setAddress((String) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            // Bit 1 is in masks 9 and 13, so a change to enabled recomputes both the hint text and
            // the submit button state.
            mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ValueCallback viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is in no mask in executeBindings; viewModel is read only when a click arrives.
            mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setAddress(@Nullable String address) {
        this.address = address;
        synchronized (this) {
            // Bit 4 is in masks 12 and 13, so the new text is pushed into the input and the submit
            // state is checked again. The text watcher also calls this setter on every edit, so
            // typing re-evaluates the button.
            mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(66);
        super.requestRebind();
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
            // Bit 8 is the only path that attaches the text watcher and click listeners, and it is
            // part of every other mask, so it forces a full pass.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags under the lock means a setter called during this pass
            // sets a fresh bit and queues another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.Boolean enabled = this.enabled;
        java.lang.String address = this.address;
        java.lang.Boolean hasEnabled = enabled;
        long dirtyFlagsAndisOn = dirtyFlags & 13L;
        boolean isOn = false;
        if (dirtyFlagsAndisOn != 0) {
            // safeUnbox makes a null enabled count as off.
            isOn = safeUnbox(hasEnabled);
            if ((dirtyFlagsAndisOn) != 0) {
                if (isOn) {
                    // Bit 32 marks the on case and bit 16 the off case; either bit makes the
                    // address length be read below.
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 9L) != 0) {
                dirtyFlags |= isOn ? 128L : 64L;
            }
        }

        boolean isCarTypeNormal = (dirtyFlags & 9L) != 0;
        long notEmptyAddress = dirtyFlags & 12;

        int addressLength = 0;


        // Mask 48 covers both cases, so the length is read whenever enabled, address or a full
        // rebind changed; a null address counts as length 0.
        if ((dirtyFlags & 48L) != 0) {
            if (address != null) {
                addressLength = address.length();
            }
        }

        boolean isLicenseNormal = false;
        if ((dirtyFlags & 16L) != 0) {
            isLicenseNormal = (7 == addressLength);
        }

        boolean isLicenseNewEnergy = false;
        if ((dirtyFlags & 32L) != 0) {
            isLicenseNewEnergy = (8 == addressLength);
        }

        long dirtyFlagsAndisOn1 = dirtyFlags & 13L;
        boolean enabledLicense = false;
        if (dirtyFlagsAndisOn1 != 0) {

            // The required length depends on the switch: 8 characters when on, 7 when off. For
            // example, enabled true with a 7-character address gives false, so the button is
            // disabled; setting enabled to false makes the same text valid.
            enabledLicense = isOn ? isLicenseNewEnergy : isLicenseNormal;

        }
        String hintString = null;
        if (isCarTypeNormal) {
            // The string is read from the hint view's resources, and it is refreshed only when
            // enabled changes or on a full rebind, not on each keystroke.
            hintString = this.hintText.getResources()
                    .getString(isOn ? R.string.normal : R.string.new_energy_resources);
        }

        if (notEmptyAddress != 0) {
            TextViewBindingAdapter.setText(this.inputView, address);
        }
        if ((dirtyFlags & 8) != 0) {
            // Passing null for the before, on and after callbacks leaves only the inverse
            // listener, so each edit reaches setAddress.
            TextViewBindingAdapter.setTextWatcher(this.inputView,
                    null,
                    null,
                    null,
                    textWatcher);

            this.container.setOnClickListener(this.licenseClickListener);

            this.submitButton.setOnClickListener(this.saveClickListener);

            this.hintText.setOnClickListener(this.switchClickListener);
        }
        if ((dirtyFlags & 13) != 0) {
            this.submitButton.setEnabled(enabledLicense);
        }
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.hintText, hintString);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        ValueCallback type;
        boolean isNull;
        // Each case reads viewModel at click time and does nothing when it is null; any position
        // other than 1 to 3 is ignored.
        switch (position) {
            case 1:
                type = viewModel;
                isNull = type != null;
                if (isNull) {
                    type.onValue(R.id.layout_license);
                }
                break;
            case 2:
                type = viewModel;
                isNull = type != null;
                if (isNull) {
                    type.onValue(R.id.switch_btn);
                }
                break;
            case 3:
                type = viewModel;
                isNull = type != null;
                if (isNull) {
                    type.onValue(R.id.save_button);
                }
                break;
        }

    }

}
