/*
 * Reports the outcome of a shared-key download as centred toasts: a fixed text on success, fixed
 * texts for error codes 2019 and 2017, and an ErrorMessages lookup for any other error.
 */
package com.quariria.fundrive.business.push;

import com.quariria.fundrive.vehiclecontrol.ErrorMessages;
import com.quariria.fundrive.toast.ToastUtil;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

/**
 * 下载钥匙的回调
 */

class KeyDownloadCallback implements QuaririaCallback {

    /**
     * Created by PushDispatcher when the user confirms a received-car dialog.
     */
    KeyDownloadCallback(PushDispatcher pushDispatcher) {

    }

    @Override
    public void onSuccess() {
        ToastUtil.showCenterToast("钥匙下载成功");
    }

    @Override
    public void onError(QuaririaException e) {
        if (e.getErrorCode() == 2019) {
            ToastUtil.showCenterToast("钥匙已冻结，暂不能下载");
        } else if (e.getErrorCode() == 2017) {
            ToastUtil.showCenterToast("数字钥匙已过期，请联系车主重新授权");
        } else {
            ToastUtil.showCenterToast(ErrorMessages.getErrorMessage(e));
        }
    }
}
