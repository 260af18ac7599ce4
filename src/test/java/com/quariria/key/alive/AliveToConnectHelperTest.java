/*
 * Checks that the keep-alive business broadcasts, sent with the connect or disconnect action type
 * and a VIN extra, reach the connect helper, and that the helper refuses both actions while the
 * SDK is not initialised. Each broadcast is sent inside the app's package and the main looper is
 * idled so the receiver runs. The results are then read back from Robolectric's captured log lines
 * under the "AliveToConnectHelper" tag.
 */
package com.quariria.key.alive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quariria.vck.alive.AliveKeeper;
import com.quariria.vck.alive.receiver.BusinessBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The keep-alive service's business broadcasts reach the SDK's connect helper (through the vck
 * receiver's reflection), which connects or disconnects only after a finished SDK init.
 */
@RunWith(RobolectricTestRunner.class)
public class AliveToConnectHelperTest {

    /**
     * Exact match only: a log line that merely contains the message does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AliveToConnectHelper")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * setPackage keeps the broadcast inside this app's receivers; the idle at the end delivers it
     * before the caller checks the log.
     */
    private static void business(Application app, int actionType) {
        app.sendBroadcast(new Intent(BusinessBroadcastReceiver.ACTION_VEHICLE_BUSINESS)
                .setPackage(app.getPackageName())
                .putExtra(BusinessBroadcastReceiver.KEY_ACTION_TYPE, actionType)
                .putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", "LFV2A11K5A3000009"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void businessBroadcastsReachTheHelperBehindTheInitGuard() {
        Application app = RuntimeEnvironment.getApplication();
        // Keep-alive is switched on before any broadcast is sent.
        AliveKeeper.setSupportKeepAlive(app, true);

        business(app, BusinessBroadcastReceiver.ACTION_TYPE_CONNECT);
        // A connect broadcast writes two lines: one naming the VIN that was woken, then one saying
        // it will not connect without a secure init.
        assertTrue(logged("保活服务唤醒的自动连接 LFV2A11K5A3000009"));
        assertTrue(logged("未安全初始化，保活服务唤醒的行为不连接"));

        business(app, BusinessBroadcastReceiver.ACTION_TYPE_DISCONNECT);
        // A disconnect broadcast is refused for the same reason.
        assertTrue(logged("未安全初始化，widget尝试主动断开车辆失败"));
    }
}
