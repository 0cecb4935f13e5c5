/*
 * Adapts the framework's BitmapUtils to the picker's ImgLoader interface by displaying each image
 * in its view as an RGB_565 bitmap, capped at three quarters of the requested width.
 */
package com.elvano.h5sdklib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.android.framework.bitmap.core.BitmapSize;

public class XutilsImagLoader implements ImgLoader {
	private BitmapUtils bitmapUtils;
	public XutilsImagLoader(Context applicationContext) {
		bitmapUtils = new BitmapUtils(applicationContext);
	}

	@Override
	public void onPresentImage(ImageView imageView, String sourcePath,
			int maxWidth) {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapConfig(Bitmap.Config.RGB_565);
		// The division runs before the multiplication, so for example maxWidth 401 gives 100 * 3 =
		// 300, and any maxWidth below 4 gives a cap of 0.
		config.setBitmapMaxSize(new BitmapSize(maxWidth/4*3, maxWidth/4*3));
		bitmapUtils.display(imageView, sourcePath, config);
	}

}
