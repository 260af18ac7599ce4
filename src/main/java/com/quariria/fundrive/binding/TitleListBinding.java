/*
 * Abstract binding base for a layout with an ExpandableListView and a TitleBarView, both stored as
 * public final fields. A protected title string is kept for a subclass to bind.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;

import com.quariria.fundrive.base.widget.TitleBarView;

public abstract class TitleListBinding extends ViewDataBinding {
    @NonNull
    public final ExpandableListView expandableList;
    @NonNull
    public final TitleBarView titleBar;
    // variables
    protected String title;
    protected TitleListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ExpandableListView ExpandableList
            , TitleBarView TitleBar
    ) {
        // Must run before the final fields are set; it passes the local field count through
        // unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableList = ExpandableList;
        this.titleBar = TitleBar;
    }
}
