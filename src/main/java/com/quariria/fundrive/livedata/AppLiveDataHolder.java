/*
 * App-wide singleton holding shared MutableLiveData channels for a message, account fields,
 * vehicle identifiers, command configuration and a car-list reload signal. Each getter returns the
 * same instance every time, so a component that posts a value and one that observes it share one
 * object.
 */
package com.quariria.fundrive.livedata;

import android.arch.lifecycle.MutableLiveData;

public class AppLiveDataHolder {

    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<String> email = new MutableLiveData<>();
    private MutableLiveData<String> userName = new MutableLiveData<>();
    private MutableLiveData<String> licenseNo = new MutableLiveData<>();
    private MutableLiveData<String> venNo = new MutableLiveData<>();
    private MutableLiveData<String> vin = new MutableLiveData<>();
    private MutableLiveData<String> tboxSn = new MutableLiveData<>();
    private MutableLiveData<String> bleMac = new MutableLiveData<>();
    private MutableLiveData<String> cmdConfig = new MutableLiveData<>();
    private MutableLiveData<Boolean> reloadCarList = new MutableLiveData<>();

    public static AppLiveDataHolder getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The nested holder class is initialized on the first getInstance call, so the instance is
     * built lazily, and JVM class initialization ensures it is created once even across threads.
     */
    private static class SingletonHolder {
        private static AppLiveDataHolder instance = new AppLiveDataHolder();
    }

    public MutableLiveData<Boolean> getReloadCarList() {
        return reloadCarList;
    }

    public MutableLiveData<String> getCmdConfig() {
        return cmdConfig;
    }

    public MutableLiveData<String> getEmail() {
        return email;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<String> getLicenseNo() {
        return licenseNo;
    }

    public MutableLiveData<String> getBleMac() {
        return bleMac;
    }

    public MutableLiveData<String> getTboxSn() {
        return tboxSn;
    }

    public MutableLiveData<String> getUserName() {
        return userName;
    }

    public MutableLiveData<String> getVenNo() {
        return venNo;
    }

    public MutableLiveData<String> getVin() {
        return vin;
    }
}
