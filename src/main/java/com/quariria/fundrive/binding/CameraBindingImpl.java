/*
 * Binds the camera layout, which has no bound variables, to its views. The public constructor has
 * mapBindings fill a twelve-slot array from the root and the id table, and the private constructor
 * casts those slots into the CameraBinding fields. invalidateAll, hasPendingBindings and
 * executeBindings share one dirty-flag word, which only records whether a rebind is pending.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.customcamera.AutoFitTextureView;

public class CameraBindingImpl extends CameraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.texture, 1);
        sViewsWithIds.put(R.id.id_shadow_bottom, 2);
        sViewsWithIds.put(R.id.view_left_bottom_vehicle, 3);
        sViewsWithIds.put(R.id.view_left_bottom_horizon, 4);
        sViewsWithIds.put(R.id.view_right_bottom_hor, 5);
        sViewsWithIds.put(R.id.view_right_bottom_vehicle, 6);
        sViewsWithIds.put(R.id.id_toast, 7);
        sViewsWithIds.put(R.id.img_exit, 8);
        sViewsWithIds.put(R.id.take_photo_button, 9);
        sViewsWithIds.put(R.id.save_button, 10);
        sViewsWithIds.put(R.id.btn_flash_lamp, 11);
    }
    /**
     * Nonzero means a rebind is pending. The constructor's invalidateAll replaces the initial
     * all-ones value with 0x1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public CameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // This layout has no bound variables; only the dirty flags are cleared
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private CameraBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The casts follow the slots in sViewsWithIds. For example, R.id.save_button maps to 10,
        // so bindings[10] is the sixth view argument; bindings[0] is the RelativeLayout root.
        super(bindingComponent, root, 0
                , (ImageView) bindings[11]
                , (View) bindings[2]
                , (TextView) bindings[7]
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[10]
                , (ImageView) bindings[9]
                , (AutoFitTextureView) bindings[1]
                , (View) bindings[4]
                , (View) bindings[3]
                , (View) bindings[5]
                , (View) bindings[6]
        );
        // Clears the layout tag on this view once mapBindings has read it. setRootTag then stores
        // this binding on the root, and invalidateAll runs last so the first rebind sees every
        // view wired.
        this.cropView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
