/*
 * Shows short toasts tied to the application instance from FawCarApp.getInstance(), so callers
 * need no Activity; one method uses the default position and the other centres the toast.
 */
package com.quariria.fundrive.toast;

import android.view.Gravity;
import android.widget.Toast;

import com.quariria.fundrive.FawCarApp;

/**
 * Toast工具类
 *
 * @description 统一样式Toast 不带图片
 */

public class ToastUtil {

    public static void showShortToast(String message) {
        Toast toast = Toast.makeText(FawCarApp.getInstance(), "", Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    public static void showCenterToast(String message) {
        Toast toast = Toast.makeText(FawCarApp.getInstance(), "", Toast.LENGTH_SHORT);
        toast.setText(message);
        // Centres the toast with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
