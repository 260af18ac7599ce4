/*
 * Fetches a SimpleInfoEntity through DriveApiClient when loadSimpleInfo is called and exposes it
 * to observers through the simpleInfo LiveData.
 */
package com.quariria.fundrive.business.mine.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.datasource.network.entity.SimpleInfoEntity;

public class SettingViewModel extends BaseViewModel {


    private MutableLiveData<SimpleInfoEntity> simpleInfo = new MutableLiveData<>();
    public MutableLiveData<SimpleInfoEntity> getSimpleInfo() {
        return simpleInfo;
    }


    //获取信息
    public void loadSimpleInfo(){
        DriveApiClient.getDefaultInstance().getSimpleInfo().subscribe(new ViewModelObserver<SimpleInfoEntity>(this, ViewModelObserver.LOADING_SHOW_STATE) {
            @Override
            public void onNext(SimpleInfoEntity simpleInfoEntity) {
                // A null result is dropped, so observers keep the previously posted value instead
                // of receiving null.
                if(simpleInfoEntity!=null){
                    simpleInfo.postValue(simpleInfoEntity);
                }
            }
        });
    }

}
