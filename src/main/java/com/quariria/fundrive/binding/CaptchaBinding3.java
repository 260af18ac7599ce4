/*
 * Binds a captcha dialog layout and routes its two clickable views to a ValueCallback. The
 * constructor finds the views, clears their binding tags and wraps the close image and the
 * change-captcha text in PositionClickListener objects that call back into onPositionClick.
 * onPositionClick turns the position number into a resource id and passes it to the callback
 * stored by setCallback. Pending work lives in the mDirtyFlags bit set, read and written under
 * synchronized(this). invalidateAll sets bit 0x2, and executeBindings, run after requestRebind,
 * attaches the listeners when that bit is set.
 */
package com.quariria.fundrive.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class CaptchaBinding3 extends DialogCaptchaBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views without binding expressions get fixed slots 3 to 8 in the array mapBindings fills.
        // Slots 0 to 2 hold the tagged views that the constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_captcha, 3);
        sViewsWithIds.put(R.id.edit, 4);
        sViewsWithIds.put(R.id.txt_code_0, 5);
        sViewsWithIds.put(R.id.txt_code_1, 6);
        sViewsWithIds.put(R.id.txt_code_2, 7);
        sViewsWithIds.put(R.id.txt_code_3, 8);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener changeCaptchaListener;
    @Nullable
    private final android.view.View.OnClickListener closeCaptchaListener;

    public CaptchaBinding3(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots cover indices 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CaptchaBinding3(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are matched to the superclass constructor by position, so their order must
        // follow its parameter list.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // The tags were only needed for mapBindings to find these views, so they are cleared once
        // the views are held.
        this.closeImage.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.changeCaptchaText.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        changeCaptchaListener = new PositionClickListener(this, 2);
        // The number given to each listener is the case it reaches in onPositionClick: 1 for the
        // close image, 2 for the change-captcha text.
        closeCaptchaListener = new PositionClickListener(this, 1);

        // Must come after the listeners are created, because the bind it schedules attaches them.
        invalidateAll();
    }
    
    @Override
    public void setCallback(@Nullable ValueCallback callback) {
        // The callback is read only when a click arrives, so a new callback takes effect without
        // re-attaching listeners; executeBindings has no step for bit 0x1.
        this.listener = callback;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 30 is the only id accepted; any other id returns false, and a value that is not a
        // ValueCallback throws ClassCastException.
        if (30 == variableId) {
            setCallback((ValueCallback) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones start value before
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, so an earlier 0x1 is dropped, which changes nothing
            // because 0x1 has no bind step.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs after the copy leaves its
        // bit for the next bind instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Listeners are attached only on a full invalidation such as the one at construction;
        // setCallback alone sets 0x1 and skips this.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeImage.setOnClickListener(closeCaptchaListener);
            this.changeCaptchaText.setOnClickListener(changeCaptchaListener);
        }
    }

    // callbacks
    @Override
    public final void onPositionClick(int positionId, View view) {
        switch (positionId) {
            // The close image sends R.id.img_captcha_close; with no callback set, the click is
            // ignored.
            case 1: {
                // callbacks != null
                boolean callbacksJavaLangObjectNull = (listener) != (null);
                if (callbacksJavaLangObjectNull) {
                    ValueCallback callback = listener;
                    callback.onValue(R.id.img_captcha_close);
                }
                break;
            }
            // The change-captcha text sends R.id.txt_change_captcha; position numbers other than 1
            // and 2 match no case and do nothing.
            case 2: {
                // callbacks != null
                boolean callbacksJavaLangObjectNull = (listener) != (null);
                if (callbacksJavaLangObjectNull) {
                    ValueCallback callback = listener;
                    callback.onValue(R.id.txt_change_captcha);
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
