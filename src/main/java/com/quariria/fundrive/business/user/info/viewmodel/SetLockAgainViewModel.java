/*
 * Sends a new unlock pattern to the server and posts true on resetResult once a response arrives,
 * while the observer shows the loading state.
 */
package com.quariria.fundrive.business.user.info.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.response.HttpResponse;

public class SetLockAgainViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> resetResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> getResetResult() {
        return resetResult;
    }

    public void resetLockAgain(String pattern) {

        DriveApiClient.getDefaultInstance().setPatternLock(pattern).subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
            @Override
            public void onNext(HttpResponse response) {
                // Any response delivered to onNext counts as success here. isSucceed is not
                // consulted.
                resetResult.postValue(true);
            }
        });
    }

}
