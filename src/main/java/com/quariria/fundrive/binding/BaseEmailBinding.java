/*
 * Abstract binding base for a layout of five EmailTextView items: address list, camera, identify
 * code, location and store. It exposes the views as public fields and keeps text and callback
 * fields for subclasses, which must implement the five status setters and setClickCallback.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.EmailTextView;

public abstract class BaseEmailBinding extends ViewDataBinding {

    @NonNull
    public final EmailTextView addressListItem;
    @NonNull
    public final EmailTextView cameraItem;
    @NonNull
    public final EmailTextView identifyCodeItem;
    @NonNull
    public final EmailTextView locationItem;
    @NonNull
    public final EmailTextView storeItem;

    protected String fifthText;
    protected ValueCallback viewModel;
    protected String firstText;
    protected String secondText;
    protected String thirdText;
    protected String fourthText;

    public abstract void setStoreStatus(@Nullable String value);

    public abstract void setClickCallback(@Nullable ValueCallback viewModel);

    public abstract void setAddressListStatus(@Nullable String value);

    public abstract void setCameraStatus(@Nullable String value);

    public abstract void setLocationStatus(@Nullable String value);

    public abstract void setIdentifyCodeStatus(@Nullable String value);

    /**
     * Views are assigned by position: the first goes to addressListItem, then camera, identify
     * code, location and store, so callers must pass them in that order.
     */
    protected BaseEmailBinding(Object bindingComponent, View root, int localFieldCount, EmailTextView firstEmail, EmailTextView secondEmail, EmailTextView thirdEmail, EmailTextView fourthEmail, EmailTextView fifthEmail) {

        super(bindingComponent, root, localFieldCount);
        this.addressListItem = firstEmail;
        this.cameraItem = secondEmail;
        this.identifyCodeItem = thirdEmail;
        this.locationItem = fourthEmail;
        this.storeItem = fifthEmail;
    }
}
