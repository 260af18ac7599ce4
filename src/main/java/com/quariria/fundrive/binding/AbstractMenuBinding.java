/*
 * Holds final references to the views of the side-menu layout, so host code reaches them without
 * looking each one up by id. A concrete subclass passes the views in and implements the binding's
 * abstract methods. Every reference is set once in the constructor and cannot be reassigned
 * afterwards.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.library.widget.CircleImageView;

/**
 * Base binding for the side menu of the home drawer: the user's head image and name, the profile
 * entry, the menu rows and the version row with its new-version mark. The host sets the click
 * listeners on the rows itself.
 */
public abstract class AbstractMenuBinding extends ViewDataBinding {
    @NonNull
    public final TextView editLayout;
    @NonNull
    public final CircleImageView imgHead;
    @NonNull
    public final ImageView imgNewVersion;
    @NonNull
    public final TextView menuAboutUs;
    @NonNull
    public final TextView menuAddCar;
    @NonNull
    public final TextView menuFeedback;
    @NonNull
    public final TextView menuProtocol;
    @NonNull
    public final TextView menuReceive;
    @NonNull
    public final TextView menuSetting;
    @NonNull
    public final TextView menuShare;
    @NonNull
    public final TextView menuShareLog;
    @NonNull
    public final LinearLayout menuUpdate;
    @NonNull
    public final TextView txtUserName;
    @NonNull
    public final TextView txtVersion;

    protected AbstractMenuBinding(Object bindingComponent, View root, int localFieldCount,
            TextView editLayout, CircleImageView imgHead, ImageView imgNewVersion, TextView menuAboutUs,
            TextView menuAddCar, TextView menuFeedback, TextView menuProtocol, TextView menuReceive,
            TextView menuSetting, TextView menuShare, TextView menuShareLog, LinearLayout menuUpdate,
            TextView txtUserName, TextView txtVersion) {
        // bindingComponent, root and localFieldCount go straight to ViewDataBinding. The fourteen
        // view parameters are stored in declaration order, so a subclass must pass them in exactly
        // that order; because most of them are TextViews, the compiler cannot catch two being
        // swapped.
        super(bindingComponent, root, localFieldCount);
        this.editLayout = editLayout;
        this.imgHead = imgHead;
        this.imgNewVersion = imgNewVersion;
        this.menuAboutUs = menuAboutUs;
        this.menuAddCar = menuAddCar;
        this.menuFeedback = menuFeedback;
        this.menuProtocol = menuProtocol;
        this.menuReceive = menuReceive;
        this.menuSetting = menuSetting;
        this.menuShare = menuShare;
        this.menuShareLog = menuShareLog;
        this.menuUpdate = menuUpdate;
        this.txtUserName = txtUserName;
        this.txtVersion = txtVersion;
    }
}
