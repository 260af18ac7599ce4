/*
 * Binding for a dialog layout with a loading image and a captcha-change text over a FrameLayout
 * root. The public constructor maps the layout's views into a three-slot array and the private one
 * casts them into place. invalidateAll sets the dirty-flag word and requests a rebind, and
 * executeBindings clears it without writing to any view.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;

public class DialogCmdFailedBinding extends AbstractCaptchaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * viewIds puts the loading image in slot 1 and the captcha-change text in slot 2; slot 0 is
     * the root.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.img_loading, 1);
        viewIds.put(R.id.txt_change_captcha, 2);
    }

    private long dirtyFlags = -1;
    @NonNull
    private final FrameLayout rootLayout;

    public DialogCmdFailedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns one entry per slot, three here, which the private
        // constructor casts to view types by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private DialogCmdFailedBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true only for id 30, which goes to setListener; any other id returns false so the
     * caller knows this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setListener((ValueCallback) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    public void setListener(@Nullable ValueCallback listener) {
    }

}
