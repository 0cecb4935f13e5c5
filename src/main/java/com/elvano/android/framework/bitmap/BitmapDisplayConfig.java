/*
 * Mutable holder of decode settings. The Bitmap.Config starts at ARGB_8888, four bytes per pixel,
 * and the maximum size starts null; the setters store values without checks.
 */
package com.elvano.android.framework.bitmap;

import android.graphics.Bitmap;

import com.elvano.android.framework.bitmap.core.BitmapSize;

/**
 * How an image is decoded for display: pixel format and the largest size kept.
 */
public class BitmapDisplayConfig {

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Null until setBitmapMaxSize is called; this class never supplies a default size.
     */
    private BitmapSize bitmapMaxSize;

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }
}
