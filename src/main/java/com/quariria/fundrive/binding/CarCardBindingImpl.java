/*
 * Concrete car-card binding. Each setter stores its value, sets one bit in dirtyFlags under the
 * instance lock and requests a rebind. executeBindings later takes and clears those bits in one
 * step and updates only the views whose inputs changed. The highlight flag picks blue or black
 * drawables for the container and background image, the trash flag shows or hides the trash
 * button, and the car supplies VIN, licence number and an owner label from mine_car or others_car.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.common.ViewHelper;
import com.quariria.fundrive.datasource.network.entity.CarEntity;

public class CarCardBindingImpl extends CarCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The car image view is looked up by resource id into slot 6 of the seven-slot array built
        // by mapBindings; slots 0 to 5 come from tagged views.
        sViewsWithIds.put(R.id.img_car, 6);
    }

    @NonNull
    private final ImageView cardBackground;
    @NonNull
    private final ImageView trashButton;
    /**
     * Bit set of pending changes: 0x1 highlighted, 0x2 trashVisible, 0x4 car, 0x8 full refresh. It
     * starts at -1 (all bits), and the constructor's invalidateAll narrows it to 0x8.
     */
    private long dirtyFlags = -1L;

    public CarCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private CarCardBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (FrameLayout) bindings[0]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.cardContainer.setTag(null);
        this.cardBackground = (ImageView) bindings[1];
        this.cardBackground.setTag(null);
        this.trashButton = (ImageView) bindings[5];
        this.trashButton.setTag(null);
        this.vinText.setTag(null);
        this.licenseNoText.setTag(null);
        this.ownerText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Maps variable ids 131, 100 and 24 to the typed setters. Any other id returns false, and
        // a value of the wrong type fails at the cast with ClassCastException.
        if (131 == variableId) {
            setHighlighted((Boolean) value);
        } else if (100 == variableId) {
            setTrashVisible((Boolean) value);
        } else if (24 == variableId) {
            setCar((CarEntity) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTrashVisible(@Nullable Boolean trashVisible) {
        this.trashVisible = trashVisible;
        // The bit is ORed under the lock because executeBindings reads and clears dirtyFlags under
        // the same lock, so a bit set during a pass is either taken by it or left for the next
        // one.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }

    @Override
    public void setHighlighted(@Nullable Boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(131);
        super.requestRebind();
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
        // Assigns rather than ORs: 0x8 alone is enough because every mask in executeBindings
        // includes it, so all views are recomputed.
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setCar(@Nullable CarEntity car) {
        this.car = car;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean highlighted = this.highlighted;
        Boolean trashVisible = this.trashVisible;
        boolean isOwner = false;
        String vin = null;
        CarEntity car = this.car;
        Drawable javaLangObjectTempCard = null;
        Drawable tempCard = null;
        String ownerStr = null;
        int trashVisibleType = 0;
        String licenseNo = null;
        // safeUnbox turns a null Boolean into false, so an unset highlight shows the black
        // drawables.
        boolean highLightTypeValue = ViewDataBinding.safeUnbox(highlighted);
        if ((dirtyFlags & 0x9L) != 0) {
            if (highLightTypeValue) {
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Mask 0x9 means highlighted or full refresh. For example, setHighlighted(true) sets
            // 0x1; since 0x1 & 0x9 is nonzero, both the container and the background image get the
            // blue drawables.
            javaLangObjectTempCard = ViewDataBinding.getDrawableFromResource(cardContainer, highLightTypeValue ? R.drawable.bg_gradient_blue : R.drawable.bg_gradient_black);
            tempCard = ViewDataBinding.getDrawableFromResource(this.cardBackground, highLightTypeValue ? R.drawable.bg_garbage_car_card_blue : R.drawable.bg_garbage_car_card_black);
        }
        boolean trashVisibleTypeValue = ViewDataBinding.safeUnbox(trashVisible);
        if ((dirtyFlags & 0xaL) != 0) {
            if (trashVisibleTypeValue) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so a null or false trash flag removes the
            // button from layout.
            trashVisibleType = trashVisibleTypeValue ? 0 : 8;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null car, vin and licenseNo stay null and isOwner stays false, so the owner
            // text falls back to the others_car string.
            if (car != null) {
                isOwner = car.isOwner();
                vin = car.getVinNo();
                licenseNo = car.getShownLicenseNo();
            }
            // Mask 0xd adds the highlight bit, but this test sits inside the 0xc block. The owner
            // label is therefore rebuilt only when the car bit or the full-refresh bit is set.
            if ((dirtyFlags & 0xdL) != 0) {
                if (isOwner) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                ownerStr = isOwner ? this.ownerText.getResources().getString(R.string.mine_car) : this.ownerText.getResources().getString(R.string.others_car);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapter.setBackground(this.cardContainer, javaLangObjectTempCard);
            ImageViewBindingAdapter.setImageDrawable(this.cardBackground, tempCard);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.trashButton.setVisibility(trashVisibleType);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewHelper.setLabel(this.vinText, vin);
            TextViewBindingAdapter.setText(this.licenseNoText, licenseNo);
            TextViewBindingAdapter.setText(this.ownerText, ownerStr);
        }
    }

}
