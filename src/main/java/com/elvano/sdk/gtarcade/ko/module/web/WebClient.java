/*
 * Handles page events for a WebView inside a WebActivity. URLs with web or file schemes load in
 * the WebView, and any other scheme becomes an Intent started through the activity. onPageStarted
 * clears the isError flag and shows progress, and onReceivedError sets the flag and shows the
 * error layout. onPageFinished hides progress and sets the error layout from that flag, so an
 * error during a load keeps the error page visible after the load ends. Each finished page also
 * builds a WebTitle from its URL and passes its button settings to whichever listeners are set.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.web.view.CustomerServiceLayout;
import com.elvano.sdk.gtarcade.ko.module.web.view.WebTitle;

/**
 * 网页代理：加载进度、标题、出错页，支付页面的应用跳转
 */
public class WebClient extends WebViewClient {

    private WebActivity mActivity;
    private CustomerServiceLayout mLayout;
    private String mPageType;
    /**
     * Reset on every page start and set by onReceivedError, so it only describes the current load.
     */
    private boolean isError;
    private CustomerServiceModel.OnLiftCloseClickListener mCloseClickListener;
    private CustomerServiceModel.OnRightButtonClickListener mRightClickListener;

    public WebClient(WebActivity activity, CustomerServiceLayout layout, String pageType) {
        mActivity = activity;
        mLayout = layout;
        mPageType = pageType;
        // 出错页的刷新按钮重新加载
        mLayout.getErrorLayout().setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading fires onPageStarted again, which clears the error flag before the
                // retry.
                mLayout.getWebView().reload();
            }
        });
    }

    public void setOnLiftCloseClickListener(CustomerServiceModel.OnLiftCloseClickListener listener) {
        mCloseClickListener = listener;
    }

    public void setOnRightClickListener(CustomerServiceModel.OnRightButtonClickListener listener) {
        mRightClickListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GtaLog.d("shouldOverrideUrlLoading url = " + url);
        // Returning false lets the WebView load the URL itself. The prefix test is case-sensitive,
        // so an upper-case scheme takes the Intent path.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return false;
        }
        // 支付等页面唤起的应用地址（intent://、market:// 等）交给系统
        try {
            // intent: URIs are parsed with URI_INTENT_SCHEME so their encoded fields are kept, and
            // every other scheme becomes a plain ACTION_VIEW on the parsed Uri.
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With the browsable category added and the component and selector cleared, the system
            // resolves the Intent by action and data instead of by a class named inside the URI.
            intent.setComponent(null);
            intent.setSelector(null);
            // If no app can handle the Intent, startActivity throws and the failure is only
            // logged.
            mActivity.startActivity(intent);
        } catch (Exception e) {
            GtaLog.e("打开应用失败 = " + e);
        }
        // Returns true even after a failure, so the WebView never tries to load the non-web URL
        // itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isError = false;
        mLayout.showProgressBar(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        GtaLog.d(mPageType + " onPageFinished url = " + url);
        mLayout.showProgressBar(false);
        mLayout.getErrorLayout().setVisibility(isError ? View.VISIBLE : View.GONE);
        // getTitle can be null, and in that case the previous title text stays.
        if (view.getTitle() != null) {
            mLayout.setTitleText(view.getTitle());
        }
        // 每个页面使用自己的按钮配置
        WebTitle title = new WebTitle(url);
        if (mCloseClickListener != null) {
            mCloseClickListener.setLeftButton(title.getLeftButton());
        }
        if (mRightClickListener != null) {
            mRightClickListener.setRightButton(title.getRightButton());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        GtaLog.e("onReceivedError " + errorCode + " " + description);
        isError = true;
        mLayout.showProgressBar(false);
        mLayout.getErrorLayout().setVisibility(View.VISIBLE);
    }
}
