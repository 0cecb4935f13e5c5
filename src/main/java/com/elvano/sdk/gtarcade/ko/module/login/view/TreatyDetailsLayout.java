/*
 * Shows a web page inside the panel that ParentFrameLayout provides. createLayout tints the title
 * area, builds a WebView and wraps it with margins in a transparent vertical LinearLayout, which
 * it returns as the content. The WebView runs JavaScript, uses a wide viewport and sends a user
 * agent derived from OtherUtils.getUserAgent. Link clicks load back into the same WebView.
 * getWebView hands the view out so callers can load the page, and it returns null until
 * createLayout has run.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

/**
 * 
 * 协议详情界面
 *
 **/
public class TreatyDetailsLayout extends ParentFrameLayout {
	
	/**
	 * Assigned only in createLayout.
	 */
	private WebView mWebView;

	public TreatyDetailsLayout(Context context) {
		super(context);
	}

	@Override
	public View createLayout(Context context, String... extData) {
		
		//create title layout
		setTitleBackground(context, 0xFFFFF5E5, 10, 0);

		//真正的内容
		mWebView = createWebView(context);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the clicked URL in this same WebView, so navigation stays inside the
				// panel.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);// 返回false
			}
			
            // Only delegates to the default handler, so no error page or message of its own is
            // shown.
            @Override  
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {  
                super.onReceivedError(view, request, error);  
            }

		});
		// WRAP_CONTENT lets the page height set the panel height. Margins are 10 dp above and
		// below and 20 dp at each side.
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		webParams.topMargin = LayoutUtils.dpToPx(context, 10);
		webParams.bottomMargin = LayoutUtils.dpToPx(context, 10);
		webParams.leftMargin = LayoutUtils.dpToPx(context, 20);
		webParams.rightMargin = LayoutUtils.dpToPx(context, 20);

		LinearLayout linearLayout = createParentLayout(context);
		// Adding with webParams gives the WebView these params, so its final size and margins come
		// from here.
		linearLayout.addView(mWebView, webParams);
		return linearLayout;
	}

	private WebView createWebView(Context context) {
		WebView webView = new WebView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 1);
		webView.setLayoutParams(params);

		WebSettings setting = webView.getSettings();
		// replaceAll changes every "Linux" in the base agent to "Android". For example,
		// "Mozilla/5.0 (Linux; Android 10)" becomes "Mozilla/5.0 (Android; Android 10)".
		String newAgent = OtherUtils.getUserAgent(context).replaceAll("Linux", "Android");
		setting.setUserAgentString(newAgent);

		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);

		// This only hides the scroll indicators; the page can still scroll.
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		return webView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		// Transparent, so whatever lies behind this layout shows around the web page.
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	public WebView getWebView() {
		return mWebView;
	}

	
}
