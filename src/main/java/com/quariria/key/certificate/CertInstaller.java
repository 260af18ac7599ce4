/*
 * Stores a list of certificates for one vehicle identifier through DKTAHelper, one
 * storeCertificate call per item, and reports the whole batch through a single callback.
 */
package com.quariria.key.certificate;

import android.support.annotation.NonNull;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.cert.CertInfo;
import com.quariria.key.components.implementation.http.bean.CertItemBean;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.result.Result;
import com.quariria.key.util.DLog;

import java.util.Iterator;
import java.util.List;

/**
 * <p>desc:写证书</p>
 */
public final class CertInstaller {

    /**
     * Items are stored in list order, each converted by CertInfo.fromBean, and the callback fires
     * once after the loop on the caller's thread. An empty list skips the loop and reports
     * onSuccess.
     */
    public static void install(String vin, @NonNull final List<CertItemBean> certItemBeans, final QuaririaCallback callback) {
        boolean isSuccess = true;
        // This default never reaches onError, because isSuccess turns false only where it is
        // replaced.
        QuaririaException exception = new QuaririaException();

        Iterator<CertItemBean> iterator = certItemBeans.iterator();
        while (iterator.hasNext()) {
            CertItemBean bean = iterator.next();
            DLog.d("CertInstaller", bean);
            Result result = DKTAHelper.getInstance().storeCertificate(vin, CertInfo.fromBean(bean));
            if (!result.isSuccess()) {
                isSuccess = false;
                exception = new QuaririaException(result.getCode(), result.getMessage());
                // stop at the first certificate that fails to store
                break;
            }
        }
        if (isSuccess){
            callback.onSuccess();
        }else {
            callback.onError(exception);
        }
    }

}
