/*
 * Binds a three-view header layout whose only behavior is a click on logo. The click goes through
 * a PositionClickListener back to onPositionClick, which reports R.id.img_connect to the current
 * view model. Only the view model is stored; the text, label and enabled setters accept a value
 * and keep nothing.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class ConnectBinding extends HeaderBinding implements PositionClickListener.PositionClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Built once in the constructor, with this binding as the callback and 1 as the position
     * argument.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.txt_logo, 2);
    }

    public ConnectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Ids 118, 122 and 48 are reported as handled even though their setters store nothing. A value
     * of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setViewModel((ValueCallback) variable);
        } else if (118 == variableId) {
            setText((String) variable);
        } else if (122 == variableId) {
            setLabel((String) variable);
        } else if (48 == variableId) {
            setEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@Nullable String text) {
    }

    public void setEnabled(@Nullable Boolean enabled) {
    }

    public void setLabel(@Nullable String label) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Bit 16 is the only bit executeBindings tests, so only a pass after this call attaches the
     * click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * The listener must exist before invalidateAll so the first pass has something to attach. Slot
     * 2 comes from sViewsWithIds.
     */
    private ConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
        this.container.setTag(null);
        this.logo.setTag(null);
        setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Marks bit 1, which executeBindings ignores. No rebind work is needed because onPositionClick
     * reads viewModel at click time, so a new model applies to the next click.
     */
    public void setViewModel(@Nullable ValueCallback viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 16) != 0) {
            this.logo.setOnClickListener(this.clickListener);
        }
    }

    /**
     * position and view are ignored; with no view model set, the click does nothing.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        boolean viewModelJavaLangObjectNull = false;
        ValueCallback viewModel = this.viewModel;
        if (viewModel != null) {
            viewModelJavaLangObjectNull = true;
        }
        if (viewModelJavaLangObjectNull) {
            viewModel.onValue(R.id.img_connect);
        }
    }
}
