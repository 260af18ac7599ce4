package com.quariria.fundrive.livedata;

import android.arch.lifecycle.MutableLiveData;

/**
 * Process-wide holder of shared LiveData. Every getter returns the same instance each time, so all
 * observers and writers share one value per field.
 */
public class AppLiveDataHolder {

    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<String> token = new MutableLiveData<>();
    private MutableLiveData<String> account = new MutableLiveData<>();
    private MutableLiveData<String> carId = new MutableLiveData<>();
    private MutableLiveData<String> vin = new MutableLiveData<>();
    private MutableLiveData<String> email = new MutableLiveData<>();
    private MutableLiveData<String> code = new MutableLiveData<>();
    private MutableLiveData<String> content = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public static AppLiveDataHolder getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Holder idiom: the single instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static AppLiveDataHolder instance = new AppLiveDataHolder();
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getContent() {
        return content;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<String> getAccount() {
        return account;
    }

    public MutableLiveData<String> getCode() {
        return code;
    }

    public MutableLiveData<String> getEmail() {
        return email;
    }

    public MutableLiveData<String> getToken() {
        return token;
    }

    public MutableLiveData<String> getCarId() {
        return carId;
    }

    public MutableLiveData<String> getVin() {
        return vin;
    }
}
