/*
 * Loads a drawable by resource ID, calling the overload with a null theme from LOLLIPOP_MR1 on and
 * the one-argument overload below it.
 */
package com.quariria.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourcesOps {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getDrawable(resId, null);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }
}
