package com.quariria.fundrive.base.camera;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The sizes a camera supports, looked up by aspect ratio.
 */
public class SizeList {
    private final List<PreviewSize> sizes = new ArrayList<>();

    public void clear() {
        sizes.clear();
    }

    public void add(PreviewSize size) {
        sizes.add(size);
    }

    /**
     * The sizes of exactly this ratio, smallest first. When the camera has none of that ratio,
     * all its sizes, so the set is empty only when no size was added.
     */
    public SortedSet<PreviewSize> sizesFor(AspectRatio ratio) {
        SortedSet<PreviewSize> matching = new TreeSet<>();
        for (PreviewSize size : sizes) {
            if (AspectRatio.of(size.getWidth(), size.getHeight()).equals(ratio)) {
                matching.add(size);
            }
        }
        return matching.isEmpty() ? new TreeSet<>(sizes) : matching;
    }
}
