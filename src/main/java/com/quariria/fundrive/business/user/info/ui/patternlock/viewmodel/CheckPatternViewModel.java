/*
 * Checks an entered unlock pattern and reports the outcome through two LiveData values:
 * checkResult carries whether the pattern matched, and errorState is set to true when the check
 * itself could not be completed. When the network is available the server verifies the pattern.
 * Otherwise the pattern is compared with the one saved in the session, which the helper returns as
 * an empty string when none is stored.
 */
package com.quariria.fundrive.business.user.info.ui.patternlock.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.api.YearRange;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.library.network.exception.ApiException;
import com.quariria.library.network.util.NetUtil;

public class CheckPatternViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> checkResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> errorState = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCheckResult() {
        if (checkResult == null) {
            checkResult = new MutableLiveData<>();
        }
        return checkResult;
    }

    public MutableLiveData<Boolean> getErrorState() {
        return errorState;
    }

    public void checkPattern(String pattern) {
        if (NetUtil.isNetworkAvailable()) {
            DriveApiClient.getDefaultInstance().verifyPatternLock(pattern).subscribe(new ViewModelObserver<HttpResponse>(this) {
                @Override
                public void onNext(HttpResponse response) {
                    // postValue is used because it may be called from any thread, and the value
                    // reaches observers on the main thread.
                    checkResult.postValue(response.isSucceed());
                }

                @Override
                public void onError(Throwable throwable) {
                    // The base observer's error handling runs first, and only then is the error
                    // sorted into a mismatch or a failure.
                    super.onError(throwable);
                    if (throwable instanceof ApiException) {
                        // this error code means the pattern did not match
                        if (((ApiException) (throwable)).getErrorCode() == YearRange.endYear) {
                            // A mismatch is reported as an ordinary false result rather than as an
                            // error state, so the UI can show "wrong pattern" instead of a
                            // failure.
                            checkResult.postValue(false);
                        } else {
                            errorState.postValue(true);
                        }
                    } else {
                        errorState.postValue(true);
                    }
                }
            });
        } else {
            // offline: compare against the locally stored pattern
            checkResult.postValue(pattern.equals(SessionHelper.getPattenLock()));
        }
    }
}
