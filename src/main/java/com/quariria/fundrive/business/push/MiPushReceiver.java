/*
 * Receives Xiaomi push callbacks and turns message payloads into NewMsgModel objects. Pass-through
 * messages and arrived notifications both go through handleMessage, which builds the model and
 * hands it to PushManager.postMessage for delayed dispatch on the main thread. A tapped
 * notification instead starts an activity chosen by getAppRunState. The remaining overrides only
 * call the SDK base implementation.
 */
package com.quariria.fundrive.business.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.custom.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * 小米推送的接收抽象类
 */

public class MiPushReceiver extends PushMessageReceiver {

    private void handleMessage(MiPushMessage pushMessage) {
        Map<String, String> extras = pushMessage.getExtra();//获取自定义信息
        String type = extras.get("type");
        String data = extras.get("data");
        String description = pushMessage.getDescription();

        NewMsgModel newMsgModel;
        // The data extra is JSON whose keys map onto NewMsgModel field names; when it is missing
        // or empty, a blank model is used, so only type and description get set.
        if (TextUtils.isEmpty(data)) {
            newMsgModel = new NewMsgModel();
        } else {
            newMsgModel = new Gson().fromJson(data, NewMsgModel.class);
        }

        // Set after parsing, so the type extra and the message description replace any type or
        // description values present in the JSON.
        newMsgModel.setType(type);
        newMsgModel.setDescription(description);

        PushManager.getInstance().postMessage(newMsgModel);
        Logger.error(FawCarApp.APP_NAME, "收到了推送消息，消息类型是: " + type);
    }

    /**
     * 打开应用：后台运行时进入首页，否则进入启动页
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        // Only state 2 (running in the background) opens the home screen; both 0 (not running) and
        // 1 (already in the foreground) take the splash path.
        if (getAppRunState(context, "com.quariria.fundrive") == 2) {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.quariria.fundrive.intent.HOME");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.quariria.fundrive.intent.SPLASH");
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        if (message != null) {
            handleMessage(message);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // Arrived notifications are dispatched too, so a notification-type push shows its dialog
        // without waiting for a tap.
        handleMessage(message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
    }

    /**
     * 获取应用的运行状态
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 0: 应用已退出，1: 应用前台运行，2: 应用后台运行
     */
    public static int getAppRunState(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 20 tasks are examined, and index 0 is the top task; a process started by the push has none.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
        // 应用程序处于前台
        if (!runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                if (runningTaskInfo.topActivity.getPackageName().equals(packageName)) {
                    // 应用程序处于后台
                    return 2;
                }
            }
            // 应用已退出
            return 0;
        }
    }
}
