/*
 * Binds a LinearLayout holding five EmailTextView views to five string values and one
 * ValueCallback. Each value has a setter that stores it in a base-class field, sets its own dirty
 * bit, notifies the property id and requests a rebind; executeBindings then copies only the
 * dirtied values into the views' right text. Edits flow back through the five
 * InverseBindingListener fields, which read a view's right text and call the matching setter.
 * Clicks go through PositionClickListener instances to onPositionClick, which maps the position to
 * a resource id and passes it to the current callback.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.EmailTextView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class EmailFormBinding extends BaseEmailBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings relies only on layout tags to fill the six slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // view dirty flag
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mRootLayout;
    // inverse binding event handlers
    private InverseBindingListener mFirstTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Each of the five listeners reads one view's right text and pushes it into the
            // matching setter, which dirties that view and schedules a rebind; they are attached
            // only when executeBindings sees the full-invalidation bit 0x40.
            String rightTextJavaLangStringNull = EmailTextView.getRightText(addressListItem);
            EmailFormBinding binding = EmailFormBinding.this;
            if (binding != null) {
                binding.setAddressListStatus(rightTextJavaLangStringNull);
            }
        }
    };
    private InverseBindingListener mSecondTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String rightTextJavaLangStringNull = EmailTextView.getRightText(cameraItem);
            EmailFormBinding binding = EmailFormBinding.this;
            if (binding != null) {
                binding.setCameraStatus(rightTextJavaLangStringNull);
            }
        }
    };
    private InverseBindingListener mThirdTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String rightTextJavaLangStringNull = EmailTextView.getRightText(identifyCodeItem);
            EmailFormBinding binding = EmailFormBinding.this;
            if (binding != null) {
                binding.setIdentifyCodeStatus(rightTextJavaLangStringNull);
            }
        }
    };
    private InverseBindingListener mFourthTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String rightTextJavaLangStringNull = EmailTextView.getRightText(locationItem);
            EmailFormBinding binding = EmailFormBinding.this;
            if (binding != null) {
                binding.setLocationStatus(rightTextJavaLangStringNull);
            }
        }
    };
    private InverseBindingListener mFifthTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String rightTextJavaLangStringNull = EmailTextView.getRightText(storeItem);
            EmailFormBinding binding = EmailFormBinding.this;
            if (binding != null) {
                binding.setStoreStatus(rightTextJavaLangStringNull);
            }
        }
    };

    public EmailFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 is the root LinearLayout and slots 1 to 5 are the five EmailTextView
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each accepted id matches the id its setter passes to notifyPropertyChanged, e.g. 23 for
        // setCameraStatus; strings are cast, so a wrong type throws ClassCastException.
        if (52 == variableId) {
            setIdentifyCodeStatus((String) variable);
        } else if (119 == variableId) {
            setStoreStatus((String) variable);
        } else if (30 == variableId) {
            setClickCallback((ValueCallback) variable);
        } else if (23 == variableId) {
            setCameraStatus((String) variable);
        } else if (69 == variableId) {
            setLocationStatus((String) variable);
        } else if (5 == variableId) {
            setAddressListStatus((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setCameraStatus(@Nullable String Name) {
        this.secondText = Name;
        synchronized (this) {
            // Bit 0x8 marks secondText, so the next pass rewrites only cameraItem, under mask
            // 0x48.
            mDirtyFlags |= 0x00000008L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setIdentifyCodeStatus(@Nullable String Address) {
        this.thirdText = Address;
        synchronized (this) {
            // Bit 0x1 is the identifyCodeItem bit, tested with mask 0x41.
            mDirtyFlags |= 0x00000001L;
        }
        notifyPropertyChanged(52);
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
            // 64 is bit 0x40, which every view mask in executeBindings includes, so a full
            // invalidation rewrites all five views and reattaches the watchers and click
            // listeners; it replaces rather than ORs any pending bits.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    private EmailFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the base in the order 3, 2, 4, 1, 5; the base's parameter order decides
        // which item field each lands in.
        super(bindingComponent, root, 0, (EmailTextView) bindings[3], (EmailTextView) bindings[2], (EmailTextView) bindings[4], (EmailTextView) bindings[1], (EmailTextView) bindings[5]);
        // Clears the binding tags mapBindings used to find these views.
        this.addressListItem.setTag(null);
        this.cameraItem.setTag(null);
        this.identifyCodeItem.setTag(null);
        this.locationItem.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.storeItem.setTag(null);
        setRootTag(root);
        // click listeners, each reporting its own position
        mCallback5 = new PositionClickListener(this, 5);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        // The listeners are created before invalidateAll so the first bind pass, which attaches
        // them, finds them set.
        invalidateAll();
    }

    @Override
    public void setLocationStatus(@Nullable String Postcode) {
        this.fourthText = Postcode;
        synchronized (this) {
            // Bit 0x10 marks fourthText; locationItem is rewritten under mask 0x50.
            mDirtyFlags |= 0x00000010L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    @Override
    public void setStoreStatus(@Nullable String Email) {
        this.fifthText = Email;
        synchronized (this) {
            // Bit 0x2 marks fifthText; storeItem is rewritten under mask 0x42.
            mDirtyFlags |= 0x00000002L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    public void setClickCallback(@Nullable ValueCallback Handler) {
        this.viewModel = Handler;
        synchronized (this) {
            // No view reads the handler, because onPositionClick reads viewModel at click time.
            // This bit only marks a rebind as pending.
            mDirtyFlags |= 0x00000004L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setAddressListStatus(@Nullable String Title) {
        this.firstText = Title;
        synchronized (this) {
            // Bit 0x20 marks firstText; addressListItem uses mask 0x60.
            mDirtyFlags |= 0x00000020L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a setter called during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        String address = this.thirdText;
        String email = this.fifthText;
        String name = this.secondText;
        String postcode = this.fourthText;
        String title = this.firstText;

        // Every view test ORs in 0x40, so a view is written when its own value changed or on full
        // invalidation. Example: after only setStoreStatus, dirtyFlags is 0x2; only the 0x42 test
        // passes, so storeItem alone is rewritten and no listeners are reattached.
        if ((dirtyFlags & 0x60L) != 0) {
            EmailTextView.setRightTextSafely(this.addressListItem, title);
        }
        if ((dirtyFlags & 0x00000040L) != 0) {
            // Watchers and click listeners are attached only under 0x40, so setting one value does
            // not reattach them.
            EmailTextView.bindTextWatcher(this.addressListItem, mFirstTextAttrChanged);
            // Positions pair with views as addressListItem 3, cameraItem 2, identifyCodeItem 4,
            // locationItem 1, storeItem 5.
            this.addressListItem.setOnClickListener(mCallback3);
            EmailTextView.bindTextWatcher(this.cameraItem, mSecondTextAttrChanged);
            this.cameraItem.setOnClickListener(mCallback2);
            EmailTextView.bindTextWatcher(this.identifyCodeItem, mThirdTextAttrChanged);
            this.identifyCodeItem.setOnClickListener(mCallback4);
            EmailTextView.bindTextWatcher(this.locationItem, mFourthTextAttrChanged);
            this.locationItem.setOnClickListener(mCallback1);
            EmailTextView.bindTextWatcher(this.storeItem, mFifthTextAttrChanged);
            this.storeItem.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x00000048L) != 0) {
            EmailTextView.setRightTextSafely(this.cameraItem, name);
        }
        if ((dirtyFlags & 0x00000041L) != 0) {
            EmailTextView.setRightTextSafely(this.identifyCodeItem, address);
        }
        if ((dirtyFlags & 0x00000050L) != 0) {
            EmailTextView.setRightTextSafely(this.locationItem, postcode);
        }
        if ((dirtyFlags & 0x00000042L) != 0) {
            EmailTextView.setRightTextSafely(this.storeItem, email);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        // Each position hands its view's resource id to the callback: 1 location, 2 camera, 3
        // address_list, 4 identify_code, 5 store. A null callback makes the click a no-op, and any
        // other position does nothing.
        switch (sourceId) {
            case 1: {
                ValueCallback store = viewModel;
                if (store != null) {
                    store.onValue(R.id.location);
                }
                break;
            }
            case 2: {
                ValueCallback store = viewModel;
                if (store != null) {
                    store.onValue(R.id.camera);
                }
                break;
            }
            case 3: {
                ValueCallback store = viewModel;
                if (store != null) {
                    store.onValue(R.id.address_list);
                }
                break;
            }
            case 5: {
                ValueCallback store = viewModel;
                if (store != null) {
                    store.onValue(R.id.store);
                }
                break;
            }
            case 4: {
                ValueCallback store = viewModel;
                if (store != null) {
                    store.onValue(R.id.identify_code);
                }
                break;
            }
        }
    }
}
