/*
 * Application entry point. It loads the xlog native libraries and installs MultiDex. In onCreate
 * it changes the hidden-API warning flag, publishes itself as the singleton, starts config,
 * session, crash reporting and push, and wires one log listener into the key manager and
 * LogDispatcher. A lifecycle callback keeps live BaseActivity instances in creation order, so
 * getTopActivity returns the newest one not yet destroyed. The singleton stays null until onCreate
 * runs, and the running flag is only stored and read here.
 */
package com.quariria.fundrive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.quariria.ares.AnalyticsOps;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.business.push.PushManager;
import com.quariria.fundrive.session.SessionHelper;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.config.log.QuaririaLogListener;
import com.quariria.library.BaseApp;
import com.quariria.library.config.AppConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：供app全局使用的一些信息获取
 *
 */
public class FawCarApp extends BaseApp {
    public static String APP_NAME = "fundrive_app";

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    private static FawCarApp instance;
    /**
     * Starts true and changes only through setRunning.
     */
    private boolean running = true;
    /**
     * Activities are appended on create and removed on destroy, so the last element is the newest
     * BaseActivity still alive. Only lifecycle callbacks change it, and those run on the main
     * thread.
     */
    private List<BaseActivity> activityStack = new ArrayList<>(); //app中BaseActivity栈

    /**
     * Sends the key manager's and LogDispatcher's messages to xlog's Log at the matching level.
     */
    private QuaririaLogListener logListener = new QuaririaLogListener() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }
    };

    /**
     * Exemption from the hidden API warning
     */
    private void exemptHiddenApiWarning() {
        // Runs only on API 28 and later. The two try blocks are independent, so a failure in the
        // first still lets the second run, and any failure is only printed.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
                //可以调用非public的构造函数去实例化对象
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentActivityThread");
                //获得方法的访问权限
                method.setAccessible(true);
                // The static method is invoked with a null receiver and returns the current
                // ActivityThread. The non-public field is then made accessible and set to true on
                // that instance.
                Object activityThread = method.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化第三方插件
     */
    private void initThirdParty() {
        // Runs before AppConfig.isRelease is read below to pick the crash-report id.
        AppConfig.initAppEssential(this, "release");
        SessionHelper.loadSession();
        CrashReport.initCrashReport(getApplicationContext(),
            (AppConfig.isRelease() ? "BUGLY_RELEASE_APP_ID" : "BUGLY_DEBUG_APP_ID"), false);
        PushManager.getInstance().init(this);

        QuaririaSecureKeyManager.enableLog(true);
        QuaririaSecureKeyManager.setLogListener(logListener);
        // LogDispatcher drops messages until this assignment, because it checks for a null
        // listener.
        LogDispatcher.listener = logListener;
    }

    /**
     * 为application的每个activity注册LifecycleCallbacks
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only BaseActivity subclasses are tracked; other activities never enter the list.
                if (activity instanceof BaseActivity) {
                    activityStack.add((BaseActivity) activity);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    activityStack.remove(baseActivity);
                }
            }
        });
    }

    //获取ApplicationContext
    public static FawCarApp getInstance() {
        // Null until onCreate assigns it.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exemptHiddenApiWarning();
        // Assigned before initThirdParty, so code run during that setup can already call
        // getInstance.
        instance = this;
        initThirdParty();
        // Registered last in onCreate, before any activity of the app is created, so every
        // BaseActivity is tracked.
        registerActivityCallbacks();
    }

    /*设置当前用户的手机号*/
    public void setTelephone(String telephone) {
        AnalyticsOps.setTelephone(telephone);
    }

    //获取App顶层的Activity
    public BaseActivity getTopActivity() {
        // null when no BaseActivity is alive (a push can arrive while only a service runs).
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    //设置运行状态
    public void setRunning(boolean running) {
        this.running = running;
    }
}
