/*
 * Immutable pixel size whose ordering, equality and hash depend on width and height only, so equal
 * sizes collapse in both sorted and hashed sets.
 */
package com.quariria.fundrive.base.camera;

/**
 * A camera preview or picture size in pixels, ordered by width and then height.
 */
public class PreviewSize implements Comparable<PreviewSize> {
    private final int width;
    private final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(PreviewSize other) {
        // For example, 1280x720 against 1280x960 returns -240, so the shorter size sorts first.
        return width != other.width ? width - other.width : height - other.height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreviewSize && compareTo((PreviewSize) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
