/*
 * Click handler that opens the key-sharing list for a car, but only from an activity context and
 * only once secure key initialization reports ready. It keeps a Context, taken either directly or
 * from a CarDetailFragment's activity. When initialization is not ready, it shows the same
 * centered toast text that ErrorMessages uses for code 1010.
 */
package com.quariria.fundrive.clickhandlers;

import android.content.Context;

import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.garage.ui.ShareKeyListActivity;
import com.quariria.fundrive.business.garage.ui.cardetail.CarDetailFragment;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.library.recycler.IClickHandler;

public class ShareKeyClickHandler implements IClickHandler {
    private Context context;

    /**
     * Takes the fragment's activity at construction time; if the fragment has no activity yet,
     * context is null and openShareList does nothing.
     */
    public ShareKeyClickHandler(CarDetailFragment fragment) {
        this.context = fragment.getActivity();
    }

    public ShareKeyClickHandler(Context context) {
        this.context = context;
    }

    public void openShareList(CarEntity car, boolean isAuthorized) {

        // Any context that is not a BaseActivity, including null, is silently ignored.
        if (context instanceof BaseActivity) {
            // Only status 0 lets the list open; any other value shows a toast instead.
            if (QuaririaSecureKeyManager.getInitializationStatus() == 0) {
                ShareKeyListActivity.start(context, car, isAuthorized);
            } else {
                ToastUtil.showCenterToast("尚未安全初始化");
            }

        }


    }
}
