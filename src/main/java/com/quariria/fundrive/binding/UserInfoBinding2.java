/*
 * Declares the binding for a user info screen. The constructor stores eight views as public final
 * fields, and six string fields are left for subclasses to fill through the abstract setters.
 * Parameters map onto named fields in order: firstView becomes birthday, secondView becomes idCard
 * and titleView becomes txtExitLogin. This mapping is where to look when a view shows the wrong
 * value.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.base.widget.EmailTextView;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.base.widget.UpAndDownTextView;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public abstract class UserInfoBinding2 extends ViewDataBinding {
  @NonNull
  public final HeadTailTextView birthday;

  @NonNull
  public final EmailTextView email;

  @NonNull
  public final HeadTailTextView idCard;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final UpAndDownTextView mobile;

  @NonNull
  public final HeadTailTextView name;

  @NonNull
  public final HeadTailTextView sex;

  @NonNull
  public final TextView txtExitLogin;

  /**
   * Six nullable strings, one per abstract setter from setTitle to setFifth; nothing in this class
   * reads them.
   */
  protected String mTitle;

  protected String mFirst;

  protected String mSecond;

  protected String mThird;

  protected String mFourth;

  protected String mFifth;

  /**
   * The argument order must match what the implementing subclass passes. The four HeadTailTextView
   * parameters share a type, so swapping two of them would compile and bind the wrong view.
   */
  protected UserInfoBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      HeadTailTextView firstView, EmailTextView emailView, HeadTailTextView secondView,
      LoadingLayout loadingLayout, UpAndDownTextView upDownView, HeadTailTextView thirdView,
      HeadTailTextView fourthView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthday = firstView;
    this.email = emailView;
    this.idCard = secondView;
    this.loadingLayout = loadingLayout;
    this.mobile = upDownView;
    this.name = thirdView;
    this.sex = fourthView;
    this.txtExitLogin = titleView;
  }

  /**
   * Each setter takes a nullable value; the implementing subclass decides how it reaches the views
   * above.
   */
  public abstract void setTitle(@Nullable String Title);

  public abstract void setFirst(@Nullable String First);

  public abstract void setSecond(@Nullable String Second);

  public abstract void setThird(@Nullable String Third);

  public abstract void setFourth(@Nullable String Fourth);

  public abstract void setFifth(@Nullable String Fifth);

}
