/*
 * Lets the host decide how an image at sourcePath is loaded into an ImageView, given a maxWidth.
 */
package com.elvano.h5sdklib.imagepicker;

import android.widget.ImageView;

/**
 * 图片选择器加载图片的接口
 */
public interface ImgLoader {
    void onPresentImage(ImageView imageView, String sourcePath, int maxWidth);
}
