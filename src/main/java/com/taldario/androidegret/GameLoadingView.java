package com.taldario.androidegret;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameLoadingView extends FrameLayout {
    private ImageView image;
    private TextView tv;
    private boolean isError = false;
    private View frontBarView;
    private View bgBarView;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private LaunchCallback launchCallback;
    /**
     * Pixel length of a full bar, 65% of screen width; each progress update scales the fill
     * against it.
     */
    private int progressWidth;
    
    public GameLoadingView(Context context) {
        super(context);
        // Runs first, ahead of every DisplayUtil.dip2px conversion below.
        DisplayUtil.setContext(context);
        
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        final DisplayMetrics dm = new DisplayMetrics();
        // Margins and widths come from the whole display's pixel size, not from this view's
        // measured size.
        wm.getDefaultDisplay().getMetrics(dm);

        final int width = dm.widthPixels;
        final int height = dm.heightPixels;

        this.relativeLayout = new RelativeLayout(context);
        this.relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        addView(relativeLayout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        ImageView v = new ImageView(context);
        // CENTER_CROP fills the image bounds, cropping the overflow instead of letterboxing.
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        v.setImageResource(R.drawable.launcher);
        v.setLayoutParams(lp);
        this.image = v;
        relativeLayout.addView(image);
        
        this.tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The status line sits a fifth of the screen height above the bottom, e.g. 1920 px high
        // gives a 384 px margin.
        tvLp.bottomMargin = (int)(height * 0.2);
        tv.setLayoutParams(tvLp);
        tv.setText(getResources().getString(R.string.launching));
        relativeLayout.addView(tv);
        tv.setTextSize(14);
        tv.setShadowLayer(3, 0, 0, Color.BLACK);
        
        // add Copyrights
        final TextView tvCopyrights = new TextView(context);
        tvCopyrights.setTextColor(Color.WHITE);
        tvCopyrights.setTextSize(12);
        RelativeLayout.LayoutParams tvCopyrightsLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvCopyrightsLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvCopyrightsLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tvCopyrightsLp.bottomMargin = DisplayUtil.dip2px( 20);
        tvCopyrights.setLayoutParams(tvCopyrightsLp);
        tvCopyrights.setText(getResources().getString(R.string.launchCopyRight));
        tvCopyrights.setShadowLayer(3, 0, 0, Color.BLACK);
        relativeLayout.addView(tvCopyrights);
        
        
        this.bgBarView = new View(context);
        bgBarView.setBackgroundColor(Color.DKGRAY);
        relativeLayout.addView(bgBarView);
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // For a 1080 px wide screen this gives a 702 px track.
        progressWidth = (int)(width * 0.65);
        bgLp.width = progressWidth;
        bgLp.height = DisplayUtil.dip2px(5);
        // ALIGN_PARENT_LEFT plus an equal split of the spare width centres the track, e.g. (1080 -
        // 702) / 2 = 189 px.
        bgLp.leftMargin = (width - bgLp.width) / 2;
        bgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The track is placed 30 dp above the status line's bottom margin, so the two never
        // overlap.
        bgLp.bottomMargin = tvLp.bottomMargin + DisplayUtil.dip2px(30);
        bgBarView.setLayoutParams(bgLp);
        
        frontBarView = new View(context);
        frontBarView.setBackgroundColor(Color.GREEN);
        relativeLayout.addView(frontBarView);
        RelativeLayout.LayoutParams frontBarLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The fill starts empty; progress calls widen it from the same left margin as the track.
        frontBarLp.width = 0;
        frontBarLp.height = DisplayUtil.dip2px(3);
        frontBarLp.leftMargin = (width - bgLp.width) / 2;
        frontBarLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        frontBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Three dp tall with its bottom 1 dp above the track's, the fill sits inside the 5 dp
        // track with 1 dp showing above and below.
        frontBarLp.bottomMargin = tvLp.bottomMargin + DisplayUtil.dip2px(31);
        frontBarView.setLayoutParams(frontBarLp);
        
        isError = false;
        hideLoading();
    }
    
    public void addCallback(LaunchCallback callback) {
        this.launchCallback = callback;
    }
    
    public void flashText() {
        AnimationUtils.flashAnimation(tv, 500);
    }
    
    public void hideLoading() {
        tv.setVisibility(View.GONE);
        frontBarView.setVisibility(View.GONE);
        bgBarView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    protected static final String TAG = "GameLoadingViewTag";
    /**
     * Switches to the error look first, records the error flag, then tells the callback if one has
     * been added.
     */
    public void onGameZipUpdateError() {
        this.showError();
        Log.d(TAG, "onGameZipUpdateError" + tv.toString());
        isError = true;
        
        if(launchCallback!=null) {
            launchCallback.onError();
        }
    }

    public void onGameZipUpdateProgress(float p) {
        tv.setText(getResources().getString(R.string.unziping));
        // p is a percentage, so 50 on a 702 px track gives a 351 px fill.
        frontBarView.getLayoutParams().width = (int) (progressWidth * p/100);
        Log.d(TAG, "zipProgress" + p);
    }

    public void onGameZipUpdateSuccess() {
        isError = false;
        tv.setText(getResources().getString(R.string.entering));
        // Fills the bar completely regardless of the last reported percentage.
        frontBarView.getLayoutParams().width = progressWidth;
        Log.d(TAG, "onGameZipUpdateSuccess");
        
        if(launchCallback!=null) {
            launchCallback.onSuccess();
        }
    }

    /**
     * Same width arithmetic as onGameZipUpdateProgress, only the status text differs.
     */
    public void onProgress(float p) {
        tv.setText(getResources().getString(R.string.progressing));
        frontBarView.getLayoutParams().width = (int) (progressWidth * p/100);
        Log.d(TAG, "onProgress" + p);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a callback set, its return value decides whether the touch is consumed; otherwise
        // FrameLayout's default handling applies.
        if(launchCallback!=null) {
            return launchCallback.onTouch(event);
        }
        else {
            return super.onTouchEvent(event);
        }
        
    }
    
    @Override 
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
    
    void setImage(int resId) {
        image.setImageResource(resId);
    }
    
    public void showError() {
        tv.setText(getResources().getString(R.string.connectingError));
        // A fixed 15 px red stub stays visible as an error marker, replacing whatever progress
        // width was shown.
        frontBarView.getLayoutParams().width = 15;
        frontBarView.setBackgroundColor(Color.RED);
    }
    
    public void showLoading() {
        tv.setVisibility(View.VISIBLE);
        frontBarView.setVisibility(View.VISIBLE);
        bgBarView.setVisibility(View.VISIBLE);
    }
    
    public void showSimulateLoading() {
        // The spinner is created only once, so repeated calls leave a single spinner on screen.
        if(progressBar!=null) {
            return;
        }
        progressBar = new ProgressBar(this.getContext(), null,
                android.R.attr.progressBarStyle
                );
        // MULTIPLY with white tints the spinner's indeterminate drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        bgLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bgLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Centred on both axes, the spinner overlays the centred launcher image.
        this.relativeLayout.addView(progressBar, bgLp);
    }
    
    public void showText() {
        // Only the status line is shown; the bar's visibility is left unchanged.
        tv.setVisibility(View.VISIBLE);
        tv.setText(getResources().getString(R.string.launching));
    }
    
}
