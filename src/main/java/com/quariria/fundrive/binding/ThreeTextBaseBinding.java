/*
 * Abstract base holding label, value, mobile and SMS code strings with getters, plus three text
 * views. The constructor stores titleText in txtProtocal, valueText in txtRegisterNext and
 * hintText in txtSendSms.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class ThreeTextBaseBinding extends ViewDataBinding {

  protected String label;
  protected String value;
  /** The mobile number and the SMS code, both bound two-way to their inputs. */
  protected String mobile;
  protected String smsCode;

  @NonNull
  public final TextView txtProtocal;
  @NonNull
  public final TextView txtRegisterNext;
  @NonNull
  public final TextView txtSendSms;

  protected ThreeTextBaseBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleText, TextView valueText, TextView hintText) {
    super(bindingComponent, root, localFieldCount);
    this.txtProtocal = titleText;
    this.txtRegisterNext = valueText;
    this.txtSendSms = hintText;
  }

  /**
   * value and smsCode have getters, but no setter for either is declared here.
   */
  @Nullable
  public String getValue() {
    return value;
  }

  @Nullable
  public String getLabel() {
    return label;
  }

  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getMobile() {
    return mobile;
  }

  public abstract void setMobile(@Nullable String mobile);

  @Nullable
  public String getSmsCode() {
    return smsCode;
  }
}
