/*
 * Abstract base binding for a header row, keeping the container and logo views plus a view model
 * that a subclass such as ConnectBinding calls when the logo is clicked.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;

public abstract class HeaderBinding extends ViewDataBinding {
    protected ValueCallback viewModel;
    @NonNull
    public final ImageView logo;

    @NonNull
    public final LinearLayout container;

    protected HeaderBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, ImageView logo, TextView logoText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.logo = logo;
    }
}
