package com.quariria.library.dialog;

import android.view.View;

/**
 * Supplies the content of a CUSTOMER dialog.
 */
public interface CustomerFragmentCallBack {
    /**
     * 自定义dialog的内容
     */
    View getCustomerView(String tag);
}
