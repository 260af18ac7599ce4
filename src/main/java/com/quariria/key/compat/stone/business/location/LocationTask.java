/*
 * Runs on a new thread and gives it a Looper, so the listener's location callbacks are delivered
 * there. It registers for GPS and network updates when those providers exist, then runs the loop
 * until a delayed task quits it 30 seconds later.
 */
package com.quariria.key.compat.stone.business.location;

import android.annotation.SuppressLint;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.quariria.key.components.implementation.log.LogUtils;

public class LocationTask implements Runnable {

    private LocationManager locationManager;
    private LocationListener listener;


    LocationTask(LocationManager locationManager, LocationListener listener) {
        this.locationManager = locationManager;
        this.listener = listener;
    }

    /**
     * Permission is checked by LocationHelper before this thread is started.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        // 为子线程准备Looper，用于接收定位更新
        Looper.prepare();
        LogUtils.d(LocationTask.class, "----start get location -------" + Thread.currentThread());

        // This checks every provider the device has, enabled or not; if neither exists, nothing is
        // registered but the loop still runs for the full 30 seconds.
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // Updates come at most every 1000 ms and only after at least 1 metre of movement.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, listener, Looper.myLooper());
        }
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, listener, Looper.myLooper());
        }
        // The Looper is quit 30 seconds on, when StopLocationTask removes the listener, so the
        // thread ends whether or not a fix came.
        final Looper looper = Looper.myLooper();
        new Handler(looper).postDelayed(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        }, 30 * 1000);
        // Blocks here until quit is called; run returns and the thread ends after that.
        Looper.loop();

    }
}
