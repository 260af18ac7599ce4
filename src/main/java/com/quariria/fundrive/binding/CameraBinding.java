/*
 * Holds final references to views of a camera screen so callers reach them without looking them up
 * by id. A subclass supplies the view instances. The constructor hands the binding component, root
 * view and local field count to ViewDataBinding, then assigns the views it keeps to public final
 * fields, each set exactly once during construction.
 */
package com.quariria.fundrive.binding;

import android.view.View;

public abstract class CameraBinding extends android.databinding.ViewDataBinding {
    protected CameraBinding(Object _bindingComponent, View _root,
            int _localFieldCount

            , @android.support.annotation.NonNull android.widget.ImageView backButton

            , @android.support.annotation.NonNull android.view.View bottomOverlay

            , @android.support.annotation.NonNull android.widget.TextView cameraText

            , @android.support.annotation.NonNull android.widget.ImageView close

            , @android.support.annotation.NonNull android.widget.RelativeLayout cropView

            , @android.support.annotation.NonNull android.widget.ImageView flash

            , @android.support.annotation.NonNull android.widget.ImageView switcher

            , @android.support.annotation.NonNull com.quariria.fundrive.base.customcamera.AutoFitTextureView topOverlay

            , @android.support.annotation.NonNull android.view.View view2

            , @android.support.annotation.NonNull android.view.View view5

            , @android.support.annotation.NonNull android.view.View view8

            , @android.support.annotation.NonNull android.view.View view9

    ) {
        // The superclass constructor must run first, as Java requires, and it records the root
        // view and how many observable local fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // Views are assigned by parameter position, so a subclass must pass them in the declared
        // order. Swapping two ImageView arguments such as flash and switcher would still compile
        // but wire the wrong views.
        this.backButton = backButton;
        this.bottomOverlay = bottomOverlay;
        this.cameraText = cameraText;
        this.cropView = cropView;
        this.flash = flash;
        this.switcher = switcher;
        this.view2 = view2;
        this.view5 = view5;
        this.view8 = view8;
        this.view9 = view9;
    }
    /**
     * The NonNull annotations state that each stored view must be present, but the constructor
     * performs no null check of its own.
     */
    @android.support.annotation.NonNull
    public final android.widget.ImageView backButton;
    @android.support.annotation.NonNull
    public final android.view.View bottomOverlay;
    @android.support.annotation.NonNull
    public final android.widget.TextView cameraText;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout cropView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView flash;
    @android.support.annotation.NonNull
    public final android.widget.ImageView switcher;
    @android.support.annotation.NonNull
    public final android.view.View view2;
    @android.support.annotation.NonNull
    public final android.view.View view5;
    @android.support.annotation.NonNull
    public final android.view.View view8;
    @android.support.annotation.NonNull
    public final android.view.View view9;

}
