/*
 * Shows, hides and focuses the soft keyboard and edit texts through InputMethodManager.
 */
package com.quariria.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quariria.library.BaseApp;

public class SystemOps {

    /**
     * 显示键盘
     *
     * @param editText edit
     */
    public static void openSoftInput(EditText editText) {
        // Uses the application context's InputMethodManager; SHOW_FORCED keeps the keyboard open
        // until it is explicitly hidden, and the request only takes effect for a view that can
        // take input focus.
        InputMethodManager manager = (InputMethodManager) BaseApp.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     *
     * @param activity activity
     */
    public static void hideSoftInput(Activity activity) {
        if(activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The decor view's token names the whole window, so the keyboard is hidden whichever
            // view holds focus; a null activity returns early.
            manager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 获取焦点
     *
     * @param editText edit
     */
    public static void focusEditText(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.requestFocus();
        }
    }
}
