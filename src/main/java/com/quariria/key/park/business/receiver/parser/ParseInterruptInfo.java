/*
 * Turns the 3-bit interrupt field in bits 5 to 7 of byte 8 of a park-info payload into pause and
 * resume callbacks. parseInterrupt sets at most one of three flags per frame, and processResult
 * turns the set flags into a list of park exceptions. onParkPause fires only when that list
 * differs from the last one stored, and onParkResume fires once when the field clears after a
 * non-empty list was stored. lastFailReasons carries this state from one frame to the next, so
 * parseParkInterrupt must be called on one instance for the whole parking session.
 */
package com.quariria.key.park.business.receiver.parser;

import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkException;
import com.quariria.key.park.business.receiver.parser.callback.ParseVehicleInfoCallback;

import java.util.ArrayList;
import java.util.List;

public class ParseInterruptInfo {
    private boolean userNotPress;//1没重按
    private boolean foundObstacleInTrajectory;//4 轨迹上有障碍物
    private boolean mobileOutOfReasonableRange;//5 手机不在合理的范围

    private List<QuaririaException> lastFailReasons = new ArrayList<>(1);

    /**
     * Lists are compared by size and then by error code at each position. Stored [10034] with
     * current [10035] returns true, while an identical list returns false. The stored list is
     * replaced with the current one either way.
     */
    private boolean canCallBackCheckFail(@NonNull List<QuaririaException> currentFailReasons) {
        if (lastFailReasons == null) lastFailReasons = new ArrayList<>(1);
        boolean isCurrentBeCallBack = false;
        if (lastFailReasons.size() == currentFailReasons.size()) {
            for (int i = 0; i < currentFailReasons.size(); i++) {
                int lastErrorCode = lastFailReasons.get(i).getErrorCode();
                int currentErrorCode = currentFailReasons.get(i).getErrorCode();
                if (lastErrorCode != currentErrorCode) {
                    isCurrentBeCallBack = true;
                    break;
                }
            }
        } else {
            isCurrentBeCallBack = true;
        }
        lastFailReasons.clear();
        lastFailReasons.addAll(currentFailReasons);
        return isCurrentBeCallBack;
    }

    private void parseInterrupt(byte[] data) {
        // Masking with 0x07 keeps bits 5 to 7 even for negative bytes; field value 1, 4 or 5 sets
        // one flag, and any other value clears all three.
        userNotPress = ((data[8] >> 5) & 0x07) == 0x01;
        foundObstacleInTrajectory = ((data[8] >> 5) & 0x07) == 0x04;
        mobileOutOfReasonableRange = ((data[8] >> 5) & 0x07) == 0x05;
    }


    //处理解析下来结果，只放入失败原因
    private void processResult(ParseVehicleInfoCallback callback) {
        List<QuaririaException> currentFailReasons = new ArrayList<>(1);
        if (userNotPress) {
            currentFailReasons.add(QuaririaParkException.toQuaririaException(10034));
        }
        if (foundObstacleInTrajectory) {
            currentFailReasons.add(QuaririaParkException.toQuaririaException(10035));
        }
        if (mobileOutOfReasonableRange) {
            currentFailReasons.add(QuaririaParkException.toQuaririaException(10036));
        }
        //返回继续
        if (currentFailReasons.size() == 0 && lastFailReasons.size() > 0) {
            lastFailReasons.clear();
            callback.onParkResume();
            LogUtils.i(this, "已经没有了泊车中断信息，清除缓存中断信息");
            return;
        }
        // Repeated frames with the same field value do not trigger onParkPause again.
        if (canCallBackCheckFail(currentFailReasons)) {
            LogUtils.i(this, "泊车过程中收到了泊车暂停的信号");
            callback.onParkPause(currentFailReasons);
        }
    }

    public void parseParkInterrupt(byte[] data, ParseVehicleInfoCallback callback) {
        parseInterrupt(data);
        processResult(callback);
    }


}
