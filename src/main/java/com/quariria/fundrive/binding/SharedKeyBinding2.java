/*
 * Binds one shared key record onto a detail layout. The entity supplies start time, end time,
 * receiver mobile number and receiver name for four HeadTailTextView cells; a boolean sets the
 * visibility of two of those cells; a status string fills a text view that hides when the string
 * is empty. Setters store into inherited fields (sharedKey, flag, label), set bits 0x1, 0x2 and
 * 0x4 and schedule a rebind. invalidateAll sets 0x8, which every mask in executeBindings contains.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.datasource.network.entity.SharedKeyEntity;

public class SharedKeyBinding2 extends SharedKeyBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits mark changed variables; the top bit requests a full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final HeadTailTextView startTimeView;
    @NonNull
    private final HeadTailTextView endTimeView;
    @NonNull
    private final TextView statusText;

    static {
        sViewsWithIds.put(R.id.view_key_status, 6);
        sViewsWithIds.put(R.id.view_license, 7);
        sViewsWithIds.put(R.id.view_kpre, 8);
    }

    public SharedKeyBinding2(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SharedKeyBinding2(android.databinding.DataBindingComponent bindingComponent, View root_, Object[] bindings_) {
        // The superclass receives the id-located cells and the two tagged cells from slots 1 and
        // 2, which it exposes as keyId and keyTime.
        super(bindingComponent,
                root_,
                0,
                (HeadTailTextView) bindings_[6],
                (HeadTailTextView) bindings_[8],
                (HeadTailTextView) bindings_[7],
                (HeadTailTextView) bindings_[1],
                (HeadTailTextView) bindings_[2]);
        this.rootLayout = (LinearLayout) bindings_[0];
        this.rootLayout.setTag(null);
        this.startTimeView = (HeadTailTextView) bindings_[3];
        this.startTimeView.setTag(null);
        this.endTimeView = (HeadTailTextView) bindings_[4];
        this.endTimeView.setTag(null);
        this.statusText = (TextView) bindings_[5];
        this.statusText.setTag(null);
        this.keyId.setTag(null);
        this.keyTime.setTag(null);
        setRootTag(root_);
        invalidateAll();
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
            // 0x8 is part of masks 0x9, 0xa and 0xc, so the first pass writes every cell and
            // visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unlisted ids return false; a value of the wrong type throws ClassCastException at the
        // cast.
        if (59 == variableId) {
            setSharedKey((SharedKeyEntity) variable);
        } else if (56 == variableId) {
            setActionsVisible((Boolean) variable);
        } else if (76 == variableId) {
            setKeyStatus((String) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setSharedKey(@Nullable SharedKeyEntity sharedKey) {
        this.sharedKey = sharedKey;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public void setActionsVisible(@Nullable Boolean actionsVisible) {
        // The actions flag is kept in the inherited flag field, and the status string below in
        // label.
        this.flag = actionsVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setKeyStatus(@Nullable String keyStatus) {
        this.label = keyStatus;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SharedKeyEntity sharedKey = this.sharedKey;
        Boolean actionsVisible = this.flag;
        String keyStatus = this.label;
        String sharedKeyReceiverMobileNo = null;
        String sharedKeyReceiverName;
        String startTime;
        String endTime;
        // Entity fields are read only when the entity bit or the full-rebind bit is set and an
        // entity is present; a null entity leaves all four strings null, and null is what gets
        // written to the four cells.
        if ((dirtyFlags & 0x9L) != 0 && sharedKey != null) {
            sharedKeyReceiverMobileNo = sharedKey.getReceiverMobileNo();
            sharedKeyReceiverName = sharedKey.getReceiverName();
            startTime = sharedKey.getStartTime();
            endTime = sharedKey.getEndTime();
        } else {
            endTime = null;
            sharedKeyReceiverName = null;
            startTime = null;
        }
        int actionsVisibleViewGoneViewVisible;
        // Mask 0xa means the actions bit or full rebind; null unboxes to false and hides keyId and
        // keyTime, which show the mobile number and the receiver name.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean isActionsVisible = ViewDataBinding.safeUnbox(actionsVisible);
            if ((dirtyFlags & 0xaL) != 0) {
                if (isActionsVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            actionsVisibleViewGoneViewVisible = isActionsVisible ? View.VISIBLE : View.GONE;
        } else {
            actionsVisibleViewGoneViewVisible = View.VISIBLE;
        }
        int keyIdAndroidVisibleAndroidGoneKeyStatusLength;
        if ((dirtyFlags & 0xcL) != 0) {
            // A null or empty status has length 0 and hides statusText, while "x" has length 1 and
            // shows it.
            boolean keyStatusLengthGt0 = (keyStatus != null ? keyStatus.length() : 0) > 0;
            if ((dirtyFlags & 0xcL) != 0) {
                if (keyStatusLengthGt0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            keyIdAndroidVisibleAndroidGoneKeyStatusLength = keyStatusLengthGt0 ? View.VISIBLE : View.GONE;
        } else {
            keyIdAndroidVisibleAndroidGoneKeyStatusLength = View.VISIBLE;
        }
        // All four cells share the entity bit, so they are written together from one snapshot of
        // the entity.
        if ((dirtyFlags & 0x9L) != 0) {
            HeadTailTextView.bindRightText(this.startTimeView, startTime);
            HeadTailTextView.bindRightText(this.endTimeView, endTime);
            HeadTailTextView.bindRightText(this.keyId, sharedKeyReceiverMobileNo);
            HeadTailTextView.bindRightText(this.keyTime, sharedKeyReceiverName);
        }
        // The status text and its visibility come from the same string, so they are updated in the
        // same step.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.statusText, keyStatus);
            this.statusText.setVisibility(keyIdAndroidVisibleAndroidGoneKeyStatusLength);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.keyId.setVisibility(actionsVisibleViewGoneViewVisible);
            this.keyTime.setVisibility(actionsVisibleViewGoneViewVisible);
        }
    }
}
