/*
 * Binds one message list item to a MessageViewItem. setModel stores the item and sets bit 0x1, and
 * invalidateAll sets 0x8. When either bit is set, executeBindings reads three flags from the item
 * and picks the container background, the delete icon and its visibility, and the end drawable of
 * the text view in slot 3. The four id-mapped views are passed to BaseLoginBinding's constructor
 * together with slot 3.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.message.model.MessageViewItem;

public class MessageItemBindingImpl extends BaseLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 4 to 7. Slots 0 to 3 hold the tagged rootLayout, deleteIcon,
        // newMessageContainer and txtPassword, for 8 slots in total.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_select, 4);
        sViewsWithIds.put(R.id.txt_time, 5);
        sViewsWithIds.put(R.id.view_divider, 6);
        sViewsWithIds.put(R.id.txt_content, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View deleteIcon;
    @NonNull
    private final RelativeLayout newMessageContainer;
    /**
     * Bit 0x1 is the model and 0x8 a full refresh; executeBindings tests their union, 0x9.
     */
    private long mDirtyFlags = -1L;

    public MessageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for the three ids it recognises and false for any other.
        if (58 == variableId) {
            setModel((MessageViewItem) variable);
        }
        else if (105 == variableId) {
            setIsNew((Boolean) variable);
        }
        else if (129 == variableId) {
            setDeleteVisibility((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments are positional: bindings[7] (txt_content) and bindings[5] (txt_time) become
        // txtForgetPwd and txtLogin, slot 3 becomes txtPassword, and bindings[4] (view_select)
        // becomes pwdContainer.
        super(bindingComponent, root, 0
                , (TextView) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (View) bindings[6]
                , (FrameLayout) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deleteIcon = (View) bindings[1];
        this.deleteIcon.setTag(null);
        this.newMessageContainer = (RelativeLayout) bindings[2];
        this.newMessageContainer.setTag(null);
        this.txtPassword.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void setModel(@Nullable MessageViewItem Model) {
        this.viewModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageViewItem model = this.viewModel;
        Drawable rootLayoutAndroidDrawableBgRoundRectWhiteLeftRadius6RootLayoutAndroidDrawableBgRoundRectWhiteRadius6 = null;
        Drawable imgDel = null;
        Drawable imgNewMessage = null;
        boolean editMode = false;
        boolean modelIsNew1 = false;
        boolean modelIselected = false;
        int imgDelIconDeleteVisibility = 0;
        if ((dirtyFlags & 0x9L) != 0) {
            // A null model leaves all three flags false. That gives the
            // bg_round_rect_white_radius_6 background, a GONE delete icon with the normal
            // drawable, and no end drawable.
            if (model != null) {
                // Edit mode comes from isChecked, the new-message drawable from isActive, and the
                // selected delete icon from isSelected.
                editMode = model.isChecked();
                modelIsNew1 = model.isActive();
                modelIselected = model.isSelected();
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (editMode) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (modelIsNew1) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (modelIselected) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            // In edit mode the item shows the delete icon and only rounds its right corners
            rootLayoutAndroidDrawableBgRoundRectWhiteLeftRadius6RootLayoutAndroidDrawableBgRoundRectWhiteRadius6 = getDrawableFromResource(this.newMessageContainer, ((editMode) ? R.drawable.bg_round_rect_white_left_radius_6 : R.drawable.bg_round_rect_white_radius_6));
            imgDelIconDeleteVisibility = ((editMode) ? View.VISIBLE : View.GONE);
            // The end drawable is null when the item is not active, which clears any drawable set
            // by an earlier bind of this view.
            imgNewMessage = ((modelIsNew1) ? getDrawableFromResource(this.txtPassword, R.drawable.icon_new_message) : null);
            // Both branches load a drawable, so the delete icon always gets a background, even
            // while it is GONE.
            imgDel = ((modelIselected) ? getDrawableFromResource(this.deleteIcon, R.drawable.icon_delete_selected) : getDrawableFromResource(this.deleteIcon, R.drawable.icon_delete_normal));
        }
        // All four views are written together under the same 0x9 mask using the values computed
        // above; when neither bit is set, no view is touched.
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.deleteIcon, imgDel);
            this.deleteIcon.setVisibility(imgDelIconDeleteVisibility);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.newMessageContainer, rootLayoutAndroidDrawableBgRoundRectWhiteLeftRadius6RootLayoutAndroidDrawableBgRoundRectWhiteRadius6);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.txtPassword, imgNewMessage);
        }
    }
    public void setIsNew(@Nullable Boolean IsNew) {
    }
    public void setDeleteVisibility(@Nullable Integer DeleteVisibility) {
    }
}
