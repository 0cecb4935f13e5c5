/*
 * Immutable pair of pixel dimensions fixed at construction; the constructor stores them without
 * checks, so negative values are kept as given.
 */
package com.elvano.android.framework.bitmap.core;

/**
 * A width and a height in pixels; 0 means no limit.
 */
public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
