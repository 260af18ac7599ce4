/*
 * Wires the car screen's views to fourteen bindable values and ten click positions. Each setter
 * stores its value in an inherited field, sets one dirty bit and asks for a rebind.
 * executeBindings later takes the bits and clears them under the lock, then updates only the views
 * whose own bit, or the full-rebind bit, is set. Clicks go through PositionClickListener to
 * onPositionClick, which turns the position into a resource id for the handler.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.business.car.ui.ControlView;
import com.quariria.fundrive.business.car.widget.CarStateView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.fundrive.common.constants.AppConstants;
import com.quariria.library.recycler.BaseSwipeRefreshLayout;
import com.quariria.library.widget.StatusBarView;

/**
 * Binds the car screen (frag_car_main_v2). The screen state given to setBatteryLevel picks the
 * panels: the controls for a usable key, the status panel (subtitle, hint, detail, action button)
 * while a step is missing, the locked hint for a frozen key. The texts of the connection labels
 * are kept where the host reads them back: setVehicleStatus through getCarImageUrl, setCarColor
 * through getCarName, setVehicleId through getCarVin. Dirty bits: 0x1 vehicleName, 0x2
 * vehicleStatus, 0x4 vehicleId, 0x8 isLocked, 0x10 isOnline, 0x20 state, 0x40 carName, 0x80
 * carImageUrl, 0x100 carColor, 0x200 carPlate, 0x400 carModel, 0x800 isPowerOn, 0x1000 isDoorOpen,
 * 0x2000 isWindowOpen, 0x4000 handler, 0x8000 full rebind.
 */
public class FragCarMainV2Binding extends HomeBinding implements PositionClickListener.PositionClickCallback {

    /**
     * Both tables are null: there are no included layouts and no views looked up by id, so
     * mapBindings finds all 41 views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The layout's root view, taken from slot 0 of the mapBindings array.
     */
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * The ten listeners are built once in the constructor and attached to views only on a full
     * rebind. Each carries the position that onPositionClick switches on.
     */
    @Nullable
    private final View.OnClickListener switchCarClickListener;
    @Nullable
    private final View.OnClickListener userInfoClickListener;
    @Nullable
    private final View.OnClickListener messageClickListener;
    @Nullable
    private final View.OnClickListener bleClickListener;
    @Nullable
    private final View.OnClickListener wifiClickListener;
    @Nullable
    private final View.OnClickListener carStatusClickListener;
    @Nullable
    private final View.OnClickListener shareClickListener;
    @Nullable
    private final View.OnClickListener carDetailClickListener;
    @Nullable
    private final View.OnClickListener actionClickListener;
    @Nullable
    private final View.OnClickListener permissionClickListener;

    /**
     * Starts with every bit set, so hasPendingBindings is true during construction. invalidateAll
     * at the end of the constructor replaces it with only the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree and returns 41 slots, with index 0 being the root.
     * The private constructor casts these slots into the base class's view fields.
     */
    public FragCarMainV2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    private FragCarMainV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match HomeBinding's constructor parameters. Each index is the
        // slot mapBindings gave that view, so a wrong index yields a ClassCastException or binds
        // the wrong view.
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[37]
                , (TextView) bindings[10]
                , (TextView) bindings[26]
                , (ImageView) bindings[13]
                , (TextView) bindings[11]
                , (ControlView) bindings[21]
                , (CarStateView) bindings[14]
                , (TextView) bindings[34]
                , (FrameLayout) bindings[35]
                , (View) bindings[25]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (ImageView) bindings[24]
                , (ImageView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[22]
                , (ImageView) bindings[38]
                , (TextView) bindings[27]
                , (TextView) bindings[28]
                , (BaseSwipeRefreshLayout) bindings[12]
                , (FrameLayout) bindings[31]
                , (StatusBarView) bindings[1]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[17]
                , (TextView) bindings[9]
                , (TextView) bindings[30]
                , (TextView) bindings[29]
                , (TextView) bindings[39]
                , (TextView) bindings[20]
                , (TextView) bindings[23]
                , (TextView) bindings[33]
                , (View) bindings[19]
                , (FrameLayout) bindings[36]
                , (ImageView) bindings[40]
                , (View) bindings[18]
                , (View) bindings[32]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // The binding tags are only needed by mapBindings.
        for (int i = 0; i < bindings.length; i++) {
            // A null slot fails instanceof and is skipped.
            if (bindings[i] instanceof View) {
                ((View) bindings[i]).setTag(null);
            }
        }
        // Lets the data binding library find this binding again from the root view.
        setRootTag(root);
        // Positions 1 to 10 match the cases in onPositionClick. The action and retry buttons later
        // share position 9.
        switchCarClickListener = new PositionClickListener(this, 1);
        userInfoClickListener = new PositionClickListener(this, 2);
        messageClickListener = new PositionClickListener(this, 3);
        bleClickListener = new PositionClickListener(this, 4);
        wifiClickListener = new PositionClickListener(this, 5);
        carStatusClickListener = new PositionClickListener(this, 6);
        shareClickListener = new PositionClickListener(this, 7);
        carDetailClickListener = new PositionClickListener(this, 8);
        actionClickListener = new PositionClickListener(this, 9);
        permissionClickListener = new PositionClickListener(this, 10);
        // Schedules the first executeBindings, which attaches the listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of or-ing drops any pending bits. That is harmless, since 0x8000
            // alone makes every check in executeBindings pass.
            mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The ids are generated BR values. A value of the wrong type throws ClassCastException, and an
     * unknown id returns false without changing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setVehicleName((String) variable);
        } else if (37 == variableId) {
            setVehicleStatus((String) variable);
        } else if (141 == variableId) {
            setVehicleId((String) variable);
        } else if (106 == variableId) {
            setIsLocked((Boolean) variable);
        } else if (46 == variableId) {
            setIsOnline((Boolean) variable);
        } else if (112 == variableId) {
            setBatteryLevel((Integer) variable);
        } else if (118 == variableId) {
            setCarName((String) variable);
        } else if (14 == variableId) {
            setCarColor((String) variable);
        } else if (66 == variableId) {
            setCarPlate((String) variable);
        } else if (96 == variableId) {
            setCarModel((String) variable);
        } else if (92 == variableId) {
            setIsPowerOn((Boolean) variable);
        } else if (83 == variableId) {
            setIsDoorOpen((Boolean) variable);
        } else if (49 == variableId) {
            setIsWindowOpen((Boolean) variable);
        } else if (30 == variableId) {
            setClickHandler((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Every bindable setter except setCarImageUrl goes through here. The bit is set under the same
     * lock executeBindings uses when it takes the flags. Observers of fieldId are then notified
     * and a rebind is scheduled.
     */
    private void mark(long bit, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        notifyPropertyChanged(fieldId);
        super.requestRebind();
    }

    /** The mileage reading. */
    @Override
    public void setVehicleName(@Nullable String VehicleName) {
        this.vehicleName = VehicleName;
        mark(0x1L, 10);
    }

    /** The key validity note ("未生效", "即将到期" or empty); read back through getCarImageUrl. */
    @Override
    public void setVehicleStatus(@Nullable String VehicleStatus) {
        // Stored in carImageUrl, the field that executeBindings writes to txtKeyValidity.
        this.carImageUrl = VehicleStatus;
        mark(0x2L, 37);
    }

    /** The remote (network) connection label; read back through getCarVin. */
    @Override
    public void setVehicleId(@Nullable String VehicleId) {
        // carVin feeds txtStatus, the same view whose alpha isOnline sets and whose click is
        // position 5.
        this.carVin = VehicleId;
        mark(0x4L, 141);
    }

    /** Shows the key validity note. */
    @Override
    public void setIsLocked(@Nullable Boolean IsLocked) {
        this.isLocked = IsLocked;
        mark(0x8L, 106);
    }

    /** The car has a T-box: the remote label is shown dimmed while it is false. */
    @Override
    public void setIsOnline(@Nullable Boolean IsOnline) {
        this.isOnline = IsOnline;
        mark(0x10L, 46);
    }

    /** The screen state, one of AppConstants.STATE_*. */
    @Override
    public void setBatteryLevel(@Nullable Integer BatteryLevel) {
        this.batteryLevel = BatteryLevel;
        mark(0x20L, 112);
    }

    /** The result message of the last car command. */
    @Override
    public void setCarName(@Nullable String CarName) {
        // Shown in txtCmdResult.
        this.carName = CarName;
        mark(0x40L, 118);
    }

    @Override
    public void setCarImageUrl(@Nullable String CarImageUrl) {
        this.vehicleStatus = CarImageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        super.requestRebind();
    }

    /** The bluetooth connection label ("连接中", "已连接", "重试"); read back through getCarName. */
    @Override
    public void setCarColor(@Nullable String CarColor) {
        // Stored in carModel, which executeBindings writes to txtTitle.
        this.carModel = CarColor;
        mark(0x100L, 14);
    }

    @Override
    public void setCarPlate(@Nullable String CarPlate) {
        this.carPlate = CarPlate;
        mark(0x200L, 66);
    }

    @Override
    public void setCarModel(@Nullable String CarModel) {
        // Stored in carColor, which executeBindings writes to txtOil, the view whose visibility
        // isDoorOpen controls.
        this.carColor = CarModel;
        mark(0x400L, 96);
    }

    @Override
    public void setIsPowerOn(@Nullable Boolean IsPowerOn) {
        this.isPowerOn = IsPowerOn;
        mark(0x800L, 92);
    }

    /** True for a car with an oil tank: only then the oil level is shown. */
    @Override
    public void setIsDoorOpen(@Nullable Boolean IsDoorOpen) {
        this.isDoorOpen = IsDoorOpen;
        mark(0x1000L, 83);
    }

    @Override
    public void setIsWindowOpen(@Nullable Boolean IsWindowOpen) {
        this.isWindowOpen = IsWindowOpen;
        mark(0x2000L, 49);
    }

    /** Not bound in this layout. */
    @Override
    public void setFlag(@Nullable Boolean Flag) {
    }

    @Override
    public void setClickHandler(@Nullable ValueCallback Handler) {
        this.handler = Handler;
        // Clicks read the handler when they fire, so no view is rebound for it.
        mark(0x4000L, 30);
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A setter that runs during binding
        // therefore sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. Every check after this one combines its
        // own bit with 0x8000, so the first pass fills every view.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.btnCar.setOnClickListener(switchCarClickListener);
            this.imgUserInfo.setOnClickListener(userInfoClickListener);
            this.imgMessage.setOnClickListener(messageClickListener);
            this.txtTitle.setOnClickListener(bleClickListener);
            this.txtStatus.setOnClickListener(wifiClickListener);
            this.txtCarStatus.setOnClickListener(carStatusClickListener);
            this.txtShare.setOnClickListener(shareClickListener);
            this.imgFail.setOnClickListener(carDetailClickListener);
            this.btnAction.setOnClickListener(actionClickListener);
            // Action and retry share one listener, so both report R.id.btn_car to the handler.
            this.btnRetry.setOnClickListener(actionClickListener);
            this.btnPermission.setOnClickListener(permissionClickListener);
        }
        // Example: after setCarPlate alone the flags are 0x200, so of the checks below only the
        // 0x8200 one passes and only txtCarPlate is touched.
        if ((dirtyFlags & 0x8001L) != 0) {
            TextViewBindingAdapter.setText(this.txtMileage, vehicleName);
        }
        if ((dirtyFlags & 0x8002L) != 0) {
            TextViewBindingAdapter.setText(this.txtKeyValidity, carImageUrl);
        }
        if ((dirtyFlags & 0x8004L) != 0) {
            TextViewBindingAdapter.setText(this.txtStatus, carVin);
        }
        if ((dirtyFlags & 0x8008L) != 0) {
            // safeUnbox turns a null Boolean into false, so an isLocked that was never set hides
            // the note.
            this.txtKeyValidity.setVisibility(safeUnbox(isLocked) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8010L) != 0) {
            // Full opacity when isOnline is true; 0.4 when it is false or null.
            this.txtStatus.setAlpha(safeUnbox(isOnline) ? 1f : 0.4f);
        }
        if ((dirtyFlags & 0x8020L) != 0) {
            // A null state unboxes to 0.
            int state = safeUnbox(batteryLevel);
            // STATE_IDLE is in both lists, so idle shows the controls and the status panel
            // together. STATE_KEY_LOCKED hides both groups and shows only the locked hint. Any
            // other state outside both lists hides all three.
            boolean controls = state == AppConstants.STATE_ONLINE || state == AppConstants.STATE_CONNECTED
                    || state == AppConstants.STATE_RELOADING || state == AppConstants.STATE_NOT_EFFECTIVE
                    || state == AppConstants.STATE_IDLE;
            boolean statusPanelShown = state == AppConstants.STATE_INACTIVE || state == AppConstants.STATE_DOWNLOAD_KEY
                    || state == AppConstants.STATE_NETWORK_ERROR || state == AppConstants.STATE_SECURE_INIT_FAILED
                    || state == AppConstants.STATE_PERMISSION_GRANTED || state == AppConstants.STATE_IDLE;
            boolean locked = state == AppConstants.STATE_KEY_LOCKED;
            this.controlView.setVisibility(controls ? View.VISIBLE : View.GONE);
            this.carStateView.setVisibility(controls ? View.VISIBLE : View.GONE);
            this.txtCarStatus.setVisibility(controls ? View.VISIBLE : View.GONE);
            this.statusPanel.setVisibility(statusPanelShown ? View.VISIBLE : View.GONE);
            this.txtLockedHint.setVisibility(locked ? View.VISIBLE : View.GONE);
            // The retry layout appears only with STATE_SECURE_INIT_FAILED, which also shows the
            // status panel.
            this.layoutRetry.setVisibility(state == AppConstants.STATE_SECURE_INIT_FAILED ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8040L) != 0) {
            TextViewBindingAdapter.setText(this.txtCmdResult, carName);
        }
        if ((dirtyFlags & 0x8100L) != 0) {
            TextViewBindingAdapter.setText(this.txtTitle, carModel);
        }
        if ((dirtyFlags & 0x8200L) != 0) {
            TextViewBindingAdapter.setText(this.txtCarPlate, carPlate);
        }
        if ((dirtyFlags & 0x8400L) != 0) {
            TextViewBindingAdapter.setText(this.txtOil, carColor);
        }
        if ((dirtyFlags & 0x8800L) != 0) {
            // INVISIBLE keeps the mark's space in the layout, where the other views here use GONE.
            this.powerMark.setVisibility(safeUnbox(isPowerOn) ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x9000L) != 0) {
            // txtOil holds the carColor text but is visible only while isDoorOpen is true.
            this.txtOil.setVisibility(safeUnbox(isDoorOpen) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xa000L) != 0) {
            this.windowMark.setVisibility(safeUnbox(isWindowOpen) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The handler is read when the click fires, so one set after binding still receives clicks.
     * With no handler set, the click is dropped.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        ValueCallback callback = this.handler;
        if (callback == null) {
            return;
        }
        // The id sent is fixed per position rather than read from the clicked view. For example,
        // txtTitle at position 4 reports R.id.view_ble.
        switch (position) {
            case 1:
                callback.onValue(R.id.txt_switch_car);
                break;
            case 2:
                callback.onValue(R.id.img_user_info);
                break;
            case 3:
                callback.onValue(R.id.img_message);
                break;
            case 4:
                callback.onValue(R.id.view_ble);
                break;
            case 5:
                callback.onValue(R.id.btn_wifi);
                break;
            case 6:
                callback.onValue(R.id.txt_car_status);
                break;
            case 7:
                callback.onValue(R.id.txt_share);
                break;
            case 8:
                callback.onValue(R.id.img_fail);
                break;
            case 9:
                callback.onValue(R.id.btn_car);
                break;
            case 10:
                callback.onValue(R.id.btn_permission);
                break;
            // Positions outside 1 to 10 are ignored.
            default:
                break;
        }
    }
}
