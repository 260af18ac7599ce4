/*
 * Checks how a LoadingLayout switches between its two children, the progress view at index 0 and
 * the retry view at index 1. showRetryView hides the first and shows the second, and a tap on the
 * retry view calls the callback once. showProgress reverses both visibilities.
 */
package com.quariria.library.widget.loadinglayout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void retryPanelReplacesTheProgressAndReportsTaps() {
        LoadingLayout layout = new LoadingLayout(RuntimeEnvironment.getApplication());
        // One-element array, so the lambda can change the count while the variable stays
        // effectively final.
        int[] retries = {0};
        layout.setCallBack(() -> retries[0]++);
        View loading = layout.getChildAt(0);
        View failed = layout.getChildAt(1);

        layout.showRetryView();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        assertEquals(1, retries[0]);

        layout.removeProgress();
        layout.showProgress();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
        layout.removeProgress();
    }
}
