package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.business.car.ui.ControlView;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.recycler.BaseSwipeRefreshLayout;
import com.quariria.library.widget.StatusBarView;

/**
 * Of the 43 views the constructor receives, only 21 are stored as public fields; the rest, such as
 * animationView, recyclerView and viewPager, are not kept.
 */
public abstract class CarControlFragmentBinding extends ViewDataBinding {
    /**
     * Arguments are positional, and many neighbours share a type, so a reordered call still
     * compiles but binds the wrong view.
     */
    protected CarControlFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LottieAnimationView animationView, TextView firstText, TextView secondText, ImageView firstImage,
            TextView thirdText, ControlView controlView, LinearLayout firstLinearLayout, ImageView secondImage,
            TextView fourthText, FrameLayout firstFrameLayout, View firstView, ImageView thirdImage,
            ImageView fourthImage, ImageView fifthImage, ImageView sixthImage, ImageView seventhImage,
            TextView fifthText, TextView sixthText, TextView seventhText, TextView eighthText,
            LinearLayout secondLinearLayout, LinearLayout thirdLinearLayout, ImageView eighthImage,
            TextView ninthText, TextView tenthText, BaseRecyclerView recyclerView,
            BaseSwipeRefreshLayout refreshLayout, FrameLayout secondFrameLayout, StatusBarView statusBarView,
            LinearLayout fourthLinearLayout, TextView eleventhText, TextView twelfthText, TextView thirteenthText,
            TextView fourteenthText, TextView fifteenthText, TextView sixteenthText, TextView seventeenthText,
            View secondView, FrameLayout thirdFrameLayout, ImageView ninthImage, ViewPager viewPager,
            View thirdView, View fourthView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstImage = firstImage;
        this.thirdText = thirdText;
        this.controlView = controlView;
        this.fourthImage = fourthImage;
        this.seventhImage = seventhImage;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.thirdLinearLayout = thirdLinearLayout;
        this.secondFrameLayout = secondFrameLayout;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
        this.fifteenthText = fifteenthText;
        this.sixteenthText = sixteenthText;
        this.seventeenthText = seventeenthText;
        this.secondView = secondView;
        this.thirdFrameLayout = thirdFrameLayout;
    }
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final ControlView controlView;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final ImageView seventhImage;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final TextView seventhText;
    @NonNull
    public final TextView eighthText;
    @NonNull
    public final LinearLayout thirdLinearLayout;
    @NonNull
    public final FrameLayout secondFrameLayout;
    @NonNull
    public final TextView twelfthText;
    @NonNull
    public final TextView thirteenthText;
    @NonNull
    public final TextView fourteenthText;
    @NonNull
    public final TextView fifteenthText;
    @NonNull
    public final TextView sixteenthText;
    @NonNull
    public final TextView seventeenthText;
    @NonNull
    public final View secondView;
    @NonNull
    public final FrameLayout thirdFrameLayout;
    /**
     * Wrapper types let each value be null until it is set; unboxing mIsLocked, mIsEngineOn,
     * mIsConnected or mBatteryLevel while null throws NullPointerException.
     */
    protected String mCarName;
    protected String mCarPlate;
    protected String mCarModel;
    protected Boolean mIsLocked;
    protected Boolean mIsEngineOn;
    protected Integer mBatteryLevel;
    /**
     * These readings are held as ready-to-show strings rather than numbers, so no formatting
     * happens in this class.
     */
    protected String mSpeedValue;
    protected String mGearValue;
    protected String mMileageValue;
    protected String mStatusValue;
    protected String mTimeValue;
    protected String mTempValue;
    protected String mLocationValue;
    protected Boolean mIsConnected;
    protected ValueCallback mViewModel;

}
