/*
 * CustomerServiceLayout builds a full-screen white RelativeLayout in code. It holds a title bar at
 * the top, a WebView below it, a centered animated loading indicator and an error layout below the
 * title that starts hidden. Children are added in that order, so the progress bar and error layout
 * draw over the WebView. Most public methods pass straight through to WebTitleLayout or toggle the
 * progress bar. Hosts drive the page through getWebView and getErrorLayout.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;

/**
 * @Comments 用户论坛/客服布局
 */
public class CustomerServiceLayout extends RelativeLayout {

    /**
     * Assigned as the title's view id so the WebView and error layout can be placed BELOW it. It
     * must not clash with any other sibling's id.
     */
    private final int ID_TITLE = 1;

    private WebTitleLayout mWebTitle;

    private WebView mWebView;

    private ProgressBar mProgressBar;

    private WebErrorLayout mWebErrorLayout;

    public CustomerServiceLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 获得title部分布局
     * @return
     */
    public View getTitle(){
        // init always creates the title, so this returns non-null once construction is done.
        return mWebTitle == null ? null : mWebTitle;
    }

    private void init(Context context) {
        mWebTitle = new WebTitleLayout(context);
        mWebTitle.setId(ID_TITLE);
        mWebView = createWebView(context);
        mProgressBar = createProgressBar(context);
        mWebErrorLayout = createErrorLayout(context);

        // Add order sets drawing order: each later child draws over the earlier ones where they
        // overlap.
        addView(mWebTitle);
        addView(mWebView);
        addView(mProgressBar);
        addView(mWebErrorLayout);

        // The layout fills its parent. The white background shows through wherever the children
        // leave space.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
        setBackgroundColor(Color.WHITE);
    }

    private WebErrorLayout createErrorLayout(Context context) {
        WebErrorLayout layout = new WebErrorLayout(context);
        // Hidden until the host shows it. Placing it below the title keeps the title buttons
        // reachable while an error is shown.
        layout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.BELOW, ID_TITLE);
        layout.setLayoutParams(param);
        return layout;
    }

    /**
     * 说明：　创建WebView
     *
     * @param context
     */
    public WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both the WebView and the error layout sit below the title and fill the rest of the
        // screen.
        params.addRule(RelativeLayout.BELOW, ID_TITLE);
        webView.setLayoutParams(params);
        return webView;
    }

    /**
     * 说明：　创建加载框
     *
     * @param context
     * @return
     */
    public ProgressBar createProgressBar(Context context) {

        ProgressBar pb = new ProgressBar(context);
        // The bar spins through six frames at 100 ms each. With setOneShot(false) the animation
        // loops, so one full cycle takes 600 ms.
        pb.setIndeterminate(true);
        AnimationDrawable ad = new AnimationDrawable();
        ad.setOneShot(false);
        ad.addFrame(DrawableUtils.getDrawable(context, "yz_ic_web_loading1"), 100);
        ad.addFrame(DrawableUtils.getDrawable(context, "yz_ic_web_loading2"), 100);
        ad.addFrame(DrawableUtils.getDrawable(context, "yz_ic_web_loading3"), 100);
        ad.addFrame(DrawableUtils.getDrawable(context, "yz_ic_web_loading4"), 100);
        ad.addFrame(DrawableUtils.getDrawable(context, "yz_ic_web_loading5"), 100);
        ad.addFrame(DrawableUtils.getDrawable(context, "yz_ic_web_loading6"), 100);
        pb.setIndeterminateDrawable(ad);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The indicator is centered in the whole layout, title area included, not only in the
        // WebView area.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        pb.setLayoutParams(params);
        return pb;
    }

    /**
     * 说明：　设置左侧按钮布局
     */
    public void setLeftLayout() {
        // Passes a fixed set of four flags to the title. Use the two-argument overload to set the
        // left area and title separately.
        mWebTitle.setLeftVisible(true, false, true, true);
    }

    public void setLeftLayout(boolean islayoutVisible, boolean isTitleVisible) {
        mWebTitle.setLeftLayoutVisible(islayoutVisible);
        mWebTitle.setTitleVisible(isTitleVisible);
    }

    /**
     * 说明：　设置左侧按钮点击事件
     */
    public void setLeftClickListener(OnClickListener closeListening,
            OnClickListener backLisening, OnClickListener refreshListening, OnClickListener forwardLisening) {
        // Wires the four left-side buttons in the order close, back, refresh, forward, as
        // WebTitleLayout defines them.
        mWebTitle.setLeftListener(closeListening, backLisening,refreshListening, forwardLisening);
    }

    /**
     * 说明：　设置右侧按钮点击事件
     *
     * @param listening
     */
    public void setRightClickListener(OnClickListener listening,
            OnClickListener closeListening, OnClickListener moreLisening) {
        // Wires the three right-side buttons: the main listener, close and more.
        mWebTitle.setRightClickListener(listening,closeListening, moreLisening);
    }

    /**
     * 说明：　设置右侧标题文本默认不显示
     *
     * @param title
     * @param isVisible
     */
    public void setRightText(String title, boolean isVisible) {
        mWebTitle.setRightText(title, isVisible);
    }

    /**
     * 说明：　设置右侧图片，默认不显示
     *
     * @param drawable
     * @param isVisible
     */
    public void setRightImage(Drawable drawable, boolean isVisible) {
        mWebTitle.setRightDrawable(drawable, isVisible);
    }

    public ImageView getRightImageView(){
        return mWebTitle.getRightImageView();
    }

    /**
     * 说明：　控制右侧按钮显影
     *
     * @param isTextVisible
     * @param isImageVisible
     */
    public void setRightLayout(boolean isTextVisible, boolean isImageVisible, boolean isCloseVisible) {
        mWebTitle.setRightVisible(isTextVisible, isImageVisible, isCloseVisible);
    }

    /**
     * 说明：　回退操作
     *
     * @return
     */
    public boolean onBackPressed() {
        // The title layout decides whether the back press was handled, and its answer is returned
        // unchanged.
        return mWebTitle.onBackPressed();
    }

    /**
     * 说明：　控制进度条显影
     *
     * @param isShow
     */
    public void showProgressBar(boolean isShow){
    	// GONE also removes the bar from layout, instead of only hiding it.
    	mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 说明：　设置进度条进度
     *
     * @param progress
     */
    public void setProgress(int progress){
    	mProgressBar.setProgress(progress);
    }

    public void setTitleText(String title){
        mWebTitle.setTitle(title);
    }

    public WebView getWebView(){
    	return mWebView;
    }

    public WebErrorLayout getErrorLayout(){
    	return mWebErrorLayout;
    }
}
