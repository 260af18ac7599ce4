/*
 * Gets a device location once and passes its longitude and latitude to AnalyticsOps.
 * requestLocation first checks permissions, then tries the last known fix from the best enabled
 * provider, then from any enabled provider. Only if all of those are empty does it start a
 * LocationTask thread that listens for updates, and it posts a StopLocationTask that removes the
 * listener after 30 seconds. The manager and listener fields are package-private so
 * StopLocationTask can reach them.
 */
package com.quariria.key.compat.stone.business.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.quariria.ares.AnalyticsOps;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

import java.util.Iterator;
import java.util.List;

/**
 * 位置帮助类
 */
public class LocationHelper {

    /**
     * Created eagerly when the class loads; the Handler below binds to that thread's Looper, so
     * the first use must happen on a thread that has one, such as the main thread.
     */
    private static LocationHelper instance = new LocationHelper();
    private Handler handler = new Handler();
    /**
     * Cached from the first successful call and then reused for the rest of the process.
     */
    LocationManager locationManager;

    /**
     * Updates arrive on the LocationTask thread's Looper, so handleLocation runs on that thread
     * for live fixes.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.d(LocationHelper.class, "onProviderEnabled：" + provider);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.d(LocationHelper.class, "onStatusChanged:" + provider);

        }
    };

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * 请求获取当前位置
     *
     * @param context {@link Context}
     */
    public void requestLocation(@NonNull Context context) {

        // Both fine and coarse permission must be granted; otherwise it returns without any lookup
        // or listener.
        if (!checkPermission(context)) {
            new QuaririaException("没有定位权限");
            return;
        }

        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        if (locationManager == null) {
            new QuaririaException("不支持定位");
            return;
        }
        Location location = null;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setBearingRequired(true); // 需要方位
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗

        // getBestProvider with enabledOnly true can return null when nothing matches, which the
        // isEmpty check covers.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if(!TextUtils.isEmpty(bestProvider)){
            location = locationManager.getLastKnownLocation(bestProvider);
        }

        if (location != null) {
            handleLocation(location);
            return;
        } else {
            // This fallback stops at the first enabled provider, in list order, that has a cached
            // fix.
            List<String> allProviders = locationManager.getProviders(true);
            Iterator<String> iterator = allProviders.iterator();
            while (iterator.hasNext()) {
                location = locationManager.getLastKnownLocation(iterator.next());
                if (location != null) {
                    break;
                }
            }
            if (location != null) {
                handleLocation(location);
                return;
            }
        }
        LogUtils.d(LocationHelper.class, "start location...");
        // Reached only when no cached fix exists anywhere; the live lookup runs on its own thread.
        new Thread(new LocationTask(locationManager, listener)).start();
        // 延迟30秒之后取消监听器
        handler.postDelayed(new StopLocationTask(this), 30 * 1000);
    }


    /**
     * Takes both cached and live fixes. It removes the listener first, so the first fix ends the
     * live updates and the later stop task finds nothing left to remove.
     */
    private void handleLocation(Location location) {

        LogUtils.i(LocationHelper.class, "获取定位信息" + (location == null ? "定位数据为空" : location.toString()));
        if (locationManager != null && listener != null) {
            try {
                locationManager.removeUpdates(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (location == null) {
            new QuaririaException("定位信息为空");
            return;
        }
        new QuaririaException();

        // The values are in decimal degrees; for example, a longitude of 116.4 is passed on as the
        // string "116.4".
        AnalyticsOps.setLng(String.valueOf(location.getLongitude()));
        AnalyticsOps.setLat(String.valueOf(location.getLatitude()));

    }

    /*--------------------------------PRIVATE METHOD--------------------------------*/
    private static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
