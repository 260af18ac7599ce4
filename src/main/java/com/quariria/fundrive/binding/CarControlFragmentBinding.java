/*
 * Exposes views of a car control screen as public final fields and declares the data values a
 * concrete binding reads when it refreshes them. A subclass passes the views positionally to the
 * constructor, which keeps a subset of them under names that describe their role. The protected
 * m-prefixed fields hold loading, connection, permission and car state, the display strings, and
 * an action handler for a subclass to apply to the views.
 */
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

public abstract class CarControlFragmentBinding extends ViewDataBinding {
    /**
     * Parameters are matched by position and named only by type and ordinal, so the assignments
     * below are the one record of which view becomes which field. For example, the second TextView
     * argument, secondText, becomes btnPermission, and the first ImageView, firstImage, becomes
     * btnCar.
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
        // Runs the ViewDataBinding constructor before any assignment, as Java requires, so the
        // root view and local field count are in place first.
        super(_bindingComponent, _root, _localFieldCount);
        this.txtCarStatus = firstText;
        this.btnPermission = secondText;
        this.btnCar = firstImage;
        this.txtCarId = thirdText;
        this.controlView = controlView;
        // Ordinals skip here: the fourth ImageView becomes imgFail and the seventh becomes
        // imgUserInfo. A caller must therefore count arguments of each type carefully when adding
        // or removing a view.
        this.imgFail = fourthImage;
        this.imgUserInfo = seventhImage;
        this.txtHint = fifthText;
        this.txtKeyInvalid = sixthText;
        this.txtKeyStatus = seventhText;
        this.txtLicense = eighthText;
        this.linTopText = thirdLinearLayout;
        // The second FrameLayout argument becomes rootLayout and the third becomes viewBle.
        // Because both share one type, passing them in the wrong order would swap these containers
        // without any compile error.
        this.rootLayout = secondFrameLayout;
        this.txtLoadingStatus = twelfthText;
        this.txtShare = thirteenthText;
        this.txtStateHint = fourteenthText;
        this.txtSwitchCar = fifteenthText;
        this.txtSwitchCarText = sixteenthText;
        this.txtTop = seventeenthText;
        // The second plain View argument is kept as divider; the first, third and fourth View
        // arguments are not stored in any field.
        this.divider = secondView;
        this.viewBle = thirdFrameLayout;
    }
    @NonNull
    public final TextView txtCarStatus;
    @NonNull
    public final TextView btnPermission;
    @NonNull
    public final ImageView btnCar;
    @NonNull
    public final TextView txtCarId;
    @NonNull
    public final ControlView controlView;
    @NonNull
    public final ImageView imgFail;
    @NonNull
    public final ImageView imgUserInfo;
    @NonNull
    public final TextView txtHint;
    @NonNull
    public final TextView txtKeyInvalid;
    @NonNull
    public final TextView txtKeyStatus;
    @NonNull
    public final TextView txtLicense;
    @NonNull
    public final LinearLayout linTopText;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final TextView txtLoadingStatus;
    @NonNull
    public final TextView txtShare;
    @NonNull
    public final TextView txtStateHint;
    @NonNull
    public final TextView txtSwitchCar;
    @NonNull
    public final TextView txtSwitchCarText;
    @NonNull
    public final TextView txtTop;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout viewBle;
    /**
     * Wrapper types let each value be null until it is set; executeBindings unboxes them with
     * safeUnbox, so null reads as false or 0.
     */
    protected Boolean mLoading;
    protected Boolean mConnected;
    protected Boolean mPermissionGranted;
    protected Integer mCarState;
    protected String mSwitchCarText;
    protected String mCarStatusText;
    protected String mShareText;
    protected String mStatusText;
    protected String mTopText;
    protected String mAddressText;
    protected String mSubtitleText;
    protected String mHintText;
    protected String mLicenseText;
    protected String mCarId;
    /**
     * Has the same ValueCallback type that PasswordBinding2 takes as its view model and
     * TextDialogBindingImpl accepts as its binding model, so one handler object fits all three
     * bindings.
     */
    protected ValueCallback mActionHandler;
}
