package com.quariria.library.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dialog whose content is the view that CustomerFragmentCallBack.getCustomerView supplies,
 * centred on the screen.
 */
public class CustomerDialogFragment extends BaseDialogFragment {

    private CustomerFragmentCallBack mCustomerCallBack;

    /**
     * The bundle is expected to hold a DialogInfo.Builder under the key "BaseDialogFragment".
     */
    public static CustomerDialogFragment getInstance(Bundle bundle) {
        CustomerDialogFragment customerDialog = new CustomerDialogFragment();
        customerDialog.setArguments(bundle);
        return customerDialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setOnClickListener(mSpaceClickListener);
        // The listener is not kept in the arguments: a dialog restored from saved state is empty.
        if (mCustomerCallBack != null) {
            View customerView = mCustomerCallBack.getCustomerView(mDialogTag);
            // A tap on the content itself must not count as a tap outside it.
            customerView.setClickable(true);
            root.addView(customerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return root;
    }

    public void setCustomerFragmentCallBack(CustomerFragmentCallBack customerCallBack) {
        this.mCustomerCallBack = customerCallBack;
    }
}
