/*
 * Binds a feedback-style form made of an EditText, a hint TextView, a title bar with a title, and
 * several frames and images. Setters store a value, set a bit in dirtyFlags and request a rebind,
 * and executeBindings takes and clears the bits and touches only the views each mask covers. Text
 * typed into the input flows back through inputChangeListener into setHintText, which marks the
 * title and the title bar's right area for re-evaluation. Clicks on the frames and badges reach
 * onPositionClick through PositionClickListener instances and are reported to the handler as view
 * ids.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;
import com.quariria.fundrive.custom.RoundImageView;

public class FragFeedBackBinding extends ProfileEditBaseBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener thirdDeleteListener;
    @Nullable
    private final View.OnClickListener firstDeleteListener;
    @Nullable
    private final View.OnClickListener cameraListener;
    @Nullable
    private final View.OnClickListener secondDeleteListener;
    /**
     * Runs on each text change in input. setHintText then marks bit 0x01 and requests a rebind, so
     * the title-bar enablement follows what the user typed.
     */
    private InverseBindingListener inputChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: copy the edited text back into the bound variable
            String textString = TextViewBindingAdapter.getTextString(input);
            String currentText = nickname;
            if (FragFeedBackBinding.this != null) {
                FragFeedBackBinding.this.setHintText(textString);
            }
        }
    };
    @NonNull
    private final TextView hintView;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Views listed here are located by their R.id and stored at the given indices, 9 to 14, of
        // the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_img_one, 9);
        sViewsWithIds.put(R.id.img_one, 10);
        sViewsWithIds.put(R.id.fl_img_two, 11);
        sViewsWithIds.put(R.id.img_two, 12);
        sViewsWithIds.put(R.id.fl_img_three, 13);
        sViewsWithIds.put(R.id.img_three, 14);
    }

    public FragFeedBackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 15 slots, indices 0 to 14, which the private constructor casts to
        // their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Variable ids map to setters: 38 to setHintText, 30 to setHandler, 65 to setNickname.
        // Any other id returns false.
        if (38 == variableId) {
            setHintText((String) value);
        } else if (30 == variableId) {
            setHandler((ValueCallback) value);
        } else if (65 == variableId) {
            setNickname((String) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHintText(@Nullable String nickname) {
        // The text lands in the field named nickname, which executeBindings writes into input and
        // uses for the title-bar checks. setNickname fills hint instead.
        this.nickname = nickname;
        synchronized (this) {
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(38);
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
        synchronized (this) {
            // Bit 0x08 marks a full pass. It attaches the text watcher and click listeners, and it
            // also passes masks 9 and 0xc, so every bound view is written.
            dirtyFlags = 0x08L;
        }
        requestRebind();
    }

    private FragFeedBackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[2]
                , (FrameLayout) bindings[7]
                , (FrameLayout) bindings[9]
                , (FrameLayout) bindings[13]
                , (FrameLayout) bindings[11]
                , (RoundImageView) bindings[10]
                , (ImageView) bindings[4]
                , (RoundImageView) bindings[14]
                , (ImageView) bindings[6]
                , (RoundImageView) bindings[12]
                , (ImageView) bindings[5]
                , (TitleBarView) bindings[1]
                , (TextView) bindings[8]
        );
        this.input.setTag(null);
        this.firstFrame.setTag(null);
        this.firstAvatarBadge.setTag(null);
        this.secondAvatarBadge.setTag(null);
        this.thirdAvatarBadge.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintView = (TextView) bindings[3];
        this.hintView.setTag(null);
        this.titleBar.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Each position number is a case in onPositionClick: 1 to 3 report the three delete ids
        // and 4 reports R.id.fl_camera.
        thirdDeleteListener = new PositionClickListener(this, 3);
        firstDeleteListener = new PositionClickListener(this, 1);
        cameraListener = new PositionClickListener(this, 4);
        secondDeleteListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setHandler(@Nullable ValueCallback callback) {
        this.handler = callback;
        synchronized (this) {
            // No mask in executeBindings tests 0x02, because handler is read at click time, so
            // replacing it changes no view.
            dirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setNickname(@Nullable String nickname) {
        // This setter fills hint, which is shown in hintView when mask 0xc is set.
        this.hint = nickname;
        synchronized (this) {
            dirtyFlags |= 0x04L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String nickname = this.nickname;
        String hint = this.hint;
        boolean titleBarRightAreaEnabled = false;
        boolean titleBarEnabled = false;

        // Mask 9 joins setHintText (0x01) and invalidateAll (0x08).
        long hintViewDirtyFlags = dirtyFlags & 9;
        if (hintViewDirtyFlags != 0) {

            int nicknameLength = 0;
            if (nickname != null) {
                nicknameLength = nickname.length();
            }

            int strippedLength = 0;
            if (nickname != null) {
                strippedLength = nickname.trim().length();
            }
            // The title uses the raw length and the right area uses the trimmed length. For "  "
            // the lengths are 2 and 0, so the title is enabled and the right area is not. For null
            // both lengths are 0, so both are disabled.
            titleBarEnabled = nicknameLength > 0;
            titleBarRightAreaEnabled = strippedLength > 0;
        }
        // Mask 0xc joins setNickname (0x04) and invalidateAll (0x08), and it gates the hintView
        // text.
        long inputDirtyFlags = dirtyFlags & 0xcL;
        if (hintViewDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.input, nickname);
            TitleBarView.setRightAreaEnabled(this.titleBar, titleBarRightAreaEnabled);
            this.title.setEnabled(titleBarEnabled);
        }
        // The text watcher and click listeners are attached only when bit 0x08 is set, and the
        // constructor's invalidateAll ensures that for the first pass.
        if ((dirtyFlags & 8) != 0) {
            /**
             *  set listener on the user inputs
             */
            TextViewBindingAdapter.setTextWatcher(this.input
                    , null, null, null
                    , inputChangeListener);
            this.firstFrame.setOnClickListener(cameraListener);
            this.firstAvatarBadge.setOnClickListener(firstDeleteListener);
            this.secondAvatarBadge.setOnClickListener(thirdDeleteListener);
            this.thirdAvatarBadge.setOnClickListener(secondDeleteListener);
        }
        if (inputDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.hintView, hint);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        switch (position) {
            case 1: {
                ValueCallback callback = handler;
                // With no handler set, the click is dropped.
                if (callback != null) {
                    callback.onValue(R.id.img_one_delete);
                }
                break;
            }
            case 2: {
                ValueCallback callback = handler;
                if (callback != null) {
                    callback.onValue(R.id.img_two_delete);
                }
                break;
            }
            case 3: {
                ValueCallback callback = handler;
                if (callback != null) {
                    callback.onValue(R.id.img_three_delete);
                }
                break;
            }
            case 4: {
                ValueCallback callback = handler;
                if (callback != null) {
                    callback.onValue(R.id.fl_camera);
                }
                break;
            }
        }
    }
}
