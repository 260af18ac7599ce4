package com.quariria.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's FragmentTabHost under the library's name, as the layouts use it.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
