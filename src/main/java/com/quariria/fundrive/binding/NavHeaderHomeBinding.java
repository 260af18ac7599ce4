/*
 * Binding for the home navigation header: fourteen views (head image, name, edit area, menu
 * entries, update row, update image and version text) are found by id and handed to the menu
 * binding base. The LinearLayout root is kept here. executeBindings only clears the dirty flags
 * that invalidateAll sets, and setVariable accepts the car-entity and click-handler ids.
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
import com.quariria.fundrive.clickhandlers.RegisterCarClickHandler;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.widget.CircleImageView;

public class NavHeaderHomeBinding extends AbstractMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each id fixes the slot mapBindings fills, 1–14 out of 15, with 0 for the root; the
     * constructor casts by those slot numbers, so changing a number here means changing the
     * matching cast.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.head_view, 1);
        viewIds.put(R.id.nameTv, 2);
        viewIds.put(R.id.edit_layout, 3);
        viewIds.put(R.id.menu_share, 4);
        viewIds.put(R.id.menu_receive, 5);
        viewIds.put(R.id.menu_add_car, 6);
        viewIds.put(R.id.menu_feedback, 7);
        viewIds.put(R.id.menu_update, 8);
        viewIds.put(R.id.img_update, 9);
        viewIds.put(R.id.txt_version, 10);
        viewIds.put(R.id.menu_protocol, 11);
        viewIds.put(R.id.menu_about_us, 12);
        viewIds.put(R.id.menu_setting, 13);
        viewIds.put(R.id.menu_share_log, 14);
    }

    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    public NavHeaderHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIds));
    }

    private NavHeaderHomeBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // The casts feed the slots to the base constructor in its parameter order, starting with
        // 3, 1 and 9 and ending with 8 as a LinearLayout, then 2 and 10; each cast must match the
        // view type at that slot.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (CircleImageView) bindings[1]
                , (ImageView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                , (TextView) bindings[13]
                , (TextView) bindings[4]
                , (TextView) bindings[14]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[10]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x4 and queues the first binding pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true for ids 24 and 30 and false for any other id, telling the caller whether this
     * layout has the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setCarEntity((CarEntity) variable);
        } else if (30 == variableId) {
            setVehicleInfo((RegisterCarClickHandler) variable);
        } else {
            variableSet = false;
        }


        return variableSet;
    }

    /**
     * True from invalidateAll until executeBindings zeroes the flags.
     */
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
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    public void setVehicleInfo(@Nullable RegisterCarClickHandler vehicleInfo) {
    }

    public void setCarEntity(@Nullable CarEntity carEntity) {
    }

}
