/*
 * Extends the platform WebView so that vertical finger drags become show or hide calls on a
 * registered callback, and it logs each URL load and fling. On touch down it records the finger's
 * raw Y. Each move then compares the new raw Y with the last one and resets it, so the threshold
 * is checked per move event rather than across the whole gesture.
 */
package com.elvano.h5sdklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.elvano.h5sdklib.utils.H5SDKLog;

public class H5SDKWebView extends WebView {

    /**
     * Raw screen Y of the previous down or move event, compared against on the next move.
     */
    private float lastTimeY;
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public H5SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5SDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        H5SDKLog.d("H5SDKWebView:flingScroll|Y方向上的偏移量为" + vy);
        super.flingScroll(vx, vy);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        H5SDKLog.d("H5SDKWebView:loadUrl|加载的url为" + url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTimeY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative means the finger moved up: 400 to 390 gives -10, which calls hide().
                // Moves within 5 pixels either way call neither method.
                float offsetY = event.getRawY() - lastTimeY;
                if (mOnScrollChangedCallback != null) {
                    if (offsetY < -5) {
                        mOnScrollChangedCallback.hide();
                    } else if (offsetY > 5) {
                        mOnScrollChangedCallback.show();
                    }
                }
                lastTimeY = event.getRawY();
                break;
            default:
                break;
        }
        // Every event is passed on to the WebView, so scrolling and clicks work whatever the
        // callback does.
        return super.onTouchEvent(event);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void show();

        void hide();
    }
}
