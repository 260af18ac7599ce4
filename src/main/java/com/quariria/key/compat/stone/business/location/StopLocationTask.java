/*
 * Posted by LocationHelper to run 30 seconds after a live lookup starts; it detaches the helper's
 * listener so updates stop even if no fix arrived.
 */
package com.quariria.key.compat.stone.business.location;

import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 取消获取位置监听器的任务类
 *
 */
final class StopLocationTask implements Runnable {


    private LocationHelper helper;

    StopLocationTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        LogUtils.d(LocationHelper.class, "stop location...");
        // Reads the helper's package-private fields directly. Any exception from removeUpdates is
        // printed and does not reach the handler thread.
        if (helper.locationManager != null && helper.listener != null) {
            try {
                helper.locationManager.removeUpdates(helper.listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
