/*
 * Abstract binding base for a car card layout. It keeps the card's three bound variables: a
 * highlight flag, a trash-button flag and the car entity. It also holds public references to the
 * container and three text views, and a subclass supplies the setters that store each variable and
 * schedule a rebind.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.datasource.network.entity.CarEntity;

public abstract class CarCardBinding extends ViewDataBinding {
    // variables
    protected Boolean highlighted;
    protected Boolean trashVisible;
    protected CarEntity car;
    // views
    @NonNull
    public final FrameLayout cardContainer;
    @NonNull
    public final TextView vinText;
    @NonNull
    public final TextView licenseNoText;
    @NonNull
    public final TextView ownerText;

    /**
     * The three text views arrive in VIN, licence-number, owner order and are stored under those
     * fields. The binding component, root view and local field count go to ViewDataBinding
     * unchanged.
     */
    protected CarCardBinding(Object bindingComponent, View view, int localFieldCount,
                             FrameLayout cardContainer, ImageView imgCar, TextView textView7, TextView textView9, TextView textView10) {
        super(bindingComponent, view, localFieldCount);
        this.cardContainer = cardContainer;
        this.vinText = textView7;
        this.licenseNoText = textView9;
        this.ownerText = textView10;
    }

    public abstract void setHighlighted(@Nullable Boolean highlighted);
    public abstract void setTrashVisible(@Nullable Boolean trashVisible);
    public abstract void setCar(@Nullable CarEntity car);
}
