/*
 * Lays out a vertical column. At the top is a 50dip orange title bar with a centred title and a
 * left-side close text; below it a WebView fills the remaining height. Everything is built in the
 * constructor. Because of that, setTitle, setUrl and setoncloseClickListenter can be called at any
 * time afterwards, since they rely on textView, mWebView and tvClose already being set.
 */
package com.mellerel.framework.userAgreement.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.OtherUtils;

public class WebLayout extends LinearLayout{
    private Activity mSdkActivity;
    private WebView mWebView;
    private TextView textView;
    /**
     * 关闭按钮
     */
    private TextView tvClose;

    public WebLayout(Activity context){
        super(context);
        mSdkActivity = context;
        // These RelativeLayout params are passed to a LinearLayout, which converts them to its own
        // type and keeps the 50dip height.
        RelativeLayout.LayoutParams titileParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(mSdkActivity, 50));
        mWebView = createWebView(context);

        // The WebView is added after the title bar with MATCH_PARENT height, so it takes the
        // height left below the bar.
        RelativeLayout.LayoutParams LayoutPar = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);

        addView(TitleView(),titileParams);
        addView(mWebView, LayoutPar);
    }

    /**
     * 添加title
     */
    private RelativeLayout TitleView() {
        RelativeLayout Rel = new RelativeLayout(mSdkActivity);
        TextView createTitle = createTitle(mSdkActivity);
        // tvClose is kept so that setoncloseClickListenter can attach the handler later.
        tvClose = createClose(mSdkActivity);
        // The title fills the whole bar, so the close text is added after it to be drawn on top
        // where the two overlap.
        Rel.addView(createTitle);
        Rel.addView(tvClose);
        // This is an opaque orange in ARGB form.
        Rel.setBackgroundColor(0xffff680f);
        return Rel;
    }

    /**
     * The close text occupies a 120x50dip area at the left edge, inset 10dip, with its text
     * centred vertically.
     */
    private TextView createClose(Activity mSdkActivity) {
        TextView Close = new TextView(mSdkActivity);
        Close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Close.setTextColor(Color.WHITE);
        Close.setText("关闭");
        Close.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams closePar = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(mSdkActivity, 120),
                LayoutUtils.dip2px(mSdkActivity, 50));
        closePar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        closePar.leftMargin = LayoutUtils.dip2px(mSdkActivity, 10);

        Close.setLayoutParams(closePar);

        return Close;
    }

    private WebView createWebView(Context context) {
        // 创建webView
        WebView createWebView = new WebView(context);
        // 控制webView的布局参数
        RelativeLayout.LayoutParams layoutPar = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutPar.addRule(RelativeLayout.BELOW, 1);
        createWebView.setLayoutParams(layoutPar);
        // 创建webView的设置对象
        WebSettings settings = createWebView.getSettings();
        // Every "Linux" in the platform user agent becomes "Android", the same as in
        // UserAgreementCenterLayout.
        settings.setUserAgentString(OtherUtils.getUserAgent(context).replaceAll(
                "Linux", "Android"));
        // 设置支持javaScript
        settings.setJavaScriptEnabled(true);
        // This makes the page follow its viewport meta tag.
        settings.setUseWideViewPort(true);

        createWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        createWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        return createWebView;
    }

    /**
     * This stores the new view in textView, which setTitle later changes. The default text stays
     * until setTitle is called.
     */
    public TextView createTitle(Context context) {
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        textView.setText("用户隐私");
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tvPar = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tvPar.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(tvPar);
        return textView;
    }

    public void setTitle(String title){
        textView.setText(title);
    }

    /**
     * Each call loads the new address and installs a fresh client, so links tapped in the page
     * open inside this WebView.
     */
    public void setUrl(String url){
        if("1"!=null){
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 载入网页
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        }
    }

    public void setoncloseClickListenter(View.OnClickListener l) {
        // tvClose is set in the constructor, so this check only matters if the handler is attached
        // before the title bar is built.
        if (tvClose!=null) {
            tvClose.setOnClickListener(l);
        }
    }
}
