/*
 * Binds a car info card whose owner row opens car registration when tapped. The constructor maps
 * five views, clears their tags and calls invalidateAll, so the first executeBindings attaches the
 * click listener to the owner row. A tap goes through a PositionClickListener to onPositionClick,
 * which reads the presenter at that moment and calls openRegisterCar. setPresenter only records
 * the new value and requests a rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.fundrive.clickhandlers.RegisterCarClickHandler;

public class CarInfoBinding extends CarInfoBaseBinding implements PositionClickListener.PositionClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    // 1: presenter, 2: full rebind
    private long dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout ownerLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    public CarInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // There are five slots: 0 is the root, 1 the owner row, and 2 to 4 the image and the two
        // text views listed in viewIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewIds));
    }

    private CarInfoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 4 goes to the license parameter and slot 3 to the owner parameter, which matches
        // the ids put into viewIds.
        super(bindingComponent, view, 0, (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ownerLayout = (LinearLayout) bindings[1];
        this.ownerLayout.setTag(null);
        setRootTag(view);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 30 is accepted, and any other id returns false and stores nothing.
        if (30 == variableId) {
            setPresenter((RegisterCarClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind (bit 2) does any work. A presenter change (bit 1) leaves the views as
        // they are, because the listener looks up the presenter on each tap.
        if ((dirtyFlags & 2) != 0) {
            ownerLayout.setOnClickListener(clickListener);
        }
    }

    static {
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.img_car, 2);
        viewIds.put(R.id.txt_owner, 3);
        viewIds.put(R.id.txt_car_license, 4);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        RegisterCarClickHandler presenter = this.presenter;
        // With a null presenter the tap does nothing.
        if (presenter != null) {
            presenter.openRegisterCar();
        }
    }

    public void setPresenter(@Nullable RegisterCarClickHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
}
