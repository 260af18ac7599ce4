/*
 * Declares the binding for a car list screen. It exposes seven views as public final fields and
 * holds car values as protected fields for a subclass to fill through the abstract setters. The
 * constructor decides which view each field holds: nameView goes into bleAdjusting, brandView into
 * bleMac, modelView into tbox and ownerView into txtDelete. Check this mapping first when a view
 * shows the wrong value. getWarning is the only method with a body here.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.recycler.BaseRecyclerView;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public abstract class CarListBinding extends ViewDataBinding {
  /**
   * A nullable Boolean, so anything reading it through getWarning must handle null as well as true
   * and false.
   */
  protected Boolean mChecked;

  protected CarEntity mCar;

  protected String mBrand;

  protected ValueCallback mPresenter;

  protected String mVin;

  protected String mStatus;

  protected String mModel;

  protected String mName;

  protected String mPlate;

  @NonNull
  public final HeadTailTextView bleAdjusting;

  @NonNull
  public final HeadTailTextView bleMac;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final LinearLayout lvChangeCarInfo;

  @NonNull
  public final BaseRecyclerView personalRecyclerView;

  @NonNull
  public final HeadTailTextView tbox;

  @NonNull
  public final TextView txtDelete;

  /**
   * The argument order must match what the implementing subclass passes. Swapping two
   * HeadTailTextView arguments would still compile but bind the wrong view.
   */
  protected CarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadTailTextView nameView, HeadTailTextView brandView, ImageView contingency,
      LoadingLayout loadingLayout, LinearLayout contentLayout, BaseRecyclerView carRecyclerView,
      HeadTailTextView modelView, TextView tv, TextView ownerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleAdjusting = nameView;
    this.bleMac = brandView;
    this.loadingLayout = loadingLayout;
    this.lvChangeCarInfo = contentLayout;
    this.personalRecyclerView = carRecyclerView;
    this.tbox = modelView;
    this.txtDelete = ownerView;
  }

  public abstract void setCallback(@Nullable ValueCallback Presenter);

  public abstract void setCar(@Nullable CarEntity Car);

  @Nullable
  public Boolean getWarning() {
    return mChecked;
  }

  public abstract void setBleMac(@Nullable String Name);

  /**
   * Each setter takes a nullable value. The implementing subclass decides which protected field it
   * stores the value in and which view it refreshes, since the parameter names here do not follow
   * the setter names.
   */
  public abstract void setProfileFlag0(@Nullable Boolean Online);

  public abstract void setMarketName(@Nullable String Brand);

  public abstract void setProfileFlag1(@Nullable Boolean Locked);

  public abstract void setCarType(@Nullable String Model);

  public abstract void setProfileFlag2(@Nullable Boolean Selected);

  public abstract void setLicenseNo(@Nullable String Color);

  public abstract void setProfileFlag3(@Nullable Boolean Expanded);

  public abstract void setPurchaseDate(@Nullable String Vin);

  public abstract void setStartDateVisible(@Nullable Boolean Editable);

  public abstract void setTboxSn(@Nullable String Plate);

  public abstract void setWarning(@Nullable Boolean Visible);

  public abstract void setVenNo(@Nullable String Status);

  public abstract void setVin(@Nullable String Owner);

}
