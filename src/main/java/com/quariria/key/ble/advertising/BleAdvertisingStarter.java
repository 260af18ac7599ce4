/*
 * Runs one shared BLE advertisement and reports its outcome to java.util.Observer listeners as an
 * Integer code, 0 for success. start resolves the configured advertising type, then either reports
 * 0 without advertising for type 1, or generates a fresh random payload and calls onRetry, which
 * builds the settings and data and calls startAdvertising. The AdvertiseCallback moves state
 * between STOPPED, STARTING and STARTED and notifies registered observers; an internal error may
 * be retried through the AsyncRetryHelper base before failure is reported. stop clears the state,
 * the observers and the running advertisement.
 */
package com.quariria.key.ble.advertising;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.quariria.key.ble.retry.AsyncRetryHelper;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;

import java.security.SecureRandom;
import java.util.Observer;
import com.quariria.key.components.dependence.ble.core.BleManager;

public final class BleAdvertisingStarter extends AsyncRetryHelper {

    /**
     * Eagerly created singleton; all callers share its state, observers and random payload.
     */
    private static BleAdvertisingStarter instance = new BleAdvertisingStarter();

    /**
     * Created once in the constructor and passed to both startAdvertising and stopAdvertising,
     * because Android identifies the advertisement to stop by this callback instance.
     */
    @SuppressLint("NewApi")
    private AdvertiseCallback advertiseCallback;

    /**
     * Empty until start generates a payload; getRandomData returns this same array.
     */
    private byte[] randomData = new byte[0];

    private final SecureRandom secureRandom = new SecureRandom();

    enum AdvertiseState {
        STOPPED,
        STARTING,
        STARTED
    }

    /**
     * STARTING marks a request in flight, so later start calls only add observers and wait.
     */
    private AdvertiseState state = AdvertiseState.STOPPED;

    public static BleAdvertisingStarter getInstance() {
        return instance;
    }

    private BleAdvertisingStarter() {
        this.advertiseCallback = new AdvertiseCallback() {
            @Override
            public final void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
                LogUtils.d("BleAdvertisingStarter",
                        "startAdvertise().onStartFailure(): errorCode:".concat(String.valueOf(errorCode)));
                // Every branch except an accepted retry sets state and notifies, so observers
                // registered while STARTING receive a code.
                switch (errorCode) {
                    // Both of these limits share one failure report with code 3000.
                    case ADVERTISE_FAILED_DATA_TOO_LARGE:
                    case ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:{
                        QuaririaException exception =
                                new  QuaririaException(3000,"广播数据内容太多");
                        state = AdvertiseState.STOPPED;
                        // setChanged is needed before each notifyObservers, otherwise
                        // java.util.Observable skips the notification.
                        setChanged();
                        notifyObservers(exception.getErrorCode());
                    }
                    break;
                    // An advertisement already running counts as success with code 0.
                    case ADVERTISE_FAILED_ALREADY_STARTED:{
                        state = AdvertiseState.STARTED;
                        setChanged();
                        notifyObservers(0);
                    }
                    break;
                    case ADVERTISE_FAILED_INTERNAL_ERROR: {
                        // When scheduleRetry accepts the retry, nothing is reported here and
                        // observers stay registered for a later outcome; when it refuses, error
                        // 6002 is reported.
                        if (scheduleRetry(300L)) {
                            LogUtils.d("BleAdvertisingStarter", "开启广播失败，重试一次");
                        } else {
                            LogUtils.d("BleAdvertisingStarter", "开启广播失败，返回结果");
                            QuaririaException exception =
                                    new QuaririaException(6002);
                            state = AdvertiseState.STOPPED;
                            setChanged();
                            notifyObservers(exception.getErrorCode());
                        }
                    }
                    break;

                    // Any other failure code ends with 6002 and no retry.
                    default:{
                        QuaririaException exception =
                                new QuaririaException(6002);
                        state = AdvertiseState.STOPPED;
                        setChanged();
                        notifyObservers(exception.getErrorCode());
                    }
                }
            }

            @Override
            public final void onStartSuccess(AdvertiseSettings advertiseSettings) {
                super.onStartSuccess(advertiseSettings);
                LogUtils.d("BleAdvertisingStarter", "startAdvertise().onStartSuccess()");
                state = AdvertiseState.STARTED;
                setChanged();
                notifyObservers(0);
            }
        };
    }

    final void start(Observer observer) {
        // Already running: the caller is answered directly with 0 and is never registered.
        if (state == AdvertiseState.STARTED) {
            LogUtils.v("BleAdvertisingStarter", "广播已经开启，直接返回。。。");
            observer.update(this, 0);
            return;
        }

        addObserver(observer);

        // The observer is already added, so it receives the code of the start in progress.
        if (state == AdvertiseState.STARTING) {
            LogUtils.v("BleAdvertisingStarter", "广播正在开启中。。。");
            return;
        }

        // Type 0 is resolved here into 3 when the location type is 3 and into 1 otherwise, and the
        // result is stored in the SDK config for later reads.
        if (SDKConfigManager.getBleAdvertisingType() == 0) {
            if (SDKConfigManager.getBleLocationType() == 3) {
                QuaririaSdkConfig.setBleAdvertisingType(3);
            } else {
                QuaririaSdkConfig.setBleAdvertisingType(1);
            }
        }

        // Type 1 needs no advertisement, so observers get 0 and state stays STOPPED, making the
        // next start repeat this check.
        if (SDKConfigManager.getBleAdvertisingType() == 1) {
            LogUtils.d("BleAdvertisingStarter", "Need't send advertise ");
            state = AdvertiseState.STOPPED;
            setChanged();
            notifyObservers(0);
        } else {
            state = AdvertiseState.STARTING;

            LogUtils.d("BleAdvertisingStarter", "running advertising");
            // Resets the retry helper before the first attempt of this start.
            reset();
            // first byte is fixed, the other four are random digits 1..9
            byte[] result = new byte[5];
            // nextInt(9) gives 0..8, so adding 1 gives 1..9; draws 0, 4, 8, 2 produce the payload
            // {1, 1, 5, 9, 3}.
            int a = 1 + secureRandom.nextInt(9);
            int b = 1 + secureRandom.nextInt(9);
            int c = 1 + secureRandom.nextInt(9);
            int d = 1 + secureRandom.nextInt(9);


            result[0] = (byte) 1;
            result[1] = (byte) a;
            result[2] = (byte) b;
            result[3] = (byte) c;
            result[4] = (byte) d;
            // Stored before onRetry so the advertisement and a later writeRandom in
            // AdvertisingBusiness use the same bytes.
            randomData = result;
            onRetry();
        }
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    final byte[] getRandomData() {
        return randomData;
    }

    public final boolean isStarted() {
        return state == AdvertiseState.STARTED;
    }

    /**
     * Called for the first attempt from start; each call reads the current type and payload.
     */
    @Override
    public final void onRetry() {
        LogUtils.d("BleAdvertisingStarter", "startAdvertise()");

        BluetoothAdapter bluetoothAdapter =
                BleManager.getInstance().getBluetoothAdapter();
        // Without an adapter or advertiser, the attempt fails with 6002 and state returns to
        // STOPPED.
        if (bluetoothAdapter == null) {
            QuaririaException exception =
                    new QuaririaException(6002);
            state = AdvertiseState.STOPPED;
            setChanged();
            notifyObservers(exception.getErrorCode());
            return;
        }
        BluetoothLeAdvertiser bleAdvertiser =
                bluetoothAdapter.getBluetoothLeAdvertiser();
        if (null == bleAdvertiser) {
            LogUtils.d("BleAdvertisingStarter",
                    "startAdvertise()  (null == bleAdvertiser)... ");
            QuaririaException exception =
                    new QuaririaException(6002);
            state = AdvertiseState.STOPPED;
            setChanged();
            notifyObservers(exception.getErrorCode());
            return;
        }
        AdvertiseSettings.Builder builder;
        AdvertiseSettings advertiseSettings;
        AdvertiseData.Builder dataBuilder;
        AdvertiseData advertiseData;
        builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        // Non-connectable, and timeout 0 keeps Android advertising until stopAdvertising is
        // called.
        builder.setConnectable(false);
        builder.setTimeout(0);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        advertiseSettings = builder.build();

        dataBuilder = new AdvertiseData.Builder();
        // Only type 3 puts the random payload in the advertisement as manufacturer data; other
        // types advertise an empty data set.
        if(SDKConfigManager.getBleAdvertisingType() == 3){
            dataBuilder.addManufacturerData(0x45, getRandomData());
        }
        advertiseData = dataBuilder.build();
        LogUtils.d("BleAdvertisingStarter",
                "advertiseSettings:" + advertiseSettings
                        + ",advertiseData:" + advertiseData);
        // The outcome arrives asynchronously in advertiseCallback, not from this call.
        bleAdvertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback);
    }

    @SuppressLint("NewApi")
    public final void stop() {
        // Observers removed here are never notified, even if a start was still in progress.
        state = AdvertiseState.STOPPED;
        release();
        deleteObservers();
        // The type 1 path in start never calls startAdvertising, so there is nothing to stop.
        if(SDKConfigManager.getBleAdvertisingType() == 1) return;
        BluetoothAdapter adapter = BleManager.getInstance()
                .getBluetoothAdapter();
        if (adapter != null) {
            BluetoothLeAdvertiser bleAdvertiser = adapter.getBluetoothLeAdvertiser();
            if (bleAdvertiser != null) {
                LogUtils.d("BleAdvertisingStarter", "BleAdvertisingStarter ----stopAdvertise");
                bleAdvertiser.stopAdvertising(advertiseCallback);
            }
        }
    }

    /**
     * Retry limit returned to the AsyncRetryHelper base for its retry scheduling.
     */
    @Override
    protected final int getMaxRetries() {
        return 2;
    }
}
