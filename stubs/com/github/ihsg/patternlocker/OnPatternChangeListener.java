// Stand-in for com.github.ihsg.patternlocker.OnPatternChangeListener (ihsg PatternLocker, not served): what a
// pattern screen hears from its PatternLockerView. Cells are numbered 0-8, row by row.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    /**
     * A finger went down on the locker.
     */
    void onStart(PatternLockerView view);

    /**
     * The finger reached another cell; hitIndexList holds the cells so far, in order.
     */
    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    /**
     * The finger left the locker after drawing the cells in hitIndexList.
     */
    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    /**
     * The drawn pattern was cleared.
     */
    void onClear(PatternLockerView view);
}
