/*
 * Binds a profile header layout made of a portrait image, a container and six text views; five of
 * the text views go to ProfileBinding and one nickname view is kept here. Each of the six string
 * setters stores its argument in an inherited field, sets one dirty bit from 1 to 32, notifies its
 * variable id and requests a rebind. executeBindings copies and clears the bits, then writes each
 * field to one text view only when that field's bit or the invalidateAll bit 64 is set. The
 * setter, field and view in each chain are tied by the bit each setter sets and each mask tests.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.library.widget.CircleImageView;

public class UserInfoBinding extends ProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Only the portrait has an id; the other seven slots, including the root container at 0,
        // are found by binding tags, giving the count of 8 passed to mapBindings.
        VIEWS_WITH_IDS.put(R.id.img_portrait, 7);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView mboundNickname;

    public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root,
                8,
                INCLUDES,
                VIEWS_WITH_IDS));
    }

    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (CircleImageView) bindings[7],
                (RelativeLayout) bindings[0],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[1]);
        // Slot 4 stays in this class, while the other tagged text views go to ProfileBinding in
        // the order 5, 6, 2, 3, 1.
        this.mboundNickname = (TextView) bindings[4];
        this.mboundNickname.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.cityText.setTag(null);
        this.dateText.setTag(null);
        this.remarkText.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each accepted id maps to one setter and returns true; unknown ids return false.
        if (80 == variableId) {
            setNickname2((String) variable);
            return true;
        } else if (78 == variableId) {
            setPhone((String) variable);
            return true;
        } else if (66 == variableId) {
            setOwnerName((String) variable);
            return true;
        } else if (63 == variableId) {
            setCarModel((String) variable);
            return true;
        } else if (122 == variableId) {
            setNickname((String) variable);
            return true;
        } else if (20 == variableId) {
            setCarNumber((String) variable);
            return true;
        } else {
            return false;
        }
    }

    public void setNickname2(@Nullable String nickname2) {
        // Stored in carNumber under bit 1, which executeBindings writes to remarkText through mask
        // 65.
        this.carNumber = nickname2;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setPhone(@Nullable String phone) {
        // Stored in ownerName under bit 2, which executeBindings shows in dateText through mask
        // 66.
        this.ownerName = phone;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setOwnerName(@Nullable String ownerName) {
        // Stored in carModel under bit 4, which executeBindings shows in cityText through mask 68.
        this.carModel = ownerName;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setCarModel(@Nullable String carModel) {
        // Stored in avatar under bit 8, which executeBindings shows in subtitleText through mask
        // 72.
        this.avatar = carModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setNickname(@Nullable String nickname) {
        // Stored in phone under bit 16, which executeBindings shows in the nickname view held by
        // this class through mask 80.
        this.phone = nickname;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    public void setCarNumber(@Nullable String carNumber) {
        // Stored in nickname under bit 32, which executeBindings shows in titleText through mask
        // 96.
        this.nickname = carNumber;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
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
            // Bit 64 is part of every mask in executeBindings, so a full invalidation rewrites all
            // six text views.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock leaves the bit of a setter that runs
        // concurrently in place for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String carNumber = this.carNumber;
        java.lang.String ownerName = this.ownerName;
        java.lang.String carModel = this.carModel;
        java.lang.String avatar = this.avatar;
        java.lang.String phone = this.phone;
        java.lang.String nickname = this.nickname;
        // Each mask is one field's own bit plus 64. For example, after setCarModel alone the flags
        // are 8, so only 8 & 72 is nonzero and only subtitleText is updated.
        long dirtyFlagsAndcarNumber = dirtyFlags & 65L;
        boolean hasPhone = (dirtyFlags & 66L) != 0;
        long dirtyFlagsAndcarModel = dirtyFlags & 68L;
        long dirtyFlagsAndavatar = dirtyFlags & 72L;
        boolean hasNickname = (dirtyFlags & 96L) != 0;
        boolean hasCarNumber = (dirtyFlags & 80L) != 0;

        if (hasCarNumber) {
            TextViewBindingAdapter.setText(this.mboundNickname, phone);
        }
        if (hasNickname) {
            TextViewBindingAdapter.setText(this.titleText, nickname);
        }
        if (dirtyFlagsAndavatar != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, avatar);
        }
        if (dirtyFlagsAndcarModel != 0) {
            TextViewBindingAdapter.setText(this.cityText, carModel);
        }
        if (hasPhone) {
            TextViewBindingAdapter.setText(this.dateText, ownerName);
        }
        if (dirtyFlagsAndcarNumber != 0) {
            TextViewBindingAdapter.setText(this.remarkText, carNumber);
        }
    }

}
