/*
 * Abstract binding base for a layout of twelve ImageViews whose state is described by thirteen
 * nullable Boolean toggles. It stores the twelve icon views passed in, declares the toggle fields
 * protected so subclasses can read them, and leaves every setToggle setter abstract, so each
 * concrete binding decides how a toggle value is stored and flagged.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageSwitchBinding extends ViewDataBinding {

    /**
     * Toggles are Boolean objects, so each can be null, true or false; this class never assigns
     * them, so they stay null until a subclass does, and a subclass that unboxes one must handle
     * null first.
     */
    @Nullable
    protected Boolean mToggle7;
    @Nullable
    protected Boolean mToggle8;
    @Nullable
    protected Boolean mToggle9;
    @Nullable
    protected Boolean mToggle10;
    @Nullable
    protected Boolean mToggle11;
    @Nullable
    protected Boolean mToggle12;
    @Nullable
    protected Boolean mToggle13;
    @NonNull
    public final ImageView mIconOne;
    @NonNull
    public final ImageView mIconTwo;
    @NonNull
    public final ImageView mIconThree;
    @NonNull
    public final ImageView mIconFour;
    @NonNull
    public final ImageView mIconFive;
    @NonNull
    public final ImageView mIconSix;
    @NonNull
    public final ImageView mIconSeven;
    @NonNull
    public final ImageView mIconEight;
    @NonNull
    public final ImageView mIconNine;
    @NonNull
    public final ImageView mIconTen;
    @NonNull
    public final ImageView mIconEleven;
    @NonNull
    public final ImageView mIconTwelve;
    /**
     * mToggle1 to mToggle6 are declared after the icons and mToggle7 to mToggle13 before them;
     * field order has no effect on behaviour.
     */
    @Nullable
    protected Boolean mToggle1;
    @Nullable
    protected Boolean mToggle2;
    @Nullable
    protected Boolean mToggle3;
    @Nullable
    protected Boolean mToggle4;
    @Nullable
    protected Boolean mToggle5;
    @Nullable
    protected Boolean mToggle6;

    // extraIcon is accepted but not kept in a field
    protected
    ImageSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView extraIcon, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive, ImageView iconSix, ImageView iconSeven, ImageView iconEight, ImageView iconNine, ImageView iconTen, ImageView iconEleven, ImageView iconTwelve) {
        // Icons are stored in the order given, iconOne into mIconOne through iconTwelve into
        // mIconTwelve.
        super(_bindingComponent, _root, _localFieldCount);
        this.mIconOne = iconOne;
        this.mIconTwo = iconTwo;
        this.mIconThree = iconThree;
        this.mIconFour = iconFour;
        this.mIconFive = iconFive;
        this.mIconSix = iconSix;
        this.mIconSeven = iconSeven;
        this.mIconEight = iconEight;
        this.mIconNine = iconNine;
        this.mIconTen = iconTen;
        this.mIconEleven = iconEleven;
        this.mIconTwelve = iconTwelve;
    }

    /**
     * A concrete subclass must implement all thirteen setters to be instantiable.
     */
    public abstract void setToggle1(@Nullable Boolean Toggle1);

    public abstract void setToggle2(@Nullable Boolean Toggle2);

    public abstract void setToggle3(@Nullable Boolean Toggle3);

    public abstract void setToggle4(@Nullable Boolean Toggle4);

    public abstract void setToggle5(@Nullable Boolean Toggle5);

    public abstract void setToggle6(@Nullable Boolean Toggle6);

    public abstract void setToggle7(@Nullable Boolean Toggle7);

    public abstract void setToggle8(@Nullable Boolean Toggle8);
    public abstract void setToggle9(@Nullable Boolean Toggle9);
    public abstract void setToggle10(@Nullable Boolean Toggle10);

    public abstract void setToggle11(@Nullable Boolean Toggle11);

    public abstract void setToggle12(@Nullable Boolean Toggle12);

    public abstract void setToggle13(@Nullable Boolean Toggle13);
}
