/*
 * Builds the white card that shows the privacy page inside the agreement popup. The constructor
 * calls init, which builds a horizontal LinearLayout holding one padded RelativeLayout, puts a
 * WebView in that, and adds the whole stack to this view. Both inner layouts are kept in public
 * fields, so they are set once construction ends. The page address is read from the "privacy"
 * preference, and a fixed address is used when that value is empty or missing.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.android.framework.util.OtherUtils;

public class UserAgreementCenterLayout extends RelativeLayout {

    // 线性布局
    public LinearLayout parentLayout;
    // 相对布局
    public RelativeLayout relativeLayoutOne;

    public UserAgreementCenterLayout(Context context) {
        super(context);
        init(context);
    }

    // 创建linearLayout的布局
    private LinearLayout createLinearLayout(Context context) {
        LinearLayout.LayoutParams linearLayoutPar = new LinearLayout.LayoutParams(
                LayoutUtils.dip2px(context, 30),
                LayoutUtils.dip2px(context, 30));
        linearLayoutPar.gravity = Gravity.CENTER_VERTICAL;

        // The card has to exist before the outer row so it can be added as that row's only child;
        // both calls also fill the public fields.
        relativeLayoutOne = createOneRelativeLayout(context); // 创建
        parentLayout = createParentLayout(context);
        parentLayout.addView(relativeLayoutOne);

        return parentLayout;
    }

    // 创建一个RelativeLayout
    private RelativeLayout createOneRelativeLayout(Context context) {
        RelativeLayout relativeLayoutOne = new RelativeLayout(context);
        // The 16dip padding on each side shrinks the 270x211dip card, so the WebView inside fills
        // about 238x179dip.
        int padding = LayoutUtils.dip2px(context, 16);
        relativeLayoutOne.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams relativeLayoutPar = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(context, 270),
                LayoutUtils.dip2px(context, 211));

        relativeLayoutOne.setLayoutParams(relativeLayoutPar);
        relativeLayoutOne.setPadding(padding, padding, padding, padding);

        WebView createOneWebView = createOneWebView(context);
        // TextUtils.isEmpty is true for both null and "", so an unset preference also falls back
        // to the fixed address.
        String url = PreferenceTools.getString(context, "privacy");
        if (TextUtils.isEmpty(url)) {
            url = "https://m.sdkvendor.example/about/privacy.html?noheader=1";
        }
        createOneWebView.loadUrl(url);

        createOneWebView.setWebViewClient(new WebViewClient() {
            // Links tapped in the page are loaded into this same WebView instead of being handed
            // to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 载入网页
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        RelativeLayout.LayoutParams createOnePar = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
        createOnePar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The WebView keeps the MATCH_PARENT params it got in createOneWebView, so it fills the
        // card inside the padding.
        relativeLayoutOne.addView(createOneWebView);
        return relativeLayoutOne;
    }

    // 创建一个webView对象
    private WebView createOneWebView(Context context) {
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
        // The platform user agent is used with every "Linux" replaced by "Android". replaceAll
        // reads its first argument as a regex, but "Linux" has no special characters.
        settings.setUserAgentString(OtherUtils.getUserAgent(context).replaceAll(
                "Linux", "Android"));
        // 设置支持javaScript
        settings.setJavaScriptEnabled(true);
        // This makes the page follow its own viewport meta tag instead of the default viewport
        // width.
        settings.setUseWideViewPort(true);

        createWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        createWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        return createWebView;
    }

    // 创建一个最外层的布局
    private LinearLayout createParentLayout(Context context) {
        // The outer row fills the width, is 211dip tall to match the card, and starts 30dip from
        // the left. It uses RelativeLayout params because its parent is this RelativeLayout.
        LinearLayout liayout = new LinearLayout(context);
        // 给liayout设置线性方向
        liayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams Rel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 211));
        Rel.leftMargin = LayoutUtils.dip2px(context, 30); // 左边距30dip
        liayout.setLayoutParams(Rel);
        return liayout;
    }

    private void init(Context context) {
        addView(createLinearLayout(context));
    }

}
