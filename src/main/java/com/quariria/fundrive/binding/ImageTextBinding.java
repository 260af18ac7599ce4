/*
 * Abstract binding base that exposes one ImageView and two TextViews, left and right, to
 * subclasses; it only stores the views it is given.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ImageTextBinding extends ViewDataBinding {

    @NonNull
    public final ImageView mIcon;
    @NonNull
    public final TextView mLeftText;
    @NonNull
    public final TextView mRightText;

    /**
     * textLeft becomes mLeftText and textRight becomes mRightText.
     */
    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView textLeft, TextView textRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon = icon;
        this.mLeftText = textLeft;
        this.mRightText = textRight;
    }

}
