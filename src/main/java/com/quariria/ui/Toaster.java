package com.quariria.ui;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void showToast(Context context, String message) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
