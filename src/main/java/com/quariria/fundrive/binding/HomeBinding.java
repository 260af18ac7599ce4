/*
 * Abstract binding base for the home screen. It keeps forty views as public final fields, plus
 * protected fields for vehicle values and a click handler that a subclass fills through the
 * abstract setters. The constructor receives the views by position under layout-position names and
 * stores each one in a field named for its use. The assignments below, not the parameter names,
 * decide which view a field holds. Three getters are concrete; they return stored fields without
 * triggering any binding.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.business.car.ui.ControlView;
import com.quariria.fundrive.business.car.widget.CarStateView;
import com.quariria.library.recycler.BaseSwipeRefreshLayout;
import com.quariria.library.widget.StatusBarView;

public abstract class HomeBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtSubTitle;
    @NonNull
    public final ImageView imgCar;
    @NonNull
    public final TextView txtStatus;
    @NonNull
    public final ControlView controlView;
    @NonNull
    public final CarStateView carStateView;
    @NonNull
    public final TextView txtBattery;
    @NonNull
    public final FrameLayout frameBottom;
    @NonNull
    public final ImageView imgUserInfo;
    @NonNull
    public final ImageView switchCarIcon;
    @NonNull
    public final ImageView imgMessage;
    @NonNull
    public final TextView txtCarPlate;
    @NonNull
    public final TextView txtCarName;
    @NonNull
    public final TextView txtMileage;
    @NonNull
    public final TextView txtOil;
    @NonNull
    public final LinearLayout layoutOwnerActions;
    @NonNull
    public final ImageView imgResult;
    @NonNull
    public final TextView txtHint;
    @NonNull
    public final TextView txtDetail;
    @NonNull
    public final BaseSwipeRefreshLayout swipeRefresh;
    @NonNull
    public final FrameLayout layoutRetry;
    @NonNull
    public final TextView txtPowerMode;
    @NonNull
    public final TextView txtKeyValidity;
    @NonNull
    public final TextView txtLockedHint;
    @NonNull
    public final TextView btnAction;
    @NonNull
    public final TextView txtCmdResult;
    @NonNull
    public final TextView txtCarStatus;
    @NonNull
    public final TextView txtShare;
    @NonNull
    public final TextView btnPermission;
    @NonNull
    public final View windowMark;
    @NonNull
    public final FrameLayout layoutProgress;
    @NonNull
    public final ImageView btnDebug;
    @NonNull
    public final View powerMark;
    @NonNull
    public final View btnRetry;
    /** Holds the status panel: txtSubTitle, txtHint, txtDetail and btnAction. */
    @NonNull
    public final View statusPanel;
    @NonNull
    public final ImageView imgFail;
    /** The plate area at the top; with several cars a click switches the car. */
    @NonNull
    public final LinearLayout btnCar;
    @NonNull
    public final StatusBarView statusBar;
    /** The address row under the plate. */
    @NonNull
    public final LinearLayout layoutDesc;
    // variables
    protected String vehicleName;
    protected String vehicleStatus;
    protected String vehicleId;
    protected Boolean isLocked;
    protected Boolean isOnline;
    protected Integer batteryLevel;
    protected String carName;
    protected String carImageUrl;
    protected String carColor;
    protected String carPlate;
    protected String carModel;
    protected String carVin;
    protected Boolean isPowerOn;
    protected Boolean isDoorOpen;
    protected Boolean isWindowOpen;
    /**
     * Click callback of the same ValueCallback type that LoginBindingImpl uses for its view model.
     */
    protected ValueCallback handler;
    /**
     * Order matters: many parameters share a type, so swapping two still compiles but wires the
     * wrong view.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LottieAnimationView LottieView
            , TextView TxtTitle
            , TextView TxtSubTitle
            , ImageView ImgCar
            , TextView TxtStatus
            , ControlView ControlView
            , CarStateView CarStateView
            , TextView TxtBattery
            , FrameLayout FrameBottom
            , View ViewCar
            , ImageView ImgLeftTop
            , ImageView ImgLeftBottom
            , ImageView ImgRightBottom
            , ImageView ImgRightTop
            , TextView TxtLeftTop
            , TextView TxtLeftBottom
            , TextView TxtRightTop
            , TextView TxtRightBottom
            , LinearLayout DividerV
            , LinearLayout LayoutBottom
            , ImageView ImgAction
            , TextView TxtAction1
            , TextView TxtAction2
            , BaseSwipeRefreshLayout RefreshLayout
            , FrameLayout LayoutOverlay
            , StatusBarView StatusBar
            , LinearLayout FlexboxLayout
            , TextView TxtInfo1
            , TextView TxtInfo2
            , TextView TxtInfo3
            , TextView TxtInfo4
            , TextView TxtInfo5
            , TextView TxtInfo6
            , TextView TxtInfo7
            , TextView TxtInfo8
            , View DividerTop
            , FrameLayout LayoutFrame
            , ImageView ImgFooter
            , View DividerLeft
            , View DividerRight
    ) {
        // Passes _localFieldCount through unchanged. Java requires this call before any of the
        // final fields below are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = LottieView;
        this.txtTitle = TxtTitle;
        this.txtSubTitle = TxtSubTitle;
        this.imgCar = ImgCar;
        this.txtStatus = TxtStatus;
        // The ControlView and CarStateView parameters share their class names. Inside this
        // constructor those names resolve to the parameters, not the types.
        this.controlView = ControlView;
        this.carStateView = CarStateView;
        this.txtBattery = TxtBattery;
        this.frameBottom = FrameBottom;
        // The corner images map as follows: left-top to imgUserInfo, left-bottom to switchCarIcon
        // and right-top to imgMessage. Right-bottom is stored further down as imgFail.
        this.imgUserInfo = ImgLeftTop;
        this.switchCarIcon = ImgLeftBottom;
        this.imgMessage = ImgRightTop;
        // The corner texts follow the same pattern: left-top to plate, left-bottom to name,
        // right-top to mileage and right-bottom to oil.
        this.txtCarPlate = TxtLeftTop;
        this.txtCarName = TxtLeftBottom;
        this.txtMileage = TxtRightTop;
        this.txtOil = TxtRightBottom;
        // LayoutBottom becomes layoutOwnerActions and ImgAction becomes imgResult, so the field
        // name, not the parameter name, shows where each is used.
        this.layoutOwnerActions = LayoutBottom;
        this.imgResult = ImgAction;
        this.txtHint = TxtAction1;
        this.txtDetail = TxtAction2;
        // RefreshLayout becomes swipeRefresh and LayoutOverlay becomes layoutRetry, while
        // LayoutFrame further down becomes layoutProgress.
        this.swipeRefresh = RefreshLayout;
        this.layoutRetry = LayoutOverlay;
        // TxtInfo1 to TxtInfo8 are assigned in order to txtPowerMode, txtKeyValidity,
        // txtLockedHint, btnAction, txtCmdResult, txtCarStatus, txtShare and btnPermission. That
        // makes btnAction and btnPermission TextViews.
        this.txtPowerMode = TxtInfo1;
        this.txtKeyValidity = TxtInfo2;
        this.txtLockedHint = TxtInfo3;
        this.btnAction = TxtInfo4;
        this.txtCmdResult = TxtInfo5;
        this.txtCarStatus = TxtInfo6;
        this.txtShare = TxtInfo7;
        this.btnPermission = TxtInfo8;
        // The plain View parameters DividerTop, DividerLeft and DividerRight become windowMark,
        // powerMark and btnRetry. As plain Views, they need a cast before any subclass-specific
        // call.
        this.windowMark = DividerTop;
        this.layoutProgress = LayoutFrame;
        this.btnDebug = ImgFooter;
        this.powerMark = DividerLeft;
        this.btnRetry = DividerRight;
        // These last assignments fill fields declared near the end of the class. Final fields may
        // be assigned in any order, as long as each gets exactly one assignment in the
        // constructor.
        this.statusPanel = ViewCar;
        this.imgFail = ImgRightBottom;
        this.btnCar = DividerV;
        this.statusBar = StatusBar;
        this.layoutDesc = FlexboxLayout;
    }
    public abstract void setVehicleName(@Nullable String VehicleName);
    public abstract void setVehicleStatus(@Nullable String VehicleStatus);
    public abstract void setVehicleId(@Nullable String VehicleId);
    public abstract void setIsLocked(@Nullable Boolean IsLocked);
    public abstract void setIsOnline(@Nullable Boolean IsOnline);
    public abstract void setBatteryLevel(@Nullable Integer BatteryLevel);
    public abstract void setCarName(@Nullable String CarName);
    public @Nullable String getCarName() {
        return carModel;
    }
    public abstract void setCarImageUrl(@Nullable String CarImageUrl);
    /**
     * Returns the stored URL, or null if no subclass has assigned one.
     */
    public @Nullable String getCarImageUrl() {
        return carImageUrl;
    }
    public abstract void setCarColor(@Nullable String CarColor);
    public abstract void setCarPlate(@Nullable String CarPlate);
    /**
     * No setter for carVin is declared here, so only a subclass can give it a value.
     */
    public @Nullable String getCarVin() {
        return carVin;
    }
    public abstract void setIsPowerOn(@Nullable Boolean IsPowerOn);
    public abstract void setIsDoorOpen(@Nullable Boolean IsDoorOpen);
    public abstract void setIsWindowOpen(@Nullable Boolean IsWindowOpen);
    public abstract void setFlag(@Nullable Boolean Flag);
    public abstract void setClickHandler(@Nullable ValueCallback Handler);
    /** The oil level text, e.g. "35%". */
    public abstract void setCarModel(@Nullable String CarModel);
}
