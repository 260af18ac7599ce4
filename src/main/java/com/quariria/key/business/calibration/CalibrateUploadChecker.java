/*
 * Decides whether a vehicle's calibration is current: a timestamp stored under the vehicle's key
 * id must be under seven days old, and the calibration cache must report no pending upload. Each
 * checker instance also keeps a status, where 1 means ready.
 */
package com.quariria.key.business.calibration;

import android.content.Context;

import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.TextUtils;

/**
 * Description:校准数据上传检测单元
 */
public final class CalibrateUploadChecker {
    private int status;

    /**
     * @param context 上下文
     * @param vin     车架号
     * @return Description:校准数据上传检测方法
     */
    public static int checkCalibrateUpload(Context context, String vin) {
        boolean isRecentlyChecked = isRecentlyChecked(context, vin);
        // Returns 1 only when both conditions hold. The cache's init loads data for the vin stored
        // in SPHelper, not for the vin passed in.
        return isRecentlyChecked && !BleCalibrateCache
                .getInstance().init(context).needUploadCalibrateData() ? 1 : 0;
    }

    private static boolean isRecentlyChecked(Context context, String vin) {
        String checkedTimeStr = SPHelper.getIns(context).getValue(
                DKTAHelper.getInstance().getKeyIdByVin(vin));
        if (TextUtils.isNotEmpty(checkedTimeStr)) {
            // The stored value must be a decimal long; any other text makes parseLong throw
            // NumberFormatException.
            long checkedTime = Long.parseLong(checkedTimeStr);
            //记录的时间是否在七天内
            long sevenDays = 1000 * 60 * 60 * 24 * 7;
            // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which still fits in an int. A timestamp in
            // the future gives a negative difference, so it also counts as recent.
            return System.currentTimeMillis() - checkedTime < sevenDays;
        }
        return false;
    }

    /**
     * @param status 校准检测状态
     * Description:校准检测任务状态保存
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return Description:判断校准检测任务是否完成
     */
    public final boolean isReady() {
        return status == 1;
    }
}
