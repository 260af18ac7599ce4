/*
 * Binding for a user-center page: it shows the user name, shows or hides an indicator image by
 * login state and reports taps on the chat row. Setters store a value, set a dirty bit (0x1 logged
 * in, 0x2 user name, 0x4 listener; 0x8 is full invalidation) and request a rebind. executeBindings
 * snapshots and clears the bits and updates only the affected views. Taps go through a
 * PositionClickListener to onPositionClick, which reads the listener at tap time.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class FragMineBinding extends AbstractUserCenterBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The listed ids take slots 4–10 of the 11-slot array from mapBindings; slots 0–3 are the
     * root, chat row, indicator image and name text, cast in the constructor.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.txt_welcome, 4);
        viewIds.put(R.id.img_chat, 5);
        viewIds.put(R.id.llayout_user_info, 6);
        viewIds.put(R.id.llayout_help_center, 7);
        viewIds.put(R.id.llayout_feed_back, 8);
        viewIds.put(R.id.llayout_setting, 9);
        viewIds.put(R.id.llayout_version_info, 10);
    }

    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final FrameLayout chatRow;
    @NonNull
    private final ImageView indicatorImage;
    @Nullable
    private final View.OnClickListener chatClickListener;


    public FragMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private FragMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is the chat image, 8 feedback, 7 help center, 9 settings, 6 user info, 10 version
        // info, 3 name text and 4 welcome text, in the order the base constructor expects.
        super(bindingComponent, root, 0, (ImageView) bindings[5]
                , (HeadTailTextView) bindings[8]
                , (HeadTailTextView) bindings[7]
                , (HeadTailTextView) bindings[9]
                , (HeadTailTextView) bindings[6]
                , (HeadTailTextView) bindings[10]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.chatRow = (FrameLayout) bindings[1];
        this.chatRow.setTag(null);
        this.indicatorImage = (ImageView) bindings[2];
        this.indicatorImage.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        this.chatClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (43 == variableId) {
            setLoggedIn((Boolean) variable);
        } else if (78 == variableId) {
            setUserName((String) variable);
        } else if (30 == variableId) {
            setListener((ValueCallback) variable);
        } else {
            variableSet = false;
        }


        return variableSet;
    }

    public void setLoggedIn(@Nullable Boolean loggedIn) {
        this.loggedIn = loggedIn;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setUserName(@Nullable String userName) {
        this.userName = userName;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    /**
     * Marks 0x4, which no view update in executeBindings tests; a new listener matters only
     * because onPositionClick reads the field when tapped.
     */
    public void setListener(@Nullable ValueCallback listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean loggedIn = this.loggedIn;
        String userName = this.userName;
        int indicatorVisibility = View.VISIBLE;
        // 0x9 is the logged-in bit or full invalidation; safeUnbox turns null into false, so with
        // no value the indicator is GONE, and true leaves it VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean boolVal = safeUnbox(loggedIn);
            if ((dirtyFlags & 0x9L) != 0) {
                if (boolVal) {
                    dirtyFlags |= 0x20L;

                } else {
                    dirtyFlags |= 0x10L;

                }
            }

            if (!boolVal) {
                indicatorVisibility = View.GONE;
            }
        }

        // 0x8 comes only from invalidateAll, so the chat row gets its click listener once per full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.chatRow.setOnClickListener(chatClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.indicatorImage.setVisibility(indicatorVisibility);
        }
        // 0xa is the user-name bit or full invalidation. Example: setUserName("abc") sets 0x2, 0x2
        // & 0xa is non-zero, so the next pass writes abc into nameText.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, userName);
        }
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

    /**
     * Assigns 0x8 so the first pass, queued from the constructor, attaches the chat listener and
     * evaluates both the indicator and the name text, since 0x9 and 0xa both include 0x8.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    /**
     * The position is not checked, and only one PositionClickListener is created, so every call
     * reports the chat image id; a null listener ends the click with no callback.
     */
    @Override
    public final void onPositionClick(int position, View view) {

        ValueCallback _listener = listener;

        if (!(_listener != null)) {
            return;
        }

        _listener.onValue(R.id.img_chat);
    }
}
