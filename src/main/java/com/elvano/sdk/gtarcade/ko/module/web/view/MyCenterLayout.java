/*
 * MyCenterLayout builds a full-screen RelativeLayout that holds a WebView and a hidden image drawn
 * over it. The host swaps between the two with setNoNetworkVisibility and setWebViewVisibility and
 * can attach a click listener to the image. The two visibility setters are independent, so the
 * host sets both.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;

/**
 * @Comments   我的中心Layout
 */
public class MyCenterLayout extends RelativeLayout {

    private ImageView mImageView;

    private WebView mWebView;

    public MyCenterLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The image is created first but added after the WebView, so it draws on top when shown.
        mImageView = createNoNetworkView(context);
        mWebView = createWebView(context);
        addView(mWebView);
        addView(mImageView);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
    }


    /**
     * 说明：　创建无网络图片
     *
     * @param context
     * @return
     */
    private ImageView createNoNetworkView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The image matches its parent, so these rules have little effect on placement. FIT_CENTER
        // with adjustViewBounds scales the drawable to fit while keeping its aspect ratio.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setAdjustViewBounds(true);
        // The drawable is loaded by its resource name, "yz_ic_success".
        Drawable drawable = DrawableUtils.getDrawable(context, "yz_ic_success");
        img.setImageDrawable(drawable);
        img.setLayoutParams(params);
        // Starts hidden and only appears through setNoNetworkVisibility(true).
        img.setVisibility(View.GONE);
        return img;
    }

    /**
     * 说明：　创建WebView
     *
     * @param context
     */
    public WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        // The WebView has no placement rules and fills the whole layout under the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        return webView;
    }

    public void setNoNetworkVisibility(boolean visibility) {
        mImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setNoNetworkClickListener(OnClickListener v) {
        // The host attaches its own action here. Tapping the shown image triggers that listener.
        mImageView.setOnClickListener(v);
    }

    public WebView getWebView() {
        return mWebView;
    }


    public void setWebViewVisibility(boolean visibility) {
        mWebView.setVisibility(visibility ? VISIBLE : GONE);
    }
}
