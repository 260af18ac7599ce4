/*
 * Receives results for key status, validation, download and refresh, with every method an empty
 * no-op so that subclasses override only the events they need. In this package KeyValidator
 * reports through onValidateResult and KeyRedownloadListener through onKeyResult.
 */
package com.quariria.key.business.keymanagement;

import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.exception.QuaririaException;

public class KeyStatusCallback {

    public void onCheckStart() {
    }

    public void onStatusResult(boolean isSuccess, KeyStatusBean keyStatusBean,
                               QuaririaException exception) {

    }

    public void onValidateResult(boolean isSuccess, boolean needRefresh, KeyStatusBean keyStatusBean,
                                 QuaririaException exception) {

    }

    public void onKeyResult(boolean isSuccess, QuaririaException exception) {
    }

    public void onRefreshResult(boolean success, QuaririaException exception) {
    }

    public void onDownloadResult(boolean success, QuaririaException exception) {
    }
}
