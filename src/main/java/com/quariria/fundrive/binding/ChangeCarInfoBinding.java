/*
 * Data binding for a car-details screen: it shows a car's fields, syncs three text views back into
 * their variables, and reports clicks to a ValueCallback. Setters store a value, set a bit in
 * mDirtyFlags and request a rebind; executeBindings snapshots and clears the bits, then refreshes
 * only the views whose mask matches. The CarEntity's isOwner result decides whether edit and
 * delete controls are shown and enabled. Five click listeners carry position numbers that
 * onPositionClick turns into view resource ids passed to the presenter.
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
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class ChangeCarInfoBinding extends com.quariria.fundrive.binding.CarListBinding implements com.quariria.fundrive.callbacks.listener.PositionClickListener.PositionClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views placed in slots 13 to 16 of the mapBindings array; they are handed to the
        // superclass but never bound here.
        sViewsWithIds.put(R.id.loading, 13);
        sViewsWithIds.put(R.id.icon_fd, 14);
        sViewsWithIds.put(R.id.txt_car, 15);
        sViewsWithIds.put(R.id.recycler_view, 16);
    }


    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // When bleMac's right-hand text changes, that text becomes the name field through
            // setBleMac, marking bit 0x2, and the following pass writes the same value back to
            // bleMac.
            String callbackString = HeadTailTextView.getRightText(ChangeCarInfoBinding.this.bleMac);
            String valueString = ChangeCarInfoBinding.this.mName;
            if (ChangeCarInfoBinding.this != null) {
                ChangeCarInfoBinding.this.setBleMac(callbackString);
            }
        }
    };
    private InverseBindingListener modelListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads modelText's current text as a String and stores it through setCarType, which
            // marks bit 0x1000.
            String callbackString = TextViewBindingAdapter.getTextString(ChangeCarInfoBinding.this.modelText);
            String valueString = ChangeCarInfoBinding.this.mModel;
            if (ChangeCarInfoBinding.this != null) {
                ChangeCarInfoBinding.this.setCarType(callbackString);
            }
        }
    };
    private InverseBindingListener vinListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits in the tbox view's right-hand text are stored as the plate field via
            // setTboxSn, marking bit 0x4000.
            String callbackString = HeadTailTextView.getRightText(ChangeCarInfoBinding.this.tbox);
            String valueString = ChangeCarInfoBinding.this.mPlate;
            if (ChangeCarInfoBinding.this != null) {
                ChangeCarInfoBinding.this.setTboxSn(callbackString);
            }
        }
    };
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener deleteListener;
    /**
     * Click listeners are created once in the constructor and attached only during a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener bleMacListener;
    @Nullable
    private final android.view.View.OnClickListener tboxListener;
    @Nullable
    private final android.view.View.OnClickListener adjustingListener;
    @Nullable
    private final android.view.View.OnClickListener nameListenerClick;
    // the license number shown in ownerText
    private String carOwner;
    /**
     * Views that exist only in this class are kept in the final fields below and assigned from
     * their mapBindings slots in the constructor.
     */
    @NonNull
    private final TextView descriptionText;
    @NonNull
    private final TextView ownerText;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final TextView modelText;
    @NonNull
    private final TextView vinText;
    @NonNull
    private final TextView versionText;
    @NonNull
    private final android.widget.LinearLayout actionLayout;
    /**
     * Bits: 0x1 vin, 0x2 bleMac, 0x20 callback, 0x40 licenseNo, 0x400 car, 0x1000 carType, 0x4000
     * tboxSn, 0x10000 marketName, and 0x20000 for a full refresh. It stays -1 until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ChangeCarInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots cover indexes 0 to 16: tagged views from the layout plus the four id-only views
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ChangeCarInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must line up with the superclass constructor's parameter types; slots 2
        // to 6, 8 and 9 are kept in this class's own fields instead.
        super(bindingComponent, root, 0
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[7]
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[10]
                , (android.widget.ImageView) bindings[14]
                , (com.quariria.library.widget.loadinglayout.LoadingLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[1]
                , (com.quariria.library.recycler.BaseRecyclerView) bindings[16]
                , (com.quariria.fundrive.base.widget.HeadTailTextView) bindings[11]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[12]
        );
        this.bleAdjusting.setTag(null);
        this.bleMac.setTag(null);
        this.lvChangeCarInfo.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (TextView) bindings[2];
        this.descriptionText.setTag(null);
        this.ownerText = (TextView) bindings[3];
        this.ownerText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.modelText = (TextView) bindings[5];
        this.modelText.setTag(null);
        this.vinText = (TextView) bindings[6];
        this.vinText.setTag(null);
        this.versionText = (TextView) bindings[8];
        this.versionText.setTag(null);
        this.actionLayout = (android.widget.LinearLayout) bindings[9];
        this.actionLayout.setTag(null);
        this.tbox.setTag(null);
        this.txtDelete.setTag(null);
        setRootTag(root);
        // listeners
        this.deleteListener = new PositionClickListener(this, 5);
        // Each listener gets this binding as its callback and a number from 1 to 5, which
        // onPositionClick maps to a view id: 1 lvChangeCarInfo, 2 bleAdjusting, 3 bleMac, 4 tbox,
        // 5 txtDelete.
        this.bleMacListener = new PositionClickListener(this, 3);
        this.tboxListener = new PositionClickListener(this, 1);
        this.adjustingListener = new PositionClickListener(this, 4);
        this.nameListenerClick = new PositionClickListener(this, 2);
        // Runs after the listeners are created, because the full pass it schedules attaches them
        // to their views.
        invalidateAll();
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
            // Every mask in executeBindings contains 0x20000, so this one bit refreshes every view
            // and also recomputes the owner state.
            mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps each variable id to its setter and returns false for unknown ids. Several ids land
        // on setters that keep nothing, so true here does not mean the value is used.
        boolean variableSet = true;
        if (138 == variableId) {
            setVin((java.lang.String) variable);
        } else if (13 == variableId) {
            setBleMac((java.lang.String) variable);
        } else if (140 == variableId) {
            setWarning((java.lang.Boolean) variable);
        } else if (134 == variableId) {
            setVenNo((java.lang.String) variable);
        } else if (104 == variableId) {
            setCarVersion((java.lang.String) variable);
        } else if (30 == variableId) {
            setCallback((com.quariria.fundrive.base.ui.ValueCallback) variable);
        } else if (67 == variableId) {
            setLicenseNo((java.lang.String) variable);
        } else if (71 == variableId) {
            setProfileFlag1((java.lang.Boolean) variable);
        } else if (85 == variableId) {
            setProfileFlag3((java.lang.Boolean) variable);
        } else if (93 == variableId) {
            setPurchaseDate((java.lang.String) variable);
        } else if (24 == variableId) {
            setCar((com.quariria.fundrive.datasource.network.entity.CarEntity) variable);
        } else if (11 == variableId) {
            setProfileFlag0((java.lang.Boolean) variable);
        } else if (26 == variableId) {
            setCarType((java.lang.String) variable);
        } else if (87 == variableId) {
            setStartDateVisible((java.lang.Boolean) variable);
        } else if (121 == variableId) {
            setTboxSn((java.lang.String) variable);
        } else if (77 == variableId) {
            setProfileFlag2((java.lang.Boolean) variable);
        } else if (25 == variableId) {
            setMarketName((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVin(@Nullable java.lang.String Owner) {
        // Stores into mVin, which executeBindings shows in vinText under mask 0x20001.
        this.mVin = Owner;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }

    @Override
    public void setLicenseNo(@Nullable java.lang.String Color) {
        // The value is kept in the String field carOwner. executeBindings copies that field into
        // color before it declares a local boolean of the same name, so the local boolean hides
        // the field for the rest of that method.
        this.carOwner = Color;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setBleMac(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable com.quariria.fundrive.base.ui.ValueCallback Presenter) {
        // executeBindings never reads the presenter; onPositionClick fetches it at click time, so
        // a presenter set later takes effect on the next click without a new pass.
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setTboxSn(@Nullable java.lang.String Plate) {
        this.mPlate = Plate;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }

    @Override
    public void setMarketName(@Nullable java.lang.String Brand) {
        this.mBrand = Brand;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setCarType(@Nullable java.lang.String Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String name = this.mVin;
        java.lang.String plate = this.mName;
        java.lang.String color = this.carOwner;

        boolean carOwner = false;

        java.lang.String brand = this.mBrand;
        int ownerId = 0;
        java.lang.String model = this.mModel;
        java.lang.String plate1 = this.mPlate;
        com.quariria.fundrive.datasource.network.entity.CarEntity carEntity = this.mCar;

        // Runs when the car changed or on a full refresh. A null car leaves carOwner false, so the
        // owner-only controls end up hidden and disabled.
        if ((dirtyFlags & 0x20400L) != 0) {
            if (carEntity != null) {
                // read car.Owner
                carOwner = carEntity.isOwner();
            }
            if ((dirtyFlags & 0x20400L) != 0) {
                if (carOwner) {
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x100000L;
                }
            }
            // owner-only views are visible for the owner and gone otherwise
            ownerId = (carOwner) ? 0 : 8;
        }
        // Only the full-refresh pass attaches click listeners, text watchers and the right-side
        // icons, so they are not attached again on each variable change.
        if ((dirtyFlags & 0x20000L) != 0) {
            this.bleAdjusting.setOnClickListener(nameListenerClick);
            com.quariria.fundrive.base.widget.HeadTailTextView.bindShowRightRes(this.bleAdjusting, true);
            this.bleMac.setOnClickListener(bleMacListener);
            com.quariria.fundrive.base.widget.HeadTailTextView.addRightTextWatcher(this.bleMac, nameListener);
            com.quariria.fundrive.base.widget.HeadTailTextView.bindShowRightRes(this.bleMac, true);
            this.lvChangeCarInfo.setOnClickListener(tboxListener);
            // Only the after-change slot gets a listener; the three nulls leave the before-change
            // and on-change callbacks empty.
            TextViewBindingAdapter.setTextWatcher(this.modelText, null, null, null, modelListener);
            com.quariria.fundrive.base.widget.HeadTailTextView.addRightTextWatcher(this.tbox, vinListener);
            this.tbox.setOnClickListener(adjustingListener);
            this.txtDelete.setOnClickListener(deleteListener);
        }
        if ((dirtyFlags & 0x20002L) != 0) {
            // Updates bleMac only when its own bit 0x2 or a full refresh is set.
            com.quariria.fundrive.base.widget.HeadTailTextView.bindRightText(this.bleMac, plate);
        }
        // Example: a car whose isOwner is false gives carOwner false and visibility 8, so
        // lvChangeCarInfo is disabled, tbox's right icon is hidden, and timeText, versionText,
        // actionLayout and txtDelete are gone.
        if ((dirtyFlags & 0x20400L) != 0) {
            this.lvChangeCarInfo.setEnabled(carOwner);
            this.timeText.setVisibility(ownerId);
            this.versionText.setVisibility(ownerId);
            this.actionLayout.setVisibility(ownerId);
            com.quariria.fundrive.base.widget.HeadTailTextView.bindShowRightRes(this.tbox, carOwner);
            this.txtDelete.setVisibility(ownerId);
        }
        // Example: setMarketName("A") sets only 0x10000, so this block alone runs and
        // descriptionText shows "A".
        if ((dirtyFlags & 0x30000L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, brand);
        }
        if ((dirtyFlags & 0x20040L) != 0) {
            TextViewBindingAdapter.setText(this.ownerText, color);
        }
        if ((dirtyFlags & 0x21000L) != 0) {
            TextViewBindingAdapter.setText(this.modelText, model);
        }
        if ((dirtyFlags & 0x20001L) != 0) {
            TextViewBindingAdapter.setText(this.vinText, name);
        }
        if ((dirtyFlags & 0x24000L) != 0) {
            // Mask 0x24000 pairs tboxSn's bit 0x4000 with a full refresh.
            com.quariria.fundrive.base.widget.HeadTailTextView.bindRightText(this.tbox, plate1);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        // Position numbers match the ones given to the listeners in the constructor; each case
        // forwards the clicked view's resource id. Any other number does nothing.
        switch (position) {
            case 1: {
                // A null presenter makes the click a no-op rather than an error.
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.lv_change_car_info);
                }
                break;
            }
            case 2: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.ble_adjusting);
                }
                break;
            }
            case 3: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.bleMac);
                }
                break;
            }
            case 4: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.tbox);
                }
                break;
            }
            case 5: {
                ValueCallback presenter = this.mPresenter;
                boolean langauge = presenter != null;
                if (langauge) {
                    presenter.onValue(R.id.txt_delete);
                }
                break;
            }
        }
    }

    @Override
    public void setCar(@Nullable com.quariria.fundrive.datasource.network.entity.CarEntity Car) {
        // Bit 0x400 is the only input besides a full refresh to the owner block in
        // executeBindings.
        this.mCar = Car;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setWarning(@Nullable Boolean Visible) {
        // Stores the value without setting a dirty bit or requesting a rebind, and executeBindings
        // does not read it.
        this.mChecked = Visible;
    }

    @Override
    public void setProfileFlag0(@Nullable java.lang.Boolean Online) {
    }

    @Override
    public void setVenNo(@Nullable java.lang.String Status) {
    }

    public void setCarVersion(@Nullable java.lang.String CarVersion) {
    }

    @Override
    public void setStartDateVisible(@Nullable Boolean Editable) {
    }

    @Override
    public void setProfileFlag2(@Nullable Boolean Selected) {
    }

    @Override
    public void setProfileFlag1(@Nullable java.lang.Boolean Locked) {
    }

    @Override
    public void setProfileFlag3(@Nullable java.lang.Boolean Expanded) {
    }

    @Override
    public void setPurchaseDate(@Nullable java.lang.String Vin) {
    }
}
