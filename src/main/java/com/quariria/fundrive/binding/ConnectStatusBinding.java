/*
 * Binds six variables onto a connection-status layout: two visibility flags and four strings shown
 * in text views. Each setter stores its value in a field inherited from ConnectStatusBase, sets
 * its own bit in mDirtyFlags and schedules a rebind. executeBindings later takes a snapshot of the
 * bits under the lock and updates only the views whose masks overlap them. The constructor ends
 * with invalidateAll, so the first pass writes every view.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;

public class ConnectStatusBinding extends ConnectStatusBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits mark changed variables; the top bit requests a full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout networkPanel;
    @NonNull
    private final TextView networkText;
    @NonNull
    private final FrameLayout bluetoothPanel;
    @NonNull
    private final TextView startedText;

    static {
        // Slots 7 to 12 hold views found by id, and slots 0 to 6 hold the views read in the
        // constructor below, which is why mapBindings is asked for 13 slots.
        sViewsWithIds.put(R.id.img_connect_net_work, 7);
        sViewsWithIds.put(R.id.img_connect_ble, 8);
        sViewsWithIds.put(R.id.txt_already_connect_ble, 9);
        sViewsWithIds.put(R.id.img_mobile_in_car, 10);
        sViewsWithIds.put(R.id.img_already_start_car, 11);
        sViewsWithIds.put(R.id.rlayout_active, 12);
    }

    public ConnectStatusBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ConnectStatusBinding(android.databinding.DataBindingComponent bindingComponent, View root_, Object[] bindings_) {
        // The superclass gets the views it exposes, and each cast must match the view type in that
        // slot or construction throws ClassCastException.
        super(bindingComponent,
                root_,
                0,
                (ImageView) bindings_[4],
                (ImageView) bindings_[11],
                (ImageView) bindings_[8],
                (ImageView) bindings_[7],
                (ImageView) bindings_[10],
                (RelativeLayout) bindings_[12],
                (TextView) bindings_[3],
                (TextView) bindings_[9],
                (TextView) bindings_[2]);
        // Once its slot has been read, each mapped view has its tag cleared.
        this.imgLoading.setTag(null);
        this.networkPanel = (FrameLayout) bindings_[0];
        this.networkPanel.setTag(null);
        this.networkText = (TextView) bindings_[1];
        this.networkText.setTag(null);
        this.bluetoothPanel = (FrameLayout) bindings_[5];
        this.bluetoothPanel.setTag(null);
        this.startedText = (TextView) bindings_[6];
        this.startedText.setTag(null);
        this.tvActive.setTag(null);
        this.bleNameView.setTag(null);
        setRootTag(root_);
        // Forces the first executeBindings to set every view, because bit 0x40 is part of every
        // mask used there.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-rebind bit, counts as a pending change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them; 0x40 alone is enough because
            // every mask in executeBindings includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a variable id to its setter. Ids not listed return false so the caller knows this
        // layout does not use them, and a value of the wrong type throws ClassCastException at the
        // cast.
        if (4 == variableId) {
            setNetworkText((String) variable);
        } else if (86 == variableId) {
            setPairCode((String) variable);
        } else if (109 == variableId) {
            setShowPairCode((Boolean) variable);
        } else if (3 == variableId) {
            setBleName((String) variable);
        } else if (20 == variableId) {
            setActiveText((String) variable);
        } else if (54 == variableId) {
            setActiving((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every setter keeps the same order: store the value, set its bit under the lock, notify
     * observers, then schedule a rebind, so the pending pass sees both the new value and its bit.
     */
    public void setNetworkText(@Nullable String networkText) {
        this.networkValue = networkText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPairCode(@Nullable String carName) {
        this.carName = carName;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public void setShowPairCode(@Nullable Boolean panelVisible) {
        this.panelVisible = panelVisible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    public void setBleName(@Nullable String bleName) {
        this.bleName = bleName;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActiveText(@Nullable String startHint) {
        this.startHint = startHint;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setActiving(@Nullable Boolean startedVisible) {
        this.startedVisible = startedVisible;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing happen in one locked step, so a setter that runs after this
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String networkValue = this.networkValue;
        String carName = this.carName;
        Boolean panelVisible = this.panelVisible;
        String bleName = this.bleName;
        String startHint = this.startHint;
        Boolean startedVisible = this.startedVisible;
        int startedIconVisibility = View.GONE;
        int bluetoothPanelVisibility;

        // Mask 0x44 means the panelVisible bit 0x4 or the full-rebind bit 0x40. safeUnbox turns
        // null into false, so setShowPairCode(null) leaves only 0x4 set and bluetoothPanel becomes
        // GONE while the text views are untouched.
        if ((dirtyFlags & 0x44L) != 0) {
            boolean isPanelVisible = ViewDataBinding.safeUnbox(panelVisible);
            if ((dirtyFlags & 0x44L) != 0) {
                if (isPanelVisible) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            bluetoothPanelVisibility = isPanelVisible ? View.VISIBLE : View.GONE;
        } else {
            // This value is never applied, since the setVisibility call below is guarded by the
            // same mask.
            bluetoothPanelVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            boolean isStartedVisible = ViewDataBinding.safeUnbox(startedVisible);
            if ((dirtyFlags & 0x60L) != 0) {
                if (isStartedVisible) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // startedIconVisibility stays GONE unless the flag unboxes to true, and the view that
            // receives it is imgLoading.
            if (isStartedVisible) {
                startedIconVisibility = View.VISIBLE;
            }
        } else {
            startedIconVisibility = View.VISIBLE;
        }

        if ((dirtyFlags & 0x60L) != 0) {
            this.imgLoading.setVisibility(startedIconVisibility);
        }
        // Each text view is rewritten only when its own bit or the full-rebind bit is set, for
        // example 0x41 for networkText and 0x48 for bleNameView.
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.networkText, networkValue);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.bluetoothPanel.setVisibility(bluetoothPanelVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.startedText, carName);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.tvActive, startHint);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.bleNameView, bleName);
        }
    }
}
