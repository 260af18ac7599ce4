/*
 * Owns push setup and the shared message channel. init registers with the Xiaomi push service, but
 * only in the main process and only when base permissions are granted. The receiver later calls
 * postMessage, which hands each message to PushDispatcher on the main thread after a delay, and
 * the dialogs publish models through the messages LiveData. The TYPE_ constants are the numeric
 * values that NewMsgModel compares the push type against.
 */
package com.quariria.fundrive.business.push;

import android.app.ActivityManager;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.Permissions;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 推送管理器（单例）
 * 功能：提供初始化推送，获取RegId，设置通知事件等函数，对应用提供消息
 */
public class PushManager {

    public static int TYPE_RECEIVE_CAR = 1;
    public static int TYPE_WILL_INVALID = 2;
    public static int TYPE_SINGLE_LOGIN = 3;
    public static int TYPE_REVOKED = 4;
    public static int TYPE_FREEZE = 5;
    public static int TYPE_UNFREEZE = 6;
    /**
     * Unregister is 12 and expired is 11, so a type such as 7 matches no predicate and dispatch
     * ignores it.
     */
    public static int TYPE_UNREGISTER = 12;
    public static int TYPE_EXPIRED = 11;

    private static String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static String APP_KEY = "YOUR_MIPUSH_APP_KEY";


    /**
     * 管理个消息改变的监听对象
     */
    private MutableLiveData<NewMsgModel> messages = new MutableLiveData<>();


    public static PushManager getInstance() {
        return ManagerHolder.instance;
    }


    /**
     * 初始化推送
     *
     * @param application 应用声明对象
     */
    public void init(Application application) {
        //初始化推送之前，分别检查权限和进程，只有在基础权限通过并且在主进程的时候才初始化
        if (hasBasePermission(application) && isMainProcess(application))
            MiPushClient.registerPush(application, APP_ID, APP_KEY);//初始化，传入AppID和AppKey
    }

    /**
     * 释放原有的消息
     */
    public void resetMessages() {
        // Replaces the LiveData instead of clearing it; observers attached to the old instance
        // stop receiving messages, so callers must call getMessages again to observe new ones.
        messages = new MutableLiveData<>();
    }


    /**
     * 判断是否有推送注册所需要的权限
     *
     * @param application 应用声明对象
     * @return true: 有权限
     */
    private boolean hasBasePermission(Application application) {
        return PermissionManager.getInstance().hasPermission(application, Permissions.getBasePermission());//Permissions.getBasePermission()表示基础权限列表
    }

    /**
     * 判断当前进程是否是主进程
     *
     * @param application 应用声明对象
     * @return true: 是主进程
     */
    private boolean isMainProcess(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getApplicationInfo().processName;//获取主进程名称

        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // If our pid is not in the returned list, the method answers false and push is not
            // registered.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {//通过主进程名称和当前进程id来判断(可能会有其他进程名称相同)
                return true;
            }
        }
        return false;
    }

    /**
     * 获取推送的RegId，唯一标识的信息
     *
     * @param context 应用声明对象
     * @return regId
     */
    public String getRegId(Context context) {
        return MiPushClient.getRegId(context);
    }

    public MutableLiveData<NewMsgModel> getMessages() {
        return messages;
    }

    /**
     * 延迟500毫秒后在主线程分发消息
     *
     * @param newMsgModel 推送消息
     */
    void postMessage(final NewMsgModel newMsgModel) {
        // A Handler on the main looper is needed because dispatch shows dialog fragments and
        // touches the top activity, whatever thread calls postMessage.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> PushDispatcher.getInstance().dispatch(newMsgModel), 500);
    }


    private static class ManagerHolder {
        private static PushManager instance = new PushManager();
    }

    private PushManager() {
    }

}
