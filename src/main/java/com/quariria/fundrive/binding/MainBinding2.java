/*
 * Binds a set of plain fields to the views of a car-control screen and turns view clicks into
 * callbacks. Each setter stores a value, marks one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object's lock, works out texts and
 * visibilities, and writes only to the views whose bits were marked. Bit 0x8000 stands for a full
 * refresh and is set by invalidateAll, which the constructor calls last, so the first pass also
 * installs the click listeners. Clicks arrive in onPositionClick with a fixed position number and
 * go to the current action handler as a view id.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.fundrive.common.constants.AppConstants;

/**
 * Keeps the bound values in superclass fields such as mLoading and mCarId, and receives clicks
 * from the PositionClickListener instances it creates, each tagged with a position from 1 to 11.
 */
public	class	 	MainBinding2 	extends	CarControlFragmentBinding	 	implements	PositionClickListener.PositionClickCallback{
    

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final    ViewDataBinding.IncludedLayouts 	INCLUDES 		= null;

    /**
     * Maps untagged view ids to slots 29 to 50 of the array built by mapBindings. A new entry
     * needs a free slot below the array size of 51 passed in the public constructor.
     */
    @Nullable
    private static final    SparseIntArray 		VIEW_ID_MAP 	= 	new SparseIntArray();

    
    static{
            // Slot numbers here must agree with the indices read in the private constructor; for
            // example slot 47 is cast to LottieAnimationView and slot 50 to BaseRecyclerView.
            VIEW_ID_MAP.put(R.id.img_main_bg						, 	29	);
            VIEW_ID_MAP.put(R.id.topLayout							, 	30	);
            VIEW_ID_MAP.put(R.id.status_bar							, 	31	);
            VIEW_ID_MAP.put(R.id.lin_license						, 	32	);
            VIEW_ID_MAP.put(R.id.img_arrow_down						, 	33	);
            VIEW_ID_MAP.put(R.id.view_share_log						, 	34	);
            VIEW_ID_MAP.put(R.id.img_message						, 	35	);
            VIEW_ID_MAP.put(R.id.view_pager							, 	36	);
            VIEW_ID_MAP.put(R.id.txt_address						, 	37	);
            VIEW_ID_MAP.put(R.id.main_top_tv						, 	38	);
            VIEW_ID_MAP.put(R.id.main_center_tv						, 	39	);
            VIEW_ID_MAP.put(R.id.main_arrow_down					, 	40	);
            VIEW_ID_MAP.put(R.id.handle_connect						, 	41	);
            VIEW_ID_MAP.put(R.id.connect_animation					, 	42	);
            VIEW_ID_MAP.put(R.id.connecting_img						, 	43	);
            VIEW_ID_MAP.put(R.id.connecting_text					, 	44	);
            VIEW_ID_MAP.put(R.id.flayout_progress					, 	45	);
            VIEW_ID_MAP.put(R.id.view_shadow						, 	46	);
            VIEW_ID_MAP.put(R.id.animation_view						, 	47	);
            VIEW_ID_MAP.put(R.id.view_control_result				, 	48	);
            VIEW_ID_MAP.put(R.id.refreshView						, 	49	);
            VIEW_ID_MAP.put(R.id.recycler_view						, 	50	);
    }
    
    /**
     * Bits 0x1 to 0x4000 each mark one changed variable, and 0x8000 marks a full refresh. Starting
     * at -1 makes hasPendingBindings true until the constructor's invalidateAll replaces the value
     * with 0x8000. Reads and writes happen under synchronized(this).
     */
    private        long 				mDirtyFlags 	= 	-1L;
    
    /**
     * These views have no field in the superclass and are kept here so executeBindings can change
     * their visibility or text; the number in each name is its slot in the bindings array.
     */
    @NonNull
    private	final	android.widget.LinearLayout mboundView12;
    @NonNull
    private	final	android.widget.LinearLayout mboundView13;
    @NonNull
    private	final	android.widget.TextView mboundView16;
    @NonNull
    private	final	android.widget.TextView mboundView22;
    @NonNull
    private	final	android.widget.LinearLayout mboundView23;
    @NonNull
    private	final	android.widget.TextView mboundView28;
    @NonNull
    private final	android.widget.FrameLayout 	mboundView6;
    @NonNull
    private final	android.widget.ImageView 	mboundView7;
    /**
     * Each listener passes its fixed position back to onPositionClick, and the switch there
     * decides which view id reaches the action handler.
     */
    private	final   View.OnClickListener permissionButtonClickListener;
    private final   View.OnClickListener userInfoClickListener;
    private	final   View.OnClickListener shareClickListener;
    private	final   View.OnClickListener switchCarClickListener;
    private	final   View.OnClickListener failClickListener;
    private final   View.OnClickListener bleClickListener;
    private final   View.OnClickListener carButtonClickListener;
    private final   View.OnClickListener keyInvalidClickListener;
    private final   View.OnClickListener keyInvalidAltClickListener;
    private final   View.OnClickListener messageClickListener;
    private final   View.OnClickListener carStatusClickListener;

    
    /**
     * Scans the root's view tree into an array of 51 slots, then hands it to the private
     * constructor. Slots named in VIEW_ID_MAP are found by id, and the other slots come from the
     * views' binding tags.
     */
    public MainBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, INCLUDES, VIEW_ID_MAP));
    }
    
    private MainBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order. A slot holding a
        // view of another class fails here with ClassCastException.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[47]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[14]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.TextView) bindings[24]
                , (com.quariria.fundrive.business.car.ui.ControlView) bindings[17]
                , (android.widget.LinearLayout) bindings[42]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.TextView) bindings[44]
                , (android.widget.FrameLayout) bindings[45]
                , (android.view.View) bindings[41]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[35]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.ImageView) bindings[40]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[38]
                , (com.quariria.library.recycler.BaseRecyclerView) bindings[50]
                , (com.quariria.library.recycler.BaseSwipeRefreshLayout) bindings[49]
                , (android.widget.FrameLayout) bindings[0]
                , (com.quariria.library.widget.StatusBarView) bindings[31]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[1]
                , (android.widget.FrameLayout) bindings[25]
                , (android.widget.ImageView) bindings[48]
                , (android.support.v4.view.ViewPager) bindings[36]
                , (android.view.View) bindings[46]
                , (android.view.View) bindings[34]
        );
        // Clears the tag on each view this class later updates, once that view has been picked out
        // of the array.
        this.txtCarId.setTag(null);
        this.btnCar.setTag(null);
        this.btnPermission.setTag(null);
        this.txtHint.setTag(null);
        this.controlView.setTag(null);
        this.imgFail.setTag(null);
        this.imgUserInfo.setTag(null);
        this.txtKeyInvalid.setTag(null);
        this.txtKeyStatus.setTag(null);
        this.txtLoadingStatus.setTag(null);
        this.txtStateHint.setTag(null);
        this.linTopText.setTag(null);
        // These fields are final, so each must be assigned from its slot before the constructor
        // ends.
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.rootLayout.setTag(null);
        this.txtCarStatus.setTag(null);
        this.txtSwitchCarText.setTag(null);
        this.txtTop.setTag(null);
        this.txtLicense.setTag(null);
        this.txtShare.setTag(null);
        this.txtSwitchCar.setTag(null);
        this.divider.setTag(null);
        this.viewBle.setTag(null);
        // Ties the root view to this binding object before the listeners are made and before the
        // first invalidateAll.
        setRootTag(root);
        // listeners
        this.permissionButtonClickListener = new PositionClickListener(this, 10);
        this.userInfoClickListener = new PositionClickListener(this, 1);
        this.shareClickListener = new PositionClickListener(this, 3);
        this.switchCarClickListener = new PositionClickListener(this, 2);
        this.failClickListener = new PositionClickListener(this, 8);
        this.bleClickListener = new PositionClickListener(this, 11);
        this.carButtonClickListener = new PositionClickListener(this, 9);
        this.keyInvalidClickListener = new PositionClickListener(this, 6);
        this.keyInvalidAltClickListener = new PositionClickListener(this, 7);
        this.messageClickListener = new PositionClickListener(this, 4);
        this.carStatusClickListener = new PositionClickListener(this, 5);

        // invalidate all
        invalidateAll();
    }
    
    /**
     * Replaces any single-variable bits with 0x8000 alone. Every view-update test in
     * executeBindings includes 0x8000, so the next pass rewrites all views and installs the click
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000L;
        }
        // Runs outside the lock; the pending pass reads whatever flags are set by the time it
        // starts.
        requestRebind();
    }
    
    /**
     * Returns true while any bit is set. executeBindings zeroes the flags at its start, so this
     * turns false as soon as a pass begins.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }
    
    /**
     * Routes a variable id to its setter and returns false for an id this layout does not use. A
     * value of the wrong type for a known id throws ClassCastException at the cast, while null
     * passes the cast for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (106 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (   2 == variableId) {
            setSwitchCarText((String) variable);
        }
        else if (   61 == variableId) {
            setCarStatusText((String) variable);
        }
        else if (   37 == variableId) {
            setShareText((String) variable);
        }
        else if (   62 == variableId) {
            setStatusText((String) variable);
        }
        else if (   73 == variableId) {
            setConnected((Boolean) variable);
        }
        else if (   30 == variableId) {
            setActionHandler((ValueCallback) variable);
        }
        else if (10 == variableId) {
            setTopText((String) variable);
        }
        else if (   66 == variableId) {
            setAddressText((String) variable);
        }
        else if (   122 == variableId) {
            setSubtitleText((String) variable);
        }
        else if (   43 == variableId) {
            setPermissionGranted((Boolean) variable);
        }
        else if (   112 == variableId) {
            setCarState((Integer) variable);
        }
        else if (   141 == variableId) {
            setHintText((String) variable);
        }
        else if (   96 == variableId) {
            setLicenseText((String) variable);
        }
        else if (   14 == variableId) {
            setCarId((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    /**
     * Each setter follows the same steps: store the value, set its own bit under the lock, notify
     * observers with the id that setVariable matches, then request a rebind. Bit 0x1 drives only
     * the visibility of txtLoadingStatus: true shows it, and false or null hides it with GONE.
     */
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    /**
     * Bit 0x2 updates the text of txtSwitchCarText.
     */
    public void setSwitchCarText(@Nullable String SwitchCarText) {
        this.mSwitchCarText = SwitchCarText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x4 sets the text of txtLoadingStatus, whose visibility follows setLoading instead.
     */
    public void setCarStatusText(@Nullable String CarStatusText) {
        this.mCarStatusText = CarStatusText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(  61);
        super.requestRebind();
    }
    /**
     * Bit 0x8 feeds the text of txtKeyInvalid.
     */
    public void setShareText(@Nullable String ShareText) {
        this.mShareText = ShareText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(  37);
        super.requestRebind();
    }
    /**
     * Bit 0x10 feeds the text of txtKeyStatus.
     */
    public void setStatusText(@Nullable String StatusText) {
        this.mStatusText = StatusText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(  62);
        super.requestRebind();
    }
    /**
     * Bit 0x20 only toggles mboundView22 between VISIBLE and GONE; null counts as false.
     */
    public void setConnected(@Nullable Boolean Connected) {
        this.mConnected = Connected;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(  73);
        super.requestRebind();
    }
    /**
     * No view update tests bit 0x40, so changing the handler rewrites no view. onPositionClick
     * reads this field each time a click arrives.
     */
    public void setActionHandler(@Nullable ValueCallback ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(  30);
        super.requestRebind();
    }
    /**
     * Bit 0x80 sets txtTop's text and also reruns the top-text layout check, which also needs the
     * car state to match CAR_STATE_TOP_INFO.
     */
    public void setTopText(@Nullable String TopText) {
        this.mTopText = TopText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(  10);
        super.requestRebind();
    }
    /**
     * Bit 0x100 feeds the text of txtSwitchCar, the same view that carries switchCarClickListener.
     */
    public void setAddressText(@Nullable String AddressText) {
        this.mAddressText = AddressText;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(  66);
        super.requestRebind();
    }
    /**
     * Bit 0x200 sets the text of mboundView28.
     */
    public void setSubtitleText(@Nullable String SubtitleText) {
        this.mSubtitleText = SubtitleText;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(  122);
        super.requestRebind();
    }
    /**
     * Bit 0x400 shows mboundView7 when true and hides it with GONE when false or null.
     */
    public void setPermissionGranted(@Nullable Boolean PermissionGranted) {
        this.mPermissionGranted = PermissionGranted;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(  43);
        super.requestRebind();
    }
    /**
     * Bit 0x800 reruns every state-based visibility in executeBindings; safeUnbox treats null as
     * 0.
     */
    public void setCarState(@Nullable Integer CarState) {
        this.mCarState = CarState;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(  112);
        super.requestRebind();
    }
    /**
     * Bit 0x1000 sets txtHint's text.
     */
    public void setHintText(@Nullable String HintText) {
        this.mHintText = HintText;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(  141);
        super.requestRebind();
    }
    /**
     * Bit 0x2000 sets txtLicense's text.
     */
    public void setLicenseText(@Nullable String LicenseText) {
        this.mLicenseText = LicenseText;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(  96);
        super.requestRebind();
    }
    /**
     * Bit 0x4000 sets txtCarId's text.
     */
    public void setCarId(@Nullable String CarId) {
        this.mCarId = CarId;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(  14);
        super.requestRebind();
    }
    
    /**
     * Each pass snapshots and clears the flags, derives visibilities from the booleans and the car
     * state, then applies each result only where its source bit or 0x8000 is set. The local
     * dirtyFlags gains extra high bits while branches are chosen. These never go back to
     * mDirtyFlags, and only 0x80000 among them is read later, to mark the top-info state for the
     * top-text check.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and gets a later pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The fields are read without the lock after the flags are taken. A pass may therefore see
        // a value newer than the bit that triggered it, and the following pass writes the same
        // value again.
        Boolean loading = mLoading;
        String switchCarText = mSwitchCarText;
        String carStatusText = mCarStatusText;
        String shareText = mShareText;
        String statusText = mStatusText;
        Boolean connected = mConnected;
        String topText = mTopText;
        String addressText = mAddressText;
        String subtitleText = mSubtitleText;
        Boolean permissionGranted = mPermissionGranted;
        Integer carState = mCarState;
        String hintText = mHintText;
        String licenseText = mLicenseText;
        String carId = mCarId;

        // loading -> visibility of the loading status text
        long loadingFlags = dirtyFlags & 0x8001L;
        int loadingVisibility;
        // This is computed only when loading or a full refresh is pending. The VISIBLE default in
        // the other branch never reaches the view, because the visibility write checks the same
        // bits.
        if (loadingFlags != 0L) {
            // safeUnbox turns null into false, so an unset loading value hides the text.
            boolean isLoading = safeUnbox(loading);
            if (loadingFlags != 0L) {
                dirtyFlags |= isLoading ? 9007199254740992L : 4503599627370496L;
            }
            loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
        } else {
            loadingVisibility = View.VISIBLE;
        }

        // car state values compared against the bound car state
        int stateStatus;
        int stateControl;
        int stateExtraLayout;
        int stateHint;
        int stateIdle;
        // The five state constants are read only when the car state or a full refresh is pending.
        // The zeros in the other branch are never compared, since every comparison against them
        // sits under the same 0x8800 test.
        if ((dirtyFlags & 0x8800L) != 0L) {
            stateStatus = AppConstants.CAR_STATE_STATUS;
            stateControl = AppConstants.CAR_STATE_CONTROL;
            stateExtraLayout = AppConstants.CAR_STATE_EXTRA_LAYOUT;
            stateHint = AppConstants.CAR_STATE_HINT;
            stateIdle = AppConstants.CAR_STATE_IDLE;
        } else {
            stateHint = 0;
            stateStatus = 0;
            stateControl = 0;
            stateIdle = 0;
            stateExtraLayout = 0;
        }

        // connected -> visibility of mboundView22
        long connectedFlags = dirtyFlags & 0x8020L;
        int connectedVisibility;
        // With connected null, safeUnbox gives false and mboundView22 becomes GONE.
        if (connectedFlags != 0L) {
            boolean isConnected = safeUnbox(connected);
            if (connectedFlags != 0L) {
                dirtyFlags |= isConnected ? 562949953421312L : 281474976710656L;
            }
            connectedVisibility = isConnected ? View.VISIBLE : View.GONE;
        } else {
            connectedVisibility = View.VISIBLE;
        }

        // permission granted -> visibility of mboundView7
        long permissionFlags = dirtyFlags & 0x8400L;
        int permissionVisibility;
        if (permissionFlags != 0L) {
            boolean isPermissionGranted = safeUnbox(permissionGranted);
            if (permissionFlags != 0L) {
                dirtyFlags |= isPermissionGranted ? 549755813888L : 274877906944L;
            }
            permissionVisibility = isPermissionGranted ? View.VISIBLE : View.GONE;
        } else {
            permissionVisibility = View.VISIBLE;
        }

        // These state results feed the later blocks. Where they default to false or VISIBLE, only
        // views written under 0x8800 use them, so the defaults are never applied.
        boolean isControlState;
        boolean isStatusState;
        boolean isIdleState;
        boolean isTopInfoState;
        int extraLayoutVisibility;
        int stateHintVisibility;
        int mboundView16Visibility;
        int dividerVisibility;
        // Runs when the top text, the car state or a full refresh is pending. If only the top text
        // changed, the state comparisons are skipped, but isTopInfoState is still worked out from
        // the current car state because the top-text layout depends on it.
        if ((dirtyFlags & 0x8880L) != 0L) {
            int stateTopInfo = AppConstants.CAR_STATE_TOP_INFO;
            // A null car state unboxes to 0 and is compared as 0.
            int state = safeUnbox(carState);
            long stateFlags = dirtyFlags & 0x8800L;
            // Example: if the state equals CAR_STATE_HINT and none of the other constants,
            // isHintState is the only true flag, so txtStateHint becomes VISIBLE while
            // mboundView13 and mboundView16 become GONE.
            if (stateFlags != 0L) {
                isControlState = state == stateControl;
                boolean isExtraLayoutState = state == stateExtraLayout;
                boolean isHintState = state == stateHint;
                isStatusState = state == stateStatus;
                isIdleState = state == stateIdle;
                if (stateFlags != 0L) {
                    dirtyFlags |= isControlState ? 536870912L : 268435456L;
                }
                if ((dirtyFlags & 0x8800L) != 0L) {
                    if (isExtraLayoutState) {
                        dirtyFlags = dirtyFlags | 0x800000L | 8589934592L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400000L | 4294967296L;
                    }
                }
                if ((dirtyFlags & 0x8800L) != 0L) {
                    dirtyFlags |= isHintState ? 2097152L : 1048576L;
                }
                if ((dirtyFlags & 0x8800L) != 0L) {
                    dirtyFlags |= isStatusState ? 2199023255552L : 1099511627776L;
                }
                if ((dirtyFlags & 0x8800L) != 0L) {
                    dirtyFlags |= isIdleState ? 8796093022208L : 4398046511104L;
                }
                extraLayoutVisibility = isExtraLayoutState ? View.VISIBLE : View.GONE;
                stateHintVisibility = isHintState ? View.VISIBLE : View.GONE;
                // mboundView16 follows the extra layout state, like mboundView13.
                mboundView16Visibility = isExtraLayoutState ? View.VISIBLE : View.GONE;
            } else {
                // This branch runs only when the top text changed alone. These values are never
                // written, because their views are updated only under 0x8800.
                stateHintVisibility = View.VISIBLE;
                isStatusState = false;
                isControlState = false;
                isIdleState = false;
                mboundView16Visibility = View.VISIBLE;
                extraLayoutVisibility = View.VISIBLE;
            }
            // Computed on both paths, because the top-text check below needs it even when only the
            // top text changed.
            isTopInfoState = state == stateTopInfo;
            if ((dirtyFlags & 0x8880L) != 0L) {
                dirtyFlags |= isTopInfoState ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x8800L) != 0L) {
                if (isTopInfoState) {
                    dirtyFlags = dirtyFlags | 0x2000000L | 2251799813685248L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000000L | 1125899906842624L;
                }
            }
            // In the top-info state the divider is VISIBLE, and in any other state it is GONE. On
            // the top-text-only path this value goes unused, since the divider is written only
            // under 0x8800.
            dividerVisibility = (dirtyFlags & 0x8800L) != 0L && !isTopInfoState ? View.GONE : View.VISIBLE;
        } else {
            stateHintVisibility = View.VISIBLE;
            isStatusState = false;
            isControlState = false;
            isIdleState = false;
            extraLayoutVisibility = View.VISIBLE;
            mboundView16Visibility = View.VISIBLE;
            isTopInfoState = false;
            dividerVisibility = View.VISIBLE;
        }

        // Combined flags cover views that show in more than one state. For a state that matches
        // only CAR_STATE_STATUS, isTopInfoOrStatusState is true, so imgFail turns INVISIBLE while
        // txtCarStatus and mboundView12 turn VISIBLE. isControlOrIdleState is false there, so
        // mboundView23 stays VISIBLE.
        long stateDirtyFlags = dirtyFlags & 0x8800L;
        boolean isTopInfoOrControlState;
        int failVisibility;
        int mboundView23Visibility;
        int carStatusVisibility;
        int mboundView12Visibility;
        if (stateDirtyFlags != 0L) {
            boolean isTopInfoOrStatusState = isTopInfoState || isStatusState;
            isTopInfoOrControlState = isControlState || isTopInfoState;
            boolean isControlOrIdleState = isControlState || isIdleState;
            if (stateDirtyFlags != 0L) {
                if (isTopInfoOrStatusState) {
                    dirtyFlags = dirtyFlags | 0x8000000L | 140737488355328L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000000L | 70368744177664L;
                }
            }
            if ((dirtyFlags & 0x8800L) != 0L) {
                dirtyFlags |= isTopInfoOrControlState ? 34359738368L : 17179869184L;
            }
            if ((dirtyFlags & 0x8800L) != 0L) {
                dirtyFlags |= isTopInfoOrStatusState ? 131072L : 65536L;
            }
            if ((dirtyFlags & 0x8800L) != 0L) {
                dirtyFlags |= isControlOrIdleState ? 35184372088832L : 17592186044416L;
            }
            // INVISIBLE rather than GONE keeps imgFail's space in the layout while it is hidden.
            failVisibility = isTopInfoOrStatusState ? View.INVISIBLE : View.VISIBLE;
            // mboundView23 hides in the control and idle states and shows in all others.
            mboundView23Visibility = isControlOrIdleState ? View.GONE : View.VISIBLE;
            carStatusVisibility = isTopInfoOrStatusState ? View.VISIBLE : View.GONE;
            mboundView12Visibility = isTopInfoOrStatusState ? View.VISIBLE : View.GONE;
        } else {
            // These defaults never reach a view, since every view using them is written only under
            // 0x8800.
            carStatusVisibility = View.VISIBLE;
            mboundView23Visibility = View.VISIBLE;
            failVisibility = View.VISIBLE;
            mboundView12Visibility = View.VISIBLE;
            isTopInfoOrControlState = false;
        }

        // the top text layout is shown only in the top info state with a top text
        boolean showTopText = (dirtyFlags & 0x80000L) != 0L && topText != null;
        long topTextFlags = dirtyFlags & 0x8880L;
        int topTextVisibility;
        if (topTextFlags != 0L) {
            if (!isTopInfoState) {
                showTopText = false;
            }
            if (topTextFlags != 0L) {
                dirtyFlags |= showTopText ? 2147483648L : 1073741824L;
            }
            topTextVisibility = showTopText ? View.VISIBLE : View.GONE;
        } else {
            topTextVisibility = View.VISIBLE;
        }

        long controlFlags = dirtyFlags & 0x8800L;
        int controlVisibility;
        if (controlFlags != 0L) {
            // controlView shows in the top-info, control and status states and is GONE in every
            // other state.
            boolean showControl = isTopInfoOrControlState || isStatusState;
            if (controlFlags != 0L) {
                dirtyFlags |= showControl ? 137438953472L : 68719476736L;
            }
            controlVisibility = showControl ? View.VISIBLE : View.GONE;
        } else {
            controlVisibility = View.VISIBLE;
        }

        // Writes the car id text when bit 0x4000 or 0x8000 is set. Each check below pairs a
        // variable's bit with 0x8000 in the same way, so a full refresh rewrites every view.
        if ((dirtyFlags & 0xc000L) != 0L) {
            TextViewBindingAdapter.setText(this.txtCarId, carId);
        }
        // Only a full refresh sets the listeners. The constructor's invalidateAll sets 0x8000, so
        // the first pass attaches them, and later single-variable passes leave them in place.
        if ((dirtyFlags & 0x8000L) != 0L) {
            this.btnCar.setOnClickListener(carButtonClickListener);
            this.btnPermission.setOnClickListener(permissionButtonClickListener);
            this.imgFail.setOnClickListener(failClickListener);
            this.imgUserInfo.setOnClickListener(userInfoClickListener);
            // txtKeyInvalid and txtKeyStatus use positions 7 and 6, and onPositionClick reports
            // both as R.id.key_invalid.
            this.txtKeyInvalid.setOnClickListener(keyInvalidAltClickListener);
            this.txtKeyStatus.setOnClickListener(keyInvalidClickListener);
            // mboundView6, a FrameLayout, carries the message listener, which reports
            // R.id.img_message.
            this.mboundView6.setOnClickListener(messageClickListener);
            this.txtCarStatus.setOnClickListener(carStatusClickListener);
            this.txtShare.setOnClickListener(shareClickListener);
            this.txtSwitchCar.setOnClickListener(switchCarClickListener);
            this.viewBle.setOnClickListener(bleClickListener);
        }
        if ((dirtyFlags & 0x9000L) != 0L) {
            TextViewBindingAdapter.setText(this.txtHint, hintText);
        }
        // All state-driven visibilities are written together here, so each needs a real value
        // whenever 0x8800 bits are set. A new state-based view belongs in this block.
        if ((dirtyFlags & 0x8800L) != 0L) {
            this.controlView.setVisibility(controlVisibility);
            this.imgFail.setVisibility(failVisibility);
            this.txtStateHint.setVisibility(stateHintVisibility);
            this.mboundView12.setVisibility(mboundView12Visibility);
            this.mboundView13.setVisibility(extraLayoutVisibility);
            this.mboundView16.setVisibility(mboundView16Visibility);
            this.mboundView23.setVisibility(mboundView23Visibility);
            this.txtCarStatus.setVisibility(carStatusVisibility);
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x8008L) != 0L) {
            TextViewBindingAdapter.setText(this.txtKeyInvalid, shareText);
        }
        if ((dirtyFlags & 0x8010L) != 0L) {
            TextViewBindingAdapter.setText(this.txtKeyStatus, statusText);
        }
        // txtLoadingStatus gets its text from carStatusText here and its visibility from loading
        // just below, under separate bits.
        if ((dirtyFlags & 0x8004L) != 0L) {
            TextViewBindingAdapter.setText(this.txtLoadingStatus, carStatusText);
        }
        if ((dirtyFlags & 0x8001L) != 0L) {
            this.txtLoadingStatus.setVisibility(loadingVisibility);
        }
        // Guarded by 0x8880 because the top-text layout depends on both the top text and the car
        // state.
        if ((dirtyFlags & 0x8880L) != 0L) {
            this.linTopText.setVisibility(topTextVisibility);
        }
        if ((dirtyFlags & 0x8020L) != 0L) {
            this.mboundView22.setVisibility(connectedVisibility);
        }
        // mboundView28 has no superclass field, so its text is set through the field kept here.
        if ((dirtyFlags & 0x8200L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView28, subtitleText);
        }
        if ((dirtyFlags & 0x8400L) != 0L) {
            this.mboundView7.setVisibility(permissionVisibility);
        }
        if ((dirtyFlags & 0x8002L) != 0L) {
            TextViewBindingAdapter.setText(this.txtSwitchCarText, switchCarText);
        }
        if ((dirtyFlags & 0x8080L) != 0L) {
            TextViewBindingAdapter.setText(this.txtTop, topText);
        }
        // Bit 0x2000 for licenseText, or a full refresh, rewrites txtLicense.
        if ((dirtyFlags & 0xa000L) != 0L) {
            TextViewBindingAdapter.setText(this.txtLicense, licenseText);
        }
        // txtSwitchCar shows the address text, not switchCarText.
        if ((dirtyFlags & 0x8100L) != 0L) {
            TextViewBindingAdapter.setText(this.txtSwitchCar, addressText);
        }
    }
    /**
     * Takes the position of the clicked listener and forwards one R.id value to the handler set
     * through setActionHandler. With no handler the click is ignored, and a position outside 1 to
     * 11 does nothing.
     */
    @Override
    public final void onPositionClick(int _internalCallbackPosition, View _internalCallbackSender) {
        switch(_internalCallbackPosition) {
            // Position 1 comes from imgUserInfo.
            case 1: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.img_user_info);
                }
                return;
            }
            // Position 2 comes from txtSwitchCar.
            case 2: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.txt_switch_car);
                }
                return;
            }
            // Position 3 comes from txtShare.
            case 3: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.txt_share);
                }
                return;
            }
            // Position 4 comes from mboundView6.
            case 4: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.img_message);
                }
                return;
            }
            // Position 5 comes from txtCarStatus.
            case 5: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.txt_car_status);
                }
                return;
            }
            // Position 6 comes from txtKeyStatus.
            case 6: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.key_invalid);
                }
                return;
            }
            // Position 7 comes from txtKeyInvalid. It sends the same id as position 6, so the
            // handler receives the same value from both views.
            case 7: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.key_invalid);
                }
                return;
            }
            // Position 8 comes from imgFail, whose visibility depends on the car state.
            case 8: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.img_fail);
                }
                return;
            }
            // Position 9 comes from btnCar.
            case 9: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.btn_car);
                }
                return;
            }
            // Position 10 comes from btnPermission.
            case 10: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.btn_permission);
                }
                return;
            }
            // Position 11 comes from viewBle.
            case 11: {
                // localize variables for thread safety
                ValueCallback viewModel = this.mActionHandler;
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull_1) {
                    viewModel.onValue(R.id.view_ble);
                }
                return;
            }
            // An unknown position falls through without calling the handler.
            default:
                break;
        }
    }
}
