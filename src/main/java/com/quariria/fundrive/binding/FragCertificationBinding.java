/*
 * Binding for a certification form with a name field, a license-number field, a submit button, a
 * picture area and an input section whose visibility follows a flag. Each setter stores a value,
 * sets its dirty bit (0x1 card number, 0x4 enabled flag, 0x8 listener, 0x10 real name; 0x20 is
 * full invalidation) and requests a rebind. executeBindings snapshots and clears the bits and
 * updates only the views tied to them. Typing flows back through inverse watchers into setRealName
 * or setCardNo, and clicks reach onPositionClick, which forwards a view id to the listener.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class FragCertificationBinding extends AbstractCertificationBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * These ids place the listed views in slots 7–11 of the 12-slot array that mapBindings
     * returns; the constructor casts each slot by position, so a slot number here must match its
     * cast there.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.scrollView, 7);
        viewIds.put(R.id.img_pic, 8);
        viewIds.put(R.id.tv_notice, 9);
        viewIds.put(R.id.lv_name, 10);
        viewIds.put(R.id.lv_driver_license_number, 11);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
     * any binding runs.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout inputLayout;
    @NonNull
    private final EditText nameEdit;
    @Nullable
    private final View.OnClickListener certificationClickListener;
    @Nullable
    private final View.OnClickListener pictureClickListener;


    public FragCertificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIds));
    }

    private FragCertificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[2]
                , (Button) bindings[6]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[10]
                , (ScrollView) bindings[7]
                , (TitleBarView) bindings[1]
                , (TextView) bindings[9]
                , (EditText) bindings[4]
        );
        this.container.setTag(null);
        this.submitButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputLayout = (LinearLayout) bindings[3];
        this.inputLayout.setTag(null);
        this.nameEdit = (EditText) bindings[5];
        this.nameEdit.setTag(null);
        this.titleBar.setTag(null);
        this.licenseEdit.setTag(null);
        setRootTag(root);
        // listeners
        this.certificationClickListener = new PositionClickListener(this, 2);
        // The second PositionClickListener argument is the position onPositionClick switches on: 1
        // here for the picture area, 2 above for the submit button.
        this.pictureClickListener = new PositionClickListener(this, 1);
        // invalidateAll sets dirtyFlags to 0x20, so the first executeBindings attaches the
        // listeners and watchers and sets both texts, the button state and the input visibility.
        invalidateAll();
    }

    /**
     * Routes each known variable id to its setter and returns true; an unknown id returns false so
     * the caller can tell the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (80 == variableId) {
            setCardNo((String) variable);
        } else if (53 == variableId) {
            setName((String) variable);
        } else if (44 == variableId) {
            setEnabledFlag((Boolean) variable);
        } else if (30 == variableId) {
            setListener((ValueCallback) variable);
        } else if (28 == variableId) {
            setRealName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the card number, marks 0x1 under the lock shared with executeBindings, notifies
     * property 80 and schedules a rebind that re-evaluates the submit button and rewrites
     * licenseEdit.
     */
    @Override
    public void setCardNo(@Nullable String inputText) {
        this.inputText = inputText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    /**
     * Marks 0x8, which no view update in executeBindings tests; a new listener takes effect
     * because onPositionClick reads the field at click time.
     */
    @Override
    public void setListener(@Nullable ValueCallback listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setName(@Nullable String name) {
    }

    @Override
    public void setRealName(@Nullable String label) {
        this.label = label;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Stores the flag and marks 0x4, which makes the next pass recompute the input section's
     * visibility.
     */
    public void setEnabledFlag(@Nullable Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets its bit again for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String inputText = this.inputText;
        Boolean enabled = this.enabled;
        String label = this.label;
        boolean button = false;
        boolean hasInputText = false;
        // 0x31 covers card number, real name and full invalidation; 0x80 or 0x40 records whether
        // the card number is non-null for the label check below.
        if ((dirtyFlags & 0x31L) != 0) {
            hasInputText = inputText != null;
            dirtyFlags |= hasInputText ? 0x80L : 0x40L;
        }
        int enabledValue = 0;
        // safeUnbox turns a null flag into false, so with no value set the input section stays
        // VISIBLE; true hides it with GONE.
        if ((dirtyFlags & 0x24L) != 0) {
            boolean enabledFlag = safeUnbox(enabled);
            dirtyFlags |= enabledFlag ? 0x200L : 0x100L;
            enabledValue = enabledFlag ? View.GONE : View.VISIBLE;
        }
        // the label only counts once the input text is present
        boolean labelNotEmpty = (dirtyFlags & 0x80L) != 0 && label != null;
        // The button enables only when both card number and name are non-null, and only null is
        // tested. Example: inputText "" with label "A" sets 0x80, so labelNotEmpty is true and the
        // button is enabled; inputText null leaves it disabled.
        if ((dirtyFlags & 0x31L) != 0 && hasInputText) {
            button = labelNotEmpty;
        }
        // 0x20 is set only by invalidateAll, so click listeners, text watchers and the title bar's
        // right area are wired once per full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {
            this.container.setOnClickListener(pictureClickListener);
            this.submitButton.setOnClickListener(certificationClickListener);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, nameWatcher);
            TitleBarView.setRightAreaEnabled(this.titleBar, true);
            TextViewBindingAdapter.setTextWatcher(this.licenseEdit, null, null, null, licenseWatcher);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.submitButton.setEnabled(button);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.inputLayout.setVisibility(enabledValue);
        }
        // Writing the text back after a typed change does not loop, because
        // TextViewBindingAdapter.setText skips text that has not changed and the watcher does not
        // fire again.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, label);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.licenseEdit, inputText);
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
     * Assigns rather than ORs 0x20, replacing any pending bits; every mask in executeBindings
     * includes 0x20, so all views are still updated.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Typing in nameEdit writes back through setRealName. That sets 0x10, so the submit button state
     * is evaluated again.
     */
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameText = TextViewBindingAdapter.getTextString(nameEdit);
            String oldValue = FragCertificationBinding.this.label;
            FragCertificationBinding.this.setRealName(nameText);
        }
    };

    /**
     * Typing in licenseEdit writes back through setCardNo. That sets 0x1, so the submit button
     * and input-dependent views are evaluated again.
     */
    private InverseBindingListener licenseWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String licenseText = TextViewBindingAdapter.getTextString(licenseEdit);
            String oldValue = FragCertificationBinding.this.inputText;
            FragCertificationBinding.this.setCardNo(licenseText);
        }
    };

    /**
     * A null listener ends the click without a callback; otherwise position 1 reports the
     * take-picture id, position 2 the certification id, and any other position does nothing.
     */
    @Override
    public final void onPositionClick(int position, View view) {

    ValueCallback _listener = listener;


        switch(position) {
        case 1:
        if (!(_listener != null)) {
            return;
        }

        _listener.onValue(R.id.flayout_take_picture);
            break;
        case 2:
        if (!(_listener != null)) {
            return;
        }

        _listener.onValue(R.id.id_certification);
            break;

        default:
        break;
        }
    }
}
