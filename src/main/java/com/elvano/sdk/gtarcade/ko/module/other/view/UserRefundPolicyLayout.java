/*
 * Builds the refund-policy panel in code: a rounded white vertical column holds an orange top
 * line, a JavaScript-enabled WebView, a rounded confirm button and an orange bottom line, and this
 * RelativeLayout wraps that column. init runs from the constructor, so getWebView and
 * setConfirmButtonListener work as soon as the object exists. The owning screen loads the URL and
 * attaches the click handler itself.
 */
package com.elvano.sdk.gtarcade.ko.module.other.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.UnClickableBtn;

/**
 * 用户退款政策页面布局
 */

public class UserRefundPolicyLayout extends RelativeLayout {

    /**
     * Created in init; callers load content into it through getWebView.
     */
    private WebView mWebView;
    /**
     * Assigned in init; no click handler is set here, only through setConfirmButtonListener.
     */
    public Button mConfirmButton;

    public UserRefundPolicyLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {


        View mTopLine = createLine(context);

        mWebView = createWebView(context);
        // A custom client is set so that link clicks are loaded by this WebView itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        // 290 dp wide plus 20 dp margins on each side gives 330 dp, the full width of the parent
        // column.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 290), LayoutUtils.dpToPx(context, 220));
        webParams.topMargin = LayoutUtils.dpToPx(context, 18);
        webParams.leftMargin = LayoutUtils.dpToPx(context, 20);
        webParams.rightMargin = LayoutUtils.dpToPx(context, 20);


        mConfirmButton = new UnClickableBtn(context);
        mConfirmButton.setTextSize(16);
        mConfirmButton.setTextColor(Color.WHITE);
        mConfirmButton.setText(Tools.getString(context, "gtako_account_confirm"));
        // The 18 dp corner radius is half of the 36 dp button height, so the ends are fully
        // rounded.
        mConfirmButton.setBackground(new RoundCorner(0xFFF9A11B, LayoutUtils.dpToPx(context, 18)));
        mConfirmButton.setGravity(Gravity.CENTER);
        mConfirmButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 160), LayoutUtils.dpToPx(context, 36));
        paramsButton.topMargin = LayoutUtils.dpToPx(context, 18);
        paramsButton.bottomMargin = LayoutUtils.dpToPx(context, 12);
        paramsButton.gravity = Gravity.CENTER;
        mConfirmButton.setLayoutParams(paramsButton);

        View mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xFFFF9B00);

        mBottomLine.setBackgroundDrawable(new RoundCorner(context, 0xFFFF9B00, 4, 0));

        // Matches the top line: 3 dp tall, full width less 8 dp on each side.
        LinearLayout.LayoutParams bottomLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutUtils.dpToPx(context, 3));
        bottomLine.leftMargin = LayoutUtils.dpToPx(context, 8);
        bottomLine.rightMargin = LayoutUtils.dpToPx(context, 8);


        // The children fill the 310 dp column exactly: 3 line + 18 + 220 web + 18 + 36 button + 12
        // + 3 line = 310.
        LinearLayout linearLayout = createParentLayout(context);


        //线
        linearLayout.addView(mTopLine);
        //提示
        linearLayout.addView(mWebView, webParams);
        //按钮
        linearLayout.addView(mConfirmButton, paramsButton);
        //线
        linearLayout.addView(mBottomLine, bottomLine);

        // The column is the only direct child; this RelativeLayout only hosts it.
        addView(linearLayout);
    }

    //线
    private View createLine(Context context) {
        // init adds this line without passing params, so the size and margins set here are the
        // ones it keeps.
        View mTopLine = new View(context);
        mTopLine.setBackgroundColor(0xFFFF9B00);

        mTopLine.setBackgroundDrawable(new RoundCorner(context, 0xFFFF9B00, 0, 4));

        RelativeLayout.LayoutParams topLine = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutUtils.dpToPx(context, 3));
        topLine.leftMargin = LayoutUtils.dpToPx(context, 8);
        topLine.rightMargin = LayoutUtils.dpToPx(context, 8);
        mTopLine.setLayoutParams(topLine);
        return mTopLine;
    }

    private WebView createWebView(Context context) {
        WebView webView = new WebView(context);

        // init replaces these params when it adds the WebView with webParams, so the 290x220 dp
        // size is what applies.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.BELOW, 1);
        webView.setLayoutParams(params);

        WebSettings setting = webView.getSettings();
        // replaceAll takes a regex, but "Linux" has no special characters, so it matches literally
        // and every occurrence is replaced.
        String newAgent = OtherUtils.getUserAgent(context).replaceAll("Linux", "Android");
        setting.setUserAgentString(newAgent);
        // Scripts and the page's own viewport width are enabled for whatever page the caller
        // loads.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        return webView;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(0xFFFFFFFF, LayoutUtils.dpToPx(context, 4)));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Same 330x310 dp size that the models pass to setContentView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 330), LayoutUtils.dpToPx(context, 310));
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    public WebView getWebView() {
        return mWebView;
    }


    /**
     * Must be called after construction to give the confirm button a handler;
     * UserRefundPolicyModel passes its listener here.
     */
    public void setConfirmButtonListener(OnClickListener onClickListener) {
        mConfirmButton.setOnClickListener(onClickListener);

    }

}
