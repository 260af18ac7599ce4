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

/**
 * Base for the home screen binding. Views are public final fields; variables are protected fields
 * that subclasses assign and bind.
 */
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
    public final ImageView imgLeftTop;
    @NonNull
    public final ImageView imgLeftBottom;
    @NonNull
    public final ImageView imgRightTop;
    @NonNull
    public final TextView txtLeftTop;
    @NonNull
    public final TextView txtLeftBottom;
    @NonNull
    public final TextView txtRightTop;
    @NonNull
    public final TextView txtRightBottom;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final ImageView imgAction;
    @NonNull
    public final TextView txtAction1;
    @NonNull
    public final TextView txtAction2;
    @NonNull
    public final BaseSwipeRefreshLayout refreshLayout;
    @NonNull
    public final FrameLayout layoutOverlay;
    @NonNull
    public final TextView txtInfo1;
    @NonNull
    public final TextView txtInfo2;
    @NonNull
    public final TextView txtInfo3;
    @NonNull
    public final TextView txtInfo4;
    @NonNull
    public final TextView txtInfo5;
    @NonNull
    public final TextView txtInfo6;
    @NonNull
    public final TextView txtInfo7;
    @NonNull
    public final TextView txtInfo8;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final FrameLayout layoutFrame;
    @NonNull
    public final ImageView imgFooter;
    @NonNull
    public final View dividerLeft;
    @NonNull
    public final View dividerRight;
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
    protected ValueCallback handler;
    /**
     * Order matters: many parameters share a type, so swapping two still compiles but wires the
     * wrong view. ViewCar, ImgRightBottom, DividerV, StatusBar and FlexboxLayout are accepted but
     * not kept.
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
        // _localFieldCount is passed to ViewDataBinding, which sizes its observable-field tracking
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = LottieView;
        this.txtTitle = TxtTitle;
        this.txtSubTitle = TxtSubTitle;
        this.imgCar = ImgCar;
        this.txtStatus = TxtStatus;
        this.controlView = ControlView;
        this.carStateView = CarStateView;
        this.txtBattery = TxtBattery;
        this.frameBottom = FrameBottom;
        this.imgLeftTop = ImgLeftTop;
        this.imgLeftBottom = ImgLeftBottom;
        this.imgRightTop = ImgRightTop;
        this.txtLeftTop = TxtLeftTop;
        this.txtLeftBottom = TxtLeftBottom;
        this.txtRightTop = TxtRightTop;
        this.txtRightBottom = TxtRightBottom;
        this.layoutBottom = LayoutBottom;
        this.imgAction = ImgAction;
        this.txtAction1 = TxtAction1;
        this.txtAction2 = TxtAction2;
        this.refreshLayout = RefreshLayout;
        this.layoutOverlay = LayoutOverlay;
        this.txtInfo1 = TxtInfo1;
        this.txtInfo2 = TxtInfo2;
        this.txtInfo3 = TxtInfo3;
        this.txtInfo4 = TxtInfo4;
        this.txtInfo5 = TxtInfo5;
        this.txtInfo6 = TxtInfo6;
        this.txtInfo7 = TxtInfo7;
        this.txtInfo8 = TxtInfo8;
        this.dividerTop = DividerTop;
        this.layoutFrame = LayoutFrame;
        this.imgFooter = ImgFooter;
        this.dividerLeft = DividerLeft;
        this.dividerRight = DividerRight;
    }
    /**
     * Through this type, only carName, carImageUrl and carVin have getters. The other variables
     * can only be set.
     */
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
    public @Nullable String getCarImageUrl() {
        return carImageUrl;
    }
    public abstract void setCarColor(@Nullable String CarColor);
    public abstract void setCarPlate(@Nullable String CarPlate);
    public @Nullable String getCarVin() {
        return carVin;
    }
    public abstract void setIsPowerOn(@Nullable Boolean IsPowerOn);
    public abstract void setIsDoorOpen(@Nullable Boolean IsDoorOpen);
    public abstract void setIsWindowOpen(@Nullable Boolean IsWindowOpen);
    public abstract void setFlag(@Nullable Boolean Flag);
    public abstract void setHandler(@Nullable ValueCallback Handler);
}
