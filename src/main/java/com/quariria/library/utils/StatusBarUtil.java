/*
 * Controls the status bar of an activity window: its background colour, whether its text and icons
 * are dark, and the height of a placeholder view that stands in for it. Dark text uses the
 * standard system UI flag from Android 6.0 on, and on older releases picks a vendor routine by
 * comparing Build.MANUFACTURER; two of these routines reach hidden fields and methods through
 * reflection and catch any failure. The public methods cast the given Context to Activity, so they
 * need an activity context. Because setStatusBarTextColorDark replaces all decor view visibility
 * flags on 6.0 and later, calling it after setStatusBarColor drops the layout flags set there.
 */
package com.quariria.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 沉浸式状态栏管理工具类
 */
public class StatusBarUtil {

    /**
     * Each check compares Build.MANUFACTURER to a fixed name ignoring case, so at most one of them
     * is true on a given device.
     */
    public static class YJMobileType {
        private static boolean checkManufacturer(@NonNull String manufacturer) {
            return manufacturer.equalsIgnoreCase(android.os.Build.MANUFACTURER);
        }

        /**
         * 判断是否是小米手机
         *
         * @return 是否是小米手机
         */
        public static boolean isXiaomi() {
            return checkManufacturer("Xiaomi");
        }

        /**
         * 判断是否是魅族手机
         *
         * @return 是否是魅族手机
         */
        public static boolean isMeizu() {
            return checkManufacturer("Meizu");
        }

        /**
         * 判断是否是OPPO手机
         *
         * @return 是否是OPPO手机
         */
        public static boolean isOppo() {
            return checkManufacturer("OPPO");
        }

        /**
         * 判断是否是否Google手机
         *
         * @return 是否Google手机
         */
        public static boolean isGoogle() {
            return checkManufacturer("Google");
        }

        /**
         * 判断是否是否华为手机
         *
         * @return 是否华为手机
         */
        public static boolean isHuaWei() {
            return checkManufacturer("Huawei");
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param context 上下文
     * @param color   需要设置的颜色
     */
    public static void setStatusBarColor(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below LOLLIPOP nothing changes; a non-activity context throws ClassCastException
            // here.
            Activity activity = (Activity) context;
            //SYSTEM_UI_FLAG_LAYOUT_STABLE 保持布局状态
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The window colour only shows when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both must precede setStatusBarColor.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 状态栏文字颜色设置
     *
     * @param context 上下文
     * @param isDark  状态栏文字是否为深色 true 深色 false 浅色
     */
    public static void setStatusBarTextColorDark(Context context, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
            // setSystemUiVisibility replaces the whole flag set, so every branch here also clears
            // any other flag, such as the layout flags from setStatusBarColor; when isGoogle()
            // matches, the text stays light whatever isDark says.
            if (!YJMobileType.isGoogle()) {
                if (isDark) {
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    );
                } else {
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_VISIBLE
                    );
                }
            } else {
                //谷歌手机不设置深色文字
                ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE
                );
            }
        } else {
            // These checks run independently, but since the manufacturer names differ only one
            // routine can run; any other manufacturer below 6.0 gets no change.
            if (YJMobileType.isXiaomi()) {
                MIUISetStatusBarLightMode(((Activity) context).getWindow(), isDark);
            }
            if (YJMobileType.isMeizu()) {
                FlymeSetStatusBarLightMode(((Activity) context).getWindow(), isDark);
            }
            if (YJMobileType.isOppo()) {
                OPPOSetStatusBarLightMode((Activity) context, isDark);
            }
        }
    }

    /**
     * 适配状态栏高度
     *
     * @param context 上下文
     * @param view    标题视图
     */
    public static void fitStatusBar(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view is made visible and given the status bar height so it works as a spacer under a
        // layout-fullscreen decor; its layout params must already exist.
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = UiOps.getStatusBarHeight(context);
        view.setLayoutParams(layoutParams);
    }


    //**********************************************MIUI************************************************************/

    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    /**
     * Reads the dark-mode bit from a static field found by name and passes it to the window's
     * setExtraFlags(value, mask): the bit as both value and mask sets it, while 0 with the bit as
     * mask clears it. A missing class, field or method is caught, leaving the window unchanged.
     */
    private static void MIUISetStatusBarLightMode(Window window, boolean darkMode) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //**********************************************Flyme************************************************************/

    /**
     * 设置魅族状态栏字体图标颜色
     *
     * @param window   需要设置的窗口
     * @param darkmode 是否把状态栏字体及图标颜色设置为深色
     */
    private static void FlymeSetStatusBarLightMode(Window window, boolean darkmode) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver; the flags field is
                // read from this window's own attributes object.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The field write alone does not update the window; setAttributes applies the
                // changed attributes.
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //**********************************************OPPO************************************************************/

    private static void OPPOSetStatusBarLightMode(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Unlike setStatusBarTextColorDark, this starts from the current flags and toggles a
        // single bit, so other visibility flags are kept; below API 21 the flags are written back
        // unchanged.
        int newVis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            if (darkmode) {
                newVis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                newVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (darkmode) {
                newVis |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            } else {
                newVis &= ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            }
        }
        window.getDecorView().setSystemUiVisibility(newVis);
    }
}
