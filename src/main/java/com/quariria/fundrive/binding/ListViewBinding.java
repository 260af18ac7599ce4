/*
 * Abstract binding base for a layout holding a ListView and a TextView named emptyText. The
 * constructor stores both as public final fields, and no bound variables are declared.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public abstract class ListViewBinding extends ViewDataBinding {
    @NonNull
    public final ListView listView;
    @NonNull
    public final TextView emptyText;
    protected ListViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ListView ListView
            , TextView EmptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = ListView;
        this.emptyText = EmptyText;
    }
}
