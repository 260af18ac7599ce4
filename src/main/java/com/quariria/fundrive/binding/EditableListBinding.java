/*
 * Binds a list screen that switches between a normal mode and an editing mode with delete
 * controls. The Boolean given to setLoading sets bit 0x1. On the next bind it toggles the
 * visibility of the container, icon and loading layout, and changes the title text between edit
 * and cancel. Clicks on the icon, the title text and the container go through
 * PositionClickListener objects into onPositionClick, which hands a resource id to the presenter.
 * invalidateAll sets bit 0x4. That bit both attaches the listeners and, through mask 0x5, applies
 * the mode. The flags are guarded by synchronized(this).
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.library.widget.loadinglayout.LoadingLayout;

public class EditableListBinding extends RecyclerFrameBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the loading layout and the recycler view are found by id, in slots 5 and 6. Slots 0
        // to 4 are tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener editClickListener;
    @Nullable
    private final android.view.View.OnClickListener deleteClickListener;
    @Nullable
    private final android.view.View.OnClickListener deleteAllClickListener;

    public EditableListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots cover indices 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EditableListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are matched to the superclass constructor by position, so their order must
        // follow its parameter list.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[4]
                , (LoadingLayout) bindings[5]
                , (com.quariria.library.recycler.BaseRecyclerView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.container.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.icon.setTag(null);
        this.titleText.setTag(null);

        setRootTag(root);
        // listeners
        editClickListener = new PositionClickListener(this, 2);
        // The position numbers pair with the cases in onPositionClick: 2 is edit on the title
        // text, 3 is delete on the container, and 1 is delete-all on the icon.
        deleteClickListener = new PositionClickListener(this, 3);
        deleteAllClickListener = new PositionClickListener(this, 1);

        // Must come after the listeners are created, because the bind it schedules attaches them.
        invalidateAll();
    }
    
    @Override
    public void setPresenter(@Nullable ValueCallback presenter) {
        // The presenter is read when a click arrives. Bit 0x2 has no step in executeBindings, so
        // the listeners stay as they were attached.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable java.lang.Boolean loading) {
        // The flag is kept in the empty field and announced as property 33. It selects the screen
        // mode (bit 0x1, tested by mask 0x5).
        this.empty = loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only ids 30 and 33 are accepted; any other id returns false.
        boolean variableSet = true;
        if (30 == variableId) {
            setPresenter((ValueCallback) value);
        }
        else if (33 == variableId) {
            setLoading((java.lang.Boolean) value);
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
            // 0x4 alone matches both the listener step and mask 0x5, so the first bind also
            // applies the mode, treating a null flag as false.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs after the copy leaves its
        // bit for the next bind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean empty = this.empty;
        int emptyBooleanGoneIn1 = 0;
        java.lang.String emptyBooleanEditCancelEmptyInt2 = null;
        int emptyInt = 0;
        boolean emptyBoolean = false;

        // For example, setLoading(true) makes the container and icon VISIBLE, hides the loading
        // layout with GONE and sets the title text to R.string.cancel. false or null gives the
        // reverse, with R.string.edit.
        if ((dirtyFlags & 0x5L) != 0) {

                if (empty != null) {
                    // read empty
                    emptyBoolean = ViewDataBinding.safeUnbox(empty);
                }
            // The branch bits 0x8 to 0x100 record the chosen side only on the local copy.
            if((dirtyFlags & 0x5L) != 0) {
                if(emptyBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
                // read empty ? View.VISIBLE : View.GONE
                emptyBooleanGoneIn1 = emptyBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
                // read empty ? @string/cancel : @string/edit
                emptyBooleanEditCancelEmptyInt2 = emptyBoolean ? titleText.getResources().getString(R.string.cancel) : titleText.getResources().getString(R.string.edit);
                // read empty ? View.GONE : View.VISIBLE
                emptyInt = emptyBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Listeners are attached only on a full invalidation, never when only the presenter or the
        // flag changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.container.setOnClickListener(deleteClickListener);
            this.icon.setOnClickListener(deleteAllClickListener);
            this.titleText.setOnClickListener(editClickListener);
        }
        // The container and the icon always share one visibility value, and the loading layout
        // always takes the opposite one.
        if ((dirtyFlags & 0x5L) != 0) {
            this.container.setVisibility(emptyBooleanGoneIn1);
            this.loadingLayout.setVisibility(emptyInt);
            this.icon.setVisibility(emptyBooleanGoneIn1);
            TextViewBindingAdapter.setText(this.titleText, emptyBooleanEditCancelEmptyInt2);
        }
    }

    // callbacks
    @Override
    public final void onPositionClick(int positionId, View view) {
        switch (positionId) {
            // An icon click sends R.id.txt_delete_all; with no presenter set, the click is
            // ignored.
            case 1: {
                // callbacks != null
                boolean callbacksJavaLangObjectNull = (presenter) != (null);
                if (callbacksJavaLangObjectNull) {
                    ValueCallback callback = presenter;
                    callback.onValue(R.id.txt_delete_all);
                }
                break;
            }
            // A title text click sends R.id.txt_edit, whether the text currently reads edit or
            // cancel.
            case 2: {
                // callbacks != null
                boolean callbacksJavaLangObjectNull = (presenter) != (null);
                if (callbacksJavaLangObjectNull) {
                    ValueCallback callback = presenter;
                    callback.onValue(R.id.txt_edit);
                }
                break;
            }
            // A container click sends R.id.flayout_delete; position numbers other than 1 to 3 do
            // nothing.
            case 3: {
                // callbacks != null
                boolean callbacksJavaLangObjectNull = (presenter) != (null);
                if (callbacksJavaLangObjectNull) {
                    ValueCallback callback = presenter;
                    callback.onValue(R.id.flayout_delete);
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
