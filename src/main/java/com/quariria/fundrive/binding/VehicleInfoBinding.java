/*
 * Binds a vehicle form layout. Typed setters store values in parent fields, mark a bit in
 * dirtyFlags and request a rebind, and executeBindings then copies the marked values into the
 * views. Edit-text watchers push user input back through the same setters, so fields and views
 * stay in step in both directions. executeBindings also works out the visibility of several
 * sections, and it enables the add button through a chain of filled-field checks. Clicks on eight
 * views reach onPositionClick, which forwards a view id to the ValueCallback held when the click
 * happens.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.fundrive.callbacks.listener.PositionClickListener.PositionClickCallback;
import com.quariria.library.recycler.BaseRecyclerView;

public class VehicleInfoBinding extends RegisterCarBinding implements PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Reads the right-hand text of headTailTextView and stores it with setHeadTailText. That marks
     * bit 2048, so the next rebind writes the text back through bindRightText.
     */
    private InverseBindingListener headTailTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = HeadTailTextView.getRightText(VehicleInfoBinding.this.headTailTextView);
            String currentText = VehicleInfoBinding.this.headTailText;
            if (VehicleInfoBinding.this != null) {
                VehicleInfoBinding.this.setHeadTailText(textString);
            }
        }
    };
    /**
     * Typed VIN text is pushed into vinValue, and the rebind writes it back to editMac.
     * TextViewBindingAdapter.setText returns early for unchanged text, so the watcher does not
     * loop. The other edit watchers below work the same way.
     */
    private InverseBindingListener vinEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(VehicleInfoBinding.this.editMac);
            String currentText = VehicleInfoBinding.this.vinValue;
            if (VehicleInfoBinding.this != null) {
                VehicleInfoBinding.this.setMacAddress(textString);
            }
        }
    };
    /**
     * Text typed in editRealName goes to setRealName (bit 4096), which rewrites editRealName and
     * also re-runs the add-button check.
     */
    private InverseBindingListener ownerEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(VehicleInfoBinding.this.editRealName);
            String currentText = VehicleInfoBinding.this.ownerValue;
            if (VehicleInfoBinding.this != null) {
                VehicleInfoBinding.this.setRealName(textString);
            }
        }
    };
    /**
     * Text typed in editSn goes to setSn (bit 8192). brandValue feeds only editSn and plays no
     * part in the add-button chain.
     */
    private InverseBindingListener brandEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(VehicleInfoBinding.this.editSn);
            String currentText = VehicleInfoBinding.this.brandValue;
            if (VehicleInfoBinding.this != null) {
                VehicleInfoBinding.this.setSn(textString);
            }
        }
    };
    /**
     * Text typed in editVin is stored by setVinNo as plateText (bit 2), one of the values the add
     * button requires.
     */
    private InverseBindingListener plateEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(VehicleInfoBinding.this.editVin);
            String currentText = VehicleInfoBinding.this.plateText;
            if (VehicleInfoBinding.this != null) {
                VehicleInfoBinding.this.setVinNo(textString);
            }
        }
    };
    /**
     * Text typed in editVen is stored by setVenNo as nameText (bit 4), also required for the add
     * button.
     */
    private InverseBindingListener nameEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(VehicleInfoBinding.this.editVen);
            String currentText = VehicleInfoBinding.this.nameText;
            if (VehicleInfoBinding.this != null) {
                VehicleInfoBinding.this.setVenNo(textString);
            }
        }
    };
    /**
     * The constructor creates each click listener once, with a number that matches a case in
     * onPositionClick. The listeners are attached only on a pass that includes the full-rebind
     * bit.
     */
    @Nullable
    private final View.OnClickListener carTypeClickListener;
    @Nullable
    private final View.OnClickListener otherScanMacClickListener;
    @Nullable
    private final View.OnClickListener scanMacClickListener;
    @Nullable
    private final View.OnClickListener scanSnClickListener;
    @Nullable
    private final View.OnClickListener scanBleClickListener;
    @Nullable
    private final View.OnClickListener addClickListener;
    @Nullable
    private final View.OnClickListener takePictureClickListener;
    @Nullable
    private final View.OnClickListener licenceClickListener;
    /**
     * Bits 2 through 8192 each mark one setter's value as changed, and 16384 (0x4000) marks a full
     * rebind. The setters that store a value OR their bit in under the lock, and executeBindings
     * reads the field and resets it to 0 under the same lock.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Indexes 21 to 33 of the bindings array are the views located by these ids. Lower indexes
        // are filled by mapBindings from the layout's bound views, with index 0 being the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 21);
        sViewsWithIds.put(R.id.recycler_view, 22);
        sViewsWithIds.put(R.id.tv_notice, 23);
        sViewsWithIds.put(R.id.img_driving_license, 24);
        sViewsWithIds.put(R.id.txt_scan_license_notice, 25);
        sViewsWithIds.put(R.id.line, 26);
        sViewsWithIds.put(R.id.txt_name_notice, 27);
        sViewsWithIds.put(R.id.txt_vin_notice, 28);
        sViewsWithIds.put(R.id.txt_ven_notice, 29);
        sViewsWithIds.put(R.id.img_scan_mac, 30);
        sViewsWithIds.put(R.id.txt_mac_notice, 31);
        sViewsWithIds.put(R.id.img_scan_sn, 32);
        sViewsWithIds.put(R.id.txt_sn_notice, 33);
    }

    public VehicleInfoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 34 is the size of the bindings array, one slot for each index from 0 to 33 that the
        // private constructor reads.
        this(component, root, ViewDataBinding.mapBindings(component, root, 34, sIncludes, sViewsWithIds));
    }

    /**
     * Stores nothing and marks no bit, so setVariable accepts id 44 but no view changes.
     */
    @Override
    public void setControlsVisible(@Nullable Boolean flagValue) {
    }

    /**
     * Each setter follows the same steps: store the value, OR its bit into dirtyFlags under the
     * lock, notify with the same id setVariable uses, and schedule executeBindings. plateText (bit
     * 2) drives editVin and the add-button chain.
     */
    @Override
    public void setVinNo(@Nullable String plateText) {
        this.plateText = plateText;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    /**
     * nameText (bit 4) drives editVen and the add-button chain.
     */
    @Override
    public void setVenNo(@Nullable String nameText) {
        this.nameText = nameText;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    /**
     * Bit 8 drives only the visibility of drivingImageLayout; a null value counts as false and
     * hides it.
     */
    @Override
    public void setPhotoSelected(@Nullable Boolean drivingImageVisible) {
        this.drivingImageVisible = drivingImageVisible;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    /**
     * modelValue (bit 16) is the lower text of carTypeText and the last link of the add-button
     * chain.
     */
    @Override
    public void setCarType(@Nullable String modelValue) {
        this.modelValue = modelValue;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * vinValue (bit 32) fills editMac and is the link of the add-button chain that checks length.
     */
    @Override
    public void setMacAddress(@Nullable String vinValue) {
        this.vinValue = vinValue;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * Bit 64 controls the visibility of macLayout; a null value hides it.
     */
    @Override
    public void setSupportReadVin(@Nullable Boolean macVisible) {
        this.macVisible = macVisible;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(139);
        super.requestRebind();
    }

    /**
     * No rebind mask includes bit 128. onPositionClick reads the listener when a click happens, so
     * a handler set after the first rebind still takes effect.
     */
    @Override
    public void setClickHandler(@Nullable ValueCallback listener) {
        this.listener = listener;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    /**
     * colorValue (bit 256) is the lower text of licenseView and the first link of the add-button
     * chain.
     */
    @Override
    public void setLicenseNo(@Nullable String colorValue) {
        this.colorValue = colorValue;
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Bit 512 switches between the two title bars and shows or hides the add button and the
     * picture and sn sections.
     */
    @Override
    public void setLicenseEnabled(@Nullable Boolean snVisible) {
        this.snVisible = snVisible;
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /**
     * Bit 1024 updates only the upper text of carTypeText.
     */
    @Override
    public void setTitleText(@Nullable String modelUpValue) {
        this.modelUpValue = modelUpValue;
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setHeadTailText(@Nullable String headTailText) {
        this.headTailText = headTailText;
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    /**
     * ownerValue (bit 4096) fills editRealName and is the second link of the add-button chain.
     */
    @Override
    public void setRealName(@Nullable String ownerValue) {
        this.ownerValue = ownerValue;
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    /**
     * brandValue (bit 8192) fills only editSn.
     */
    @Override
    public void setSn(@Nullable String brandValue) {
        this.brandValue = brandValue;
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    /**
     * Maps each variable id to its setter and returns false for an unknown id. A value of the
     * wrong type throws ClassCastException at the cast, while null is passed to the setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isSetVariable = true;
        if (44 == variableId) {
            setControlsVisible((Boolean) variable);
        } else if (137 == variableId) {
            setVinNo((String) variable);
        } else if (133 == variableId) {
            setVenNo((String) variable);
        } else if (101 == variableId) {
            setPhotoSelected((Boolean) variable);
        } else if (26 == variableId) {
            setCarType((String) variable);
        } else if (74 == variableId) {
            setMacAddress((String) variable);
        } else if (139 == variableId) {
            setSupportReadVin((Boolean) variable);
        } else if (30 == variableId) {
            setClickHandler((ValueCallback) variable);
        } else if (28 == variableId) {
            setLicenseNo((String) variable);
        } else if (75 == variableId) {
            setLicenseEnabled((Boolean) variable);
        } else if (27 == variableId) {
            setTitleText((String) variable);
        } else if (124 == variableId) {
            setHeadTailText((String) variable);
        } else if (80 == variableId) {
            setRealName((String) variable);
        } else if (116 == variableId) {
            setSn((String) variable);
        } else {
            isSetVariable = false;
        }
        return isSetVariable;
    }

    /**
     * Returns true while any bit, including the full-rebind bit, has not yet been consumed by
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces all pending bits with just 0x4000. Every mask in executeBindings includes that bit,
     * so the next pass rewrites every view and attaches the listeners and watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16384;
        }
        requestRebind();
    }

    /**
     * The casts must follow the order of the parent constructor's parameters. The 0 passed to
     * super means the binding tracks no observable fields.
     */
    private VehicleInfoBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (TitleBarView) bindings[2], (Button) bindings[20], (HeadTailTextView) bindings[12], (EditText) bindings[16], (EditText) bindings[8], (EditText) bindings[19], (TitleBarView) bindings[1], (EditText) bindings[10], (FrameLayout) bindings[14], (FrameLayout) bindings[17], (FrameLayout) bindings[5], (UpAndDownTextView) bindings[3], (UpAndDownTextView) bindings[6], (EditText) bindings[11], (ImageView) bindings[24], (ImageView) bindings[30], (ImageView) bindings[32], (LinearLayout) bindings[4], (LinearLayout) bindings[9], (View) bindings[26], (LinearLayout) bindings[13], (LinearLayout) bindings[7], (BaseRecyclerView) bindings[22], (NestedScrollView) bindings[21], (TextView) bindings[23], (TextView) bindings[31], (TextView) bindings[27], (TextView) bindings[15], (TextView) bindings[25], (TextView) bindings[18], (TextView) bindings[33], (TextView) bindings[29], (TextView) bindings[28]);
        // The -1 is replaced by invalidateAll at the end of the constructor, which leaves 0x4000
        // as the only pending bit.
        this.dirtyFlags = -1;
        // The tags on the bound views are cleared once the views are mapped, and setRootTag then
        // links this binding to the root view.
        this.titleBar.setTag(null);
        this.buttonAdd.setTag(null);
        this.headTailTextView.setTag(null);
        this.editMac.setTag(null);
        this.editRealName.setTag(null);
        this.editSn.setTag(null);
        this.modifyTitleBar.setTag(null);
        this.editVin.setTag(null);
        this.scanMacLayout.setTag(null);
        this.otherScanMacLayout.setTag(null);
        this.takePictureLayout.setTag(null);
        this.carTypeText.setTag(null);
        this.licenseView.setTag(null);
        this.editVen.setTag(null);
        this.drivingImageLayout.setTag(null);
        this.macLayout.setTag(null);
        this.snLayout.setTag(null);
        this.snExtraLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scanBleText.setTag(null);
        this.scanSnText.setTag(null);
        setRootTag(root);
        // The numbers 1 to 8 given here are the cases that onPositionClick handles.
        this.carTypeClickListener = new PositionClickListener(this, 1);
        this.otherScanMacClickListener = new PositionClickListener(this, 6);
        this.scanMacClickListener = new PositionClickListener(this, 4);
        this.scanSnClickListener = new PositionClickListener(this, 7);
        this.scanBleClickListener = new PositionClickListener(this, 5);
        this.addClickListener = new PositionClickListener(this, 8);
        this.takePictureClickListener = new PositionClickListener(this, 2);
        this.licenceClickListener = new PositionClickListener(this, 3);
        // Runs last, so every view field and final listener field is already assigned before the
        // first rebind is requested.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot is taken and the field cleared under the lock, so a setter called during
        // this pass sets a fresh bit and gets its own rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works on the values read at its start.
        String plateText = this.plateText;
        String nameText = this.nameText;
        Boolean drivingImageVisible = this.drivingImageVisible;
        String modelValue = this.modelValue;
        String vinValue = this.vinValue;
        Boolean macVisible = this.macVisible;
        String colorValue = this.colorValue;
        Boolean snVisible = this.snVisible;
        String upText = this.modelUpValue;
        String headTailText = this.headTailText;
        String ownerValue = this.ownerValue;
        String brandValue = this.brandValue;

        // 0x4008 means bit 8 or a full rebind. Bits from 0x8000 upward are set only on the local
        // copy of dirtyFlags and record which branch a derived value took. They never reach the
        // field, and some of them gate the checks further down.
        long drivingDirty = dirtyFlags & 0x4008L;
        int drivingImageVisibility;
        if (drivingDirty != 0L) {
            boolean showDrivingImage = ViewDataBinding.safeUnbox(drivingImageVisible);
            if (drivingDirty != 0L) {
                dirtyFlags |= showDrivingImage ? 0x10000L : 0x8000L;
            }
            drivingImageVisibility = showDrivingImage ? View.VISIBLE : View.GONE;
        } else {
            drivingImageVisibility = 0;
        }

        // macLayout follows the same pattern: bit 64 or a full rebind triggers it, and a null
        // value means GONE.
        long macDirty = dirtyFlags & 0x4040L;
        int macVisibility;
        if (macDirty != 0L) {
            boolean showMac = ViewDataBinding.safeUnbox(macVisible);
            if (macDirty != 0L) {
                dirtyFlags |= showMac ? 0x10000000L : 0x8000000L;
            }
            macVisibility = showMac ? View.VISIBLE : View.GONE;
        } else {
            macVisibility = 0;
        }

        // 0x5136 covers the full-rebind bit and bits 2, 4, 16, 32, 256 and 4096, the six values
        // the add button depends on.
        long formDirty = dirtyFlags & 0x5136L;
        boolean colorFilled;
        if (formDirty != 0L) {
            // A null colorValue counts as length 0, so it is not filled.
            colorFilled = (colorValue != null ? colorValue.length() : 0) > 0;
            if (formDirty != 0L) {
                dirtyFlags |= colorFilled ? 0x100000000L : 0x80000000L;
            }
        } else {
            colorFilled = false;
        }

        // 0x4200 means bit 512 or a full rebind.
        long snDirty = dirtyFlags & 0x4200L;
        int snHiddenVisibility;
        int snShownVisibility;
        if (snDirty != 0L) {
            // A null snVisible counts as false: modifyTitleBar shows, while titleBar, buttonAdd,
            // takePictureLayout, snLayout and snExtraLayout are hidden.
            boolean showSn = ViewDataBinding.safeUnbox(snVisible);
            if (snDirty != 0L) {
                if (showSn) {
                    dirtyFlags = dirtyFlags | 0x400000L | 0x4000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x200000L | 0x2000000L;
                }
            }
            // The two results are always opposites. When showSn is true, the five sn-dependent
            // views show and modifyTitleBar is hidden.
            snHiddenVisibility = showSn ? View.GONE : View.VISIBLE;
            snShownVisibility = showSn ? View.VISIBLE : View.GONE;
        } else {
            snHiddenVisibility = 0;
            snShownVisibility = 0;
        }

        // The add button is enabled only when each required field is filled in turn
        // and the VIN has exactly 17 characters.
        boolean ownerFilled = (dirtyFlags & 0x100000000L) != 0L
                && (ownerValue != null ? ownerValue.length() : 0) > 0;
        // Each link reads the marker bit the previous link set on the local flags, and it is
        // forced false if the previous link failed. For example, colorValue "A", ownerValue "B",
        // plateText "C", nameText "D", a 17-character vinValue and modelValue "E" enable the
        // button. A 16-character vinValue stops the chain at vinComplete and disables it.
        if (formDirty != 0L) {
            if (!colorFilled) {
                ownerFilled = false;
            }
            if (formDirty != 0L) {
                dirtyFlags |= ownerFilled ? 0x1000000L : 0x800000L;
            }
        } else {
            ownerFilled = false;
        }

        boolean plateFilled = (dirtyFlags & 0x1000000L) != 0L
                && (plateText != null ? plateText.length() : 0) > 0;
        if (formDirty != 0L) {
            if (!ownerFilled) {
                plateFilled = false;
            }
            if (formDirty != 0L) {
                dirtyFlags |= plateFilled ? 0x40000000L : 0x20000000L;
            }
        } else {
            plateFilled = false;
        }

        boolean nameFilled = (dirtyFlags & 0x40000000L) != 0L
                && (nameText != null ? nameText.length() : 0) > 0;
        if (formDirty != 0L) {
            if (!plateFilled) {
                nameFilled = false;
            }
            if (formDirty != 0L) {
                dirtyFlags |= nameFilled ? 0x100000L : 0x80000L;
            }
        } else {
            nameFilled = false;
        }

        // A null vinValue counts as length 0 and fails the check.
        boolean vinComplete = (dirtyFlags & 0x100000L) != 0L
                && 17 == (vinValue != null ? vinValue.length() : 0);
        if (formDirty != 0L) {
            if (!nameFilled) {
                vinComplete = false;
            }
            if (formDirty != 0L) {
                dirtyFlags |= vinComplete ? 0x40000L : 0x20000L;
            }
        } else {
            vinComplete = false;
        }

        // modelFilled needs the 0x40000 marker, which only a passing vinComplete sets.
        boolean modelFilled = (dirtyFlags & 0x40000L) != 0L
                && (modelValue != null ? modelValue.length() : 0) > 0;
        // allFilled is false when formDirty is zero, but it is applied to the button only when
        // formDirty is nonzero.
        boolean allFilled = formDirty != 0L && vinComplete && modelFilled;

        // Runs on a pass started by invalidateAll. It attaches the click listeners, enables the
        // right area of both title bars and hooks each text watcher.
        if ((dirtyFlags & 0x4000L) != 0L) {
            TitleBarView.setRightAreaEnabled(this.titleBar, true);
            this.buttonAdd.setOnClickListener(this.addClickListener);
            HeadTailTextView.addRightTextWatcher(this.headTailTextView, this.headTailTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editMac, null, null, null, this.vinEditAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editRealName, null, null, null, this.ownerEditAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editSn, null, null, null, this.brandEditAttrChanged);
            TitleBarView.setRightAreaEnabled(this.modifyTitleBar, true);
            TextViewBindingAdapter.setTextWatcher(this.editVin, null, null, null, this.plateEditAttrChanged);
            this.scanMacLayout.setOnClickListener(this.scanMacClickListener);
            this.otherScanMacLayout.setOnClickListener(this.otherScanMacClickListener);
            this.takePictureLayout.setOnClickListener(this.takePictureClickListener);
            this.carTypeText.setOnClickListener(this.carTypeClickListener);
            this.licenseView.setOnClickListener(this.licenceClickListener);
            TextViewBindingAdapter.setTextWatcher(this.editVen, null, null, null, this.nameEditAttrChanged);
            this.scanBleText.setOnClickListener(this.scanBleClickListener);
            this.scanSnText.setOnClickListener(this.scanSnClickListener);
        }
        // Uses the same mask that computed the two sn visibilities, so those values are always
        // computed before they are applied here.
        if ((dirtyFlags & 0x4200L) != 0L) {
            this.titleBar.setVisibility(snShownVisibility);
            this.buttonAdd.setVisibility(snShownVisibility);
            this.modifyTitleBar.setVisibility(snHiddenVisibility);
            this.takePictureLayout.setVisibility(snShownVisibility);
            this.snLayout.setVisibility(snShownVisibility);
            this.snExtraLayout.setVisibility(snShownVisibility);
        }
        // The button is re-evaluated only when one of the six chain values changes or on a full
        // rebind.
        if (formDirty != 0L) {
            this.buttonAdd.setEnabled(allFilled);
        }
        if ((dirtyFlags & 0x4800L) != 0L) {
            HeadTailTextView.bindRightText(this.headTailTextView, headTailText);
        }
        // Each text view is rewritten only when its own bit or the full-rebind bit is set, so a
        // change to one field does not rewrite the others.
        if ((dirtyFlags & 0x4020L) != 0L) {
            TextViewBindingAdapter.setText(this.editMac, vinValue);
        }
        if ((dirtyFlags & 0x5000L) != 0L) {
            TextViewBindingAdapter.setText(this.editRealName, ownerValue);
        }
        if ((dirtyFlags & 0x6000L) != 0L) {
            TextViewBindingAdapter.setText(this.editSn, brandValue);
        }
        if ((dirtyFlags & 0x4002L) != 0L) {
            TextViewBindingAdapter.setText(this.editVin, plateText);
        }
        // carTypeText shows modelUpValue as its upper text and modelValue as its lower text, and
        // each updates on its own bit.
        if ((dirtyFlags & 0x4400L) != 0L) {
            UpAndDownTextView.setUpTextIfChanged(this.carTypeText, upText);
        }
        if ((dirtyFlags & 0x4010L) != 0L) {
            UpAndDownTextView.setDownTextIfChanged(this.carTypeText, modelValue);
        }
        if ((dirtyFlags & 0x4100L) != 0L) {
            UpAndDownTextView.setDownTextIfChanged(this.licenseView, colorValue);
        }
        if ((dirtyFlags & 0x4004L) != 0L) {
            TextViewBindingAdapter.setText(this.editVen, nameText);
        }
        // drivingImageVisibility and macVisibility are used only under the masks that computed
        // them, so the fallback 0 in their else branches is never applied.
        if ((dirtyFlags & 0x4008L) != 0L) {
            this.drivingImageLayout.setVisibility(drivingImageVisibility);
        }
        if ((dirtyFlags & 0x4040L) != 0L) {
            this.macLayout.setVisibility(macVisibility);
        }
    }

    /**
     * Forwards a view id to the listener that is current when the click happens. With no listener,
     * or with a number outside 1 to 8, the click does nothing. Cases 4 and 6 both send
     * flayout_scan_mac.
     */
    @Override
    public final void onPositionClick(int i, View view) {
        switch (i) {
            case 1: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.id_car_type);
                }
                break;
            }
            case 2: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.flayout_take_picture);
                }
                break;
            }
            case 3: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.id_licence);
                }
                break;
            }
            case 4: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.flayout_scan_mac);
                }
                break;
            }
            case 5: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.txt_scan_ble);
                }
                break;
            }
            case 6: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.flayout_scan_mac);
                }
                break;
            }
            case 7: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.txt_scan_sn);
                }
                break;
            }
            case 8: {
                ValueCallback listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onValue(R.id.button_add);
                }
                break;
            }
            default:
                break;
        }
    }
}
