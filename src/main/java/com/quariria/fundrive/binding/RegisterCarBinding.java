/*
 * Abstract binding base for a form built from many inputs, rows, labels, two UpAndDownTextViews
 * and a recycler. The constructor stores the views it receives, takes licenseInput from the
 * license UpAndDownTextView, and keeps the root as clickView. Subclasses implement the abstract
 * setters, and the getters return protected String and Boolean fields that nothing in this class
 * assigns.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;
import com.quariria.library.recycler.BaseRecyclerView;

public abstract class RegisterCarBinding extends ViewDataBinding {
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final Button buttonAdd;
    @NonNull
    public final HeadTailTextView headTailTextView;
    @NonNull
    public final EditText editMac;
    @NonNull
    public final TextView txtMacLabel;

    protected RegisterCarBinding(Object bindingComponent, View root, int localFieldCount
            , TitleBarView titleBar
            , Button submitButton
            , HeadTailTextView headTailText
            , EditText firstInput
            , EditText secondInput
            , EditText thirdInput
            , TitleBarView secondTitleBar
            , EditText fourthInput
            , FrameLayout firstContainer
            , FrameLayout secondContainer
            , FrameLayout thirdContainer
            , UpAndDownTextView firstUpDown
            , UpAndDownTextView secondUpDown
            , EditText fifthInput
            , ImageView icon
            , ImageView locate
            , ImageView prisematic
            , LinearLayout firstRow
            , LinearLayout secondRow
            , View vInfo
            , LinearLayout thirdRow
            , LinearLayout fourthRow
            , BaseRecyclerView recyclerView
            , NestedScrollView scrollView
            , TextView fifthLabel
            , TextView firstLabel
            , TextView secondLabel
            , TextView thirdLabel
            , TextView fourthLabel
            , TextView locateText
            , TextView prematicText
            , TextView stateText
            , TextView sixthLabel
    ) {
        // Arguments are matched by position, and parameter names often differ from field names:
        // firstInput becomes editMac, secondUpDown becomes licenseView, locateText becomes
        // scanSnText and stateText becomes txtVenLabel. A subclass must pass its views in exactly
        // this order.
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.buttonAdd = submitButton;
        this.headTailTextView = headTailText;
        this.editMac = firstInput;
        this.editRealName = secondInput;
        this.editSn = thirdInput;
        this.modifyTitleBar = secondTitleBar;
        this.editVin = fourthInput;
        this.scanMacLayout = firstContainer;
        this.otherScanMacLayout = secondContainer;
        this.takePictureLayout = thirdContainer;
        this.carTypeText = firstUpDown;
        this.licenseView = secondUpDown;
        this.editVen = fifthInput;
        this.imgLicensePhoto = icon;
        this.drivingImageLayout = firstRow;
        this.macLayout = secondRow;
        this.snLayout = thirdRow;
        this.snExtraLayout = fourthRow;
        this.controlRecycler = recyclerView;
        this.txtMacLabel = firstLabel;
        this.txtRealNameLabel = secondLabel;
        this.scanBleText = thirdLabel;
        this.txtScanNotice = fourthLabel;
        this.scanSnText = locateText;
        this.txtVenLabel = stateText;
        this.txtVinLabel = sixthLabel;
        // getDownView is called once here, so licenseInput stays the view it returned at
        // construction.
        this.licenseInput = secondUpDown.getDownView();
        // clickView is the same object as root.
        this.clickView = root;
    }

    /**
     * The getters below read these strings under different names, so a subclass setter has to
     * write the field its matching getter reads.
     */
    protected String plateText;
    protected String nameText;
    protected String modelValue;
    protected String vinValue;
    protected String colorValue;
    protected String modelUpValue;
    /**
     * Inside the constructor the parameter headTailText shadows this String field, and there it
     * names the HeadTailTextView stored in headTailTextView.
     */
    protected String headTailText;
    protected String ownerValue;
    protected String brandValue;

    /** The car type (the lower text of carTypeText). */
    @Nullable
    public String getCarType() {
        return modelValue;
    }

    /** The license number (the lower text of licenseView). */
    @Nullable
    public String getLicense() {
        return colorValue;
    }

    /**
     * This getter reads vinValue. The other getters are also cross-named: getVen reads nameText,
     * getVin reads plateText and getRealName reads ownerValue.
     */
    @Nullable
    public String getMac() {
        return vinValue;
    }

    @Nullable
    public String getRealName() {
        return ownerValue;
    }

    @Nullable
    public String getVen() {
        return nameText;
    }

    @Nullable
    public String getVin() {
        return plateText;
    }

    /** The T-Box SN typed or scanned into editSn (setSn). */
    @Nullable
    public String getOwnerNo() {
        return brandValue;
    }

    /**
     * These are boxed so they can stay null before any setter runs.
     */
    protected Boolean drivingImageVisible;
    protected Boolean macVisible;
    protected Boolean snVisible;

    /**
     * The value given to setLicenseEnabled. In the modify form (false) the license changes only
     * through the license screen, and a changed license enables saving.
     */
    public boolean isLicenseLocked() {
        // safeUnbox maps a null snVisible to false, so this returns false until snVisible is
        // assigned.
        return safeUnbox(snVisible);
    }
    @NonNull
    public final TitleBarView modifyTitleBar;
    @NonNull
    public final TextView txtRealNameLabel;
    /**
     * Callback passed to setClickHandler. It may be null.
     */
    protected ValueCallback listener;
    @NonNull
    public final View licenseInput;
    /** The screen's root; the host listens for clicks on it. */
    @NonNull
    public final View clickView;
    @NonNull
    public final BaseRecyclerView controlRecycler;
    @NonNull
    public final EditText editRealName;
    @NonNull
    public final LinearLayout snLayout;
    @NonNull
    public final UpAndDownTextView licenseView;
    @NonNull
    public final FrameLayout scanMacLayout;
    @NonNull
    public final UpAndDownTextView carTypeText;
    @NonNull
    public final TextView scanBleText;
    @NonNull
    public final EditText editVin;
    @NonNull
    public final TextView scanSnText;
    @NonNull
    public final FrameLayout takePictureLayout;
    @NonNull
    public final TextView txtVenLabel;
    @NonNull
    public final LinearLayout macLayout;
    @NonNull
    public final EditText editVen;
    @NonNull
    public final ImageView imgLicensePhoto;
    @NonNull
    public final LinearLayout snExtraLayout;
    @NonNull
    public final TextView txtScanNotice;
    @NonNull
    public final LinearLayout drivingImageLayout;
    @NonNull
    public final EditText editSn;
    @NonNull
    public final FrameLayout otherScanMacLayout;
    @NonNull
    public final TextView txtVinLabel;

    /**
     * This class fixes only the signatures, which all take nullable values, and a subclass
     * supplies the bodies.
     */
    abstract public void setClickHandler(@Nullable ValueCallback listener);

    abstract public void setCarType(@Nullable String carType);

    /** The upper text of carTypeText. */
    abstract public void setTitleText(@Nullable String titleText);

    abstract public void setLicenseNo(@Nullable String licenseNo);

    /** Shows the driving-license photo once one is taken. */
    abstract public void setPhotoSelected(@Nullable Boolean photoSelected);

    abstract public void setMacAddress(@Nullable String mac);

    /** True for the register form (its title bar, photo, SN rows and add button), false for the modify form. */
    abstract public void setLicenseEnabled(@Nullable Boolean licenseEnabled);

    abstract public void setRealName(@Nullable String realName);

    abstract public void setSn(@Nullable String sn);

    abstract public void setVenNo(@Nullable String venNo);

    abstract public void setVinNo(@Nullable String vinNo);

    /** Shows the MAC row for cars whose VIN can be read over bluetooth. */
    abstract public void setSupportReadVin(@Nullable Boolean supportReadVin);

    abstract public void setControlsVisible(@Nullable Boolean controlsVisible);
}
