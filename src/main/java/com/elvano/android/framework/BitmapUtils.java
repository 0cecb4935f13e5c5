/*
 * Loads an image from a local file path or an http(s) URL into an ImageView. display tags the view
 * with the uri and hands the work to a shared two-thread pool. decode first reads only the image
 * bounds, picks a power-of-two sample size from the configured maximum, then decodes the pixels.
 * The result is posted to the main thread, where a tag check drops it if the view has since been
 * given another uri. Failures are logged and leave the view unchanged.
 */
package com.elvano.android.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.android.framework.bitmap.core.BitmapSize;
import com.elvano.android.framework.util.IOUtils;
import com.elvano.android.framework.util.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from a file path or a URL in ImageViews: decoded on a background thread,
 * scaled down to the configured size, set on the main thread.
 */
public class BitmapUtils {

    /**
     * Static, so all instances share the two threads and at most two decodes run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView view, final String uri, BitmapDisplayConfig config) {
        // A null config falls back to default display settings.
        final BitmapDisplayConfig displayConfig = config != null ? config : new BitmapDisplayConfig();
        // The tag is set before the task is queued. A later display call on the same view replaces
        // the tag, so this call's bitmap is then ignored.
        view.setTag(uri);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri, displayConfig);
                // On a failed decode nothing is posted, and the view keeps its current image.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been given another image meanwhile
                        if (uri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String uri, BitmapDisplayConfig config) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels. For
            // URLs this means the image is fetched twice.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            BitmapSize max = config.getBitmapMaxSize();
            options.inSampleSize = 1;
            // If the bounds are unknown (width or height not positive), the sample size stays 1
            // and the full size is decoded.
            if (max != null && options.outWidth > 0 && options.outHeight > 0) {
                // Doubles the sample size while one more halving would still leave a limited
                // dimension at or above its maximum. Example with a 4000x3000 image and a max of
                // 1000x1000: 2000 >= 1000 gives 2, 1000 >= 1000 gives 4, 500 stops, so the decoded
                // size is about 1000x750. A max dimension of 0 means no limit on that side.
                while ((max.getWidth() > 0 && options.outWidth / (options.inSampleSize * 2) >= max.getWidth())
                        || (max.getHeight() > 0 && options.outHeight / (options.inSampleSize * 2) >= max.getHeight())) {
                    options.inSampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config.getBitmapConfig();
            return decode(uri, options);
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            return null;
        }
    }

    private static Bitmap decode(String uri, BitmapFactory.Options options) throws Exception {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri, options);
        }
        InputStream in = new URL(uri).openStream();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            IOUtils.closeQuietly(in);
        }
    }
}
