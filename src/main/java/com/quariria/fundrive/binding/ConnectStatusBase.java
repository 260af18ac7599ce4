package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base binding for the car activation screen: the four step icons (network, bluetooth, phone in
 * car, power), the activate button with its loading icon and the pairing-code panel.
 */
public abstract class ConnectStatusBase extends ViewDataBinding {
    @NonNull
    public final ImageView imgLoading;
    @NonNull
    public final ImageView imgPower;
    @NonNull
    public final ImageView imgBle;
    @NonNull
    public final ImageView imgNetwork;
    @NonNull
    public final ImageView imgPhone;
    @NonNull
    public final RelativeLayout rlayoutActive;
    @NonNull
    public final TextView tvActive;
    @NonNull
    public final TextView txtAlreadyConnectBle;
    @NonNull
    public final TextView bleNameView;

    protected Boolean panelVisible;
    protected Boolean startedVisible;
    protected String carName;
    protected String startHint;
    protected String networkValue;
    protected String bleName;

    protected ConnectStatusBase(Object bindingComponent, View root, int localFieldCount,
            ImageView imgLoading, ImageView imgPower, ImageView imgBle, ImageView imgNetwork, ImageView imgPhone,
            RelativeLayout rlayoutActive, TextView tvActive, TextView txtAlreadyConnectBle, TextView bleNameView) {
        super(bindingComponent, root, localFieldCount);
        this.imgLoading = imgLoading;
        this.imgPower = imgPower;
        this.imgBle = imgBle;
        this.imgNetwork = imgNetwork;
        this.imgPhone = imgPhone;
        this.rlayoutActive = rlayoutActive;
        this.tvActive = tvActive;
        this.txtAlreadyConnectBle = txtAlreadyConnectBle;
        this.bleNameView = bleNameView;
    }

    /** Shows or hides the pairing-code panel. */
    public abstract void setShowPairCode(@Nullable Boolean showPairCode);

    public abstract void setPairCode(@Nullable String pairCode);

    /** The text of the activate button. */
    public abstract void setActiveText(@Nullable String activeText);

    /** Shows the loading icon of the activate button while activation runs. */
    public abstract void setActiving(@Nullable Boolean activing);
}
