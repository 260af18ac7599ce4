package com.github.ihsg.patternlocker;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockerViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawnPatternReachesListenerCellByCellOnce() {
        PatternLockerView locker = new PatternLockerView(RuntimeEnvironment.getApplication());
        locker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        locker.layout(0, 0, 300, 300);
        List<String> heard = new ArrayList<>();
        locker.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
                heard.add("start");
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
                heard.add("change" + hitIndexList);
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                heard.add("complete" + hitIndexList);
            }

            @Override
            public void onClear(PatternLockerView view) {
                heard.add("clear");
            }
        });

        // an L down the left column and along the bottom row, passing between cells and back over one
        touch(locker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(locker, MotionEvent.ACTION_MOVE, 50, 100);
        touch(locker, MotionEvent.ACTION_MOVE, 50, 150);
        touch(locker, MotionEvent.ACTION_MOVE, 50, 250);
        touch(locker, MotionEvent.ACTION_MOVE, 150, 250);
        touch(locker, MotionEvent.ACTION_MOVE, 50, 250);
        touch(locker, MotionEvent.ACTION_UP, 250, 250);

        assertEquals(Arrays.asList("start", "change[0]", "change[0, 3]", "change[0, 3, 6]",
                "change[0, 3, 6, 7]", "change[0, 3, 6, 7, 8]", "complete[0, 3, 6, 7, 8]"), heard);
    }
}
