/*
 * Declares the abstract binding type for a tab bar layout. Its constructor receives the six tab
 * views but passes only the binding component, root view and field count on to ViewDataBinding.
 */
package com.quariria.fundrive.binding;

import android.view.View;

public abstract class TabBarBinding extends android.databinding.ViewDataBinding {
    protected TabBarBinding(Object _bindingComponent, View _root,
            int _localFieldCount

            , android.widget.RelativeLayout tabCarControl

            , android.widget.RelativeLayout tabCarGarage

            , android.widget.ImageView tabDynamicIcon

            , android.widget.ImageView tabHomeIcon

            , android.widget.RelativeLayout tabMine

            , android.widget.ImageView tabResearchLibraryIcon

    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
