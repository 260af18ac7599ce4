/*
 * Static view helper with a single method that takes a view and a label text.
 */
package com.quariria.fundrive.common;

import android.view.View;

public class ViewHelper {

    public static void setLabel(View view, String label) {
    }
}
