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

/**
 * Base binding for a car list item. The setters are implemented by a subclass, and only some
 * variables have fields here.
 */
public abstract class CarListBinding extends ViewDataBinding {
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
  public final HeadTailTextView nameView;

  @NonNull
  public final HeadTailTextView brandView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final BaseRecyclerView carRecyclerView;

  @NonNull
  public final HeadTailTextView modelView;

  @NonNull
  public final TextView ownerView;

  /**
   * Only some of the views passed in are stored as fields. The rest are accepted only to match the
   * subclass's argument list.
   */
  protected CarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeadTailTextView nameView, HeadTailTextView brandView, ImageView contingency,
      LoadingLayout loadingLayout, LinearLayout contentLayout, BaseRecyclerView carRecyclerView,
      HeadTailTextView modelView, TextView tv, TextView ownerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.brandView = brandView;
    this.loadingLayout = loadingLayout;
    this.contentLayout = contentLayout;
    this.carRecyclerView = carRecyclerView;
    this.modelView = modelView;
    this.ownerView = ownerView;
  }

  public abstract void setPresenter(@Nullable ValueCallback Presenter);

  public abstract void setCar(@Nullable CarEntity Car);

  /**
   * Returns a Boolean wrapper that is null until a subclass assigns mChecked, so callers must
   * check it before unboxing.
   */
  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  public abstract void setName(@Nullable String Name);

  public abstract void setOnline(@Nullable Boolean Online);

  public abstract void setBrand(@Nullable String Brand);

  public abstract void setLocked(@Nullable Boolean Locked);

  public abstract void setModel(@Nullable String Model);

  public abstract void setSelected(@Nullable Boolean Selected);

  public abstract void setColor(@Nullable String Color);

  public abstract void setExpanded(@Nullable Boolean Expanded);

  public abstract void setVin(@Nullable String Vin);

  public abstract void setEditable(@Nullable Boolean Editable);

  public abstract void setPlate(@Nullable String Plate);

  public abstract void setVisible(@Nullable Boolean Visible);

  public abstract void setStatus(@Nullable String Status);

  public abstract void setOwner(@Nullable String Owner);

}
