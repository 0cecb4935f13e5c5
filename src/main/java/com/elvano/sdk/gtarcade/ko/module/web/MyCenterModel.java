/*
 * Hosts a web page inside the given WebActivity and connects it to native account actions. The
 * constructor builds the layout, sets up the WebView, loads the "url" extra and registers
 * JSInterface, which page script calls to close, log out, upgrade or bind a Google or Facebook
 * account. Binding runs through two callbacks in turn: the third-party login hands an OAuthUser to
 * mLoginCallback, which asks UpgradeManager to bind it, and mBindCallback reports the outcome back
 * to the page by calling its goBind function. Links on the same host as the starting url stay in
 * the WebView, and all others open in an outside app.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.ko.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.ko.module.web.view.MyCenterLayout;

public class MyCenterModel extends BaseModel {

    /**
     * Starting address from the intent, also the reference host for isSameSite and the address the
     * no-network retry reloads.
     */
    private String url;
    private WebView mWebView;
    private MyCenterLayout mLayout;

    @SuppressLint("SetJavaScriptEnabled")
    public MyCenterModel(WebActivity activity, Intent intent) {
        // Reset to 0 each time this page is built.
        Constants.WEB_MODEL_EXIT = 0;
        mWebSdkActivity = activity;
        mLayout = new MyCenterLayout(activity);
        mWebSdkActivity.setContentView(mLayout);
        mWebView = mLayout.getWebView();

        //设置UA
        WebSettings setting = mWebView.getSettings();

        // Every "Linux" in the device user agent becomes "Android", so a part such as "Linux;
        // Android 9" turns into "Android; Android 9".
        String newAgent = OtherUtils.getUserAgent(activity);
        newAgent = newAgent.replaceAll("Linux", "Android");
        setting.setUserAgentString(newAgent);

        //设置允许支持js
        setting.setAllowFileAccess(true);
        // With multiple windows on, target=_blank links and window.open reach onCreateWindow below
        // instead of loading in place.
        setting.setSupportMultipleWindows(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // The popup WebView is never put on screen. It only catches the new window's first
                // navigation and routes it, sending same-host addresses into the main WebView and
                // others to an outside app.
                WebView web2 = new WebView(mWebSdkActivity);
                web2.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        GtaLog.d("web2 url = " + url);
                        if (isSameSite(url)) {
                            mWebView.loadUrl(url);
                        } else {
                            openOutside(url);
                        }
                        return true;
                    }
                });
                // Passing the new WebView back through the transport and sending the message lets
                // the popup load go ahead, and returning true tells WebView that a window was
                // made.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(web2);
                resultMsg.sendToTarget();
                return true;
            }
        });

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Other hosts leave the app, and same-host links are loaded into this view
                // explicitly.
                if (!isSameSite(url)) {
                    openOutside(url);
                    return true;
                }
                view.loadUrl(url);
                GtaLog.d("url = " + url);
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are only logged before the default handling runs.
                GtaLog.d("网页报错了");
                super.onReceivedError(view, request, error);
            }
        });

        url = intent.getStringExtra("url");
        mWebView.loadUrl(url);
        // Page script reaches JSInterface as window.sdkAndroid.
        mWebView.addJavascriptInterface(new JSInterface(), "sdkAndroid");
    }

    /**
     * Compares only hosts, case-insensitively, ignoring scheme, port and path, so an http and an
     * https address on hosts that differ only in letter case count as the same site. Returns false
     * when either address is null or the starting url has no host.
     */
    private boolean isSameSite(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(dest.getHost());
    }

    /**
     * Hands the address to any app that handles ACTION_VIEW. When none exists, the failure is only
     * logged and nothing changes on screen.
     */
    private void openOutside(String target) {
        try {
            mWebSdkActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            GtaLog.d("no app for url = " + target);
        }
    }

    private View.OnClickListener noNetworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLayout.setNoNetworkVisibility(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }
    };

    /**
     * First stage of a bind: a successful Google or Facebook login passes its OAuthUser to
     * UpgradeManager, with mBindCallback as the result handler. A failed login only shows its
     * message as a toast, and the page is not told.
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        /**
         * 第三方登录成功
         */
        @Override
        public void onSuccess(final OAuthUser oauthUser) {
            UpgradeManager.getInstance().oAuthBind(mWebSdkActivity, oauthUser, mBindCallback);
        }

        /**
         * 第三方登录失败
         */
        @Override
        public void onFilure(String msg) {
            ToastUtils.show(mWebSdkActivity, msg);
        }
    };

    /**
     * Success and failure both end in goBind, so the page can tell them apart only by the code,
     * and the message is dropped.
     */
    private BindThirdCallback mBindCallback = new BindThirdCallback() {

        @Override
        public void onSuccess(int code, String message, OAuthUser user) {
            goBind(getType(user.getOAuthTypeName()), code);
        }

        @Override
        public void onFilure(int code, String message, OAuthUser user) {
            goBind(getType(user.getOAuthTypeName()), code);
        }
    };

    /**
     * Maps OAuth type names to the names the page uses: "facebook" stays "facebook", "googlenew"
     * becomes "google", and anything else returns null, which goBind then passes as the text
     * "null".
     */
    private String getType(String type) {
        if (type.equals(("facebook"))) {
            return "facebook";
        } else {
            if (type.equals(("googlenew"))) {
                return "google";
            } else {
                return null;
            }
        }
    }

    /**
     * Posts to the UI thread because bind callbacks and JavaScript interface calls can arrive on
     * other threads, while WebView must be used on the UI thread. For type "google" and code 0,
     * the page runs goBind('google','0'), so both arguments reach the script as strings.
     */
    private void goBind(final String type, final int code) {
        GtaLog.d("开始调用goBind = " + type + ", " + code);
        mWebSdkActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl("javascript:goBind('" + type + "','" + String.valueOf(code) + "')");
                GtaLog.d("调用了goBind(" + type + "," + code + ")");
            }
        });
    }

    /**
     * 供页面js调用的接口
     */
    public class JSInterface {

        /**
         * js调用关闭窗口
         */
        @JavascriptInterface
        public void close() {
            // Methods of this interface are called by WebView on a background thread, not the UI
            // thread.
            GtaLog.d("js调用了关闭页面功能");
            finish(mWebSdkActivity);
        }

        /**
         * js调用退出账号
         */
        @JavascriptInterface
        public void accountOut() {
            GtaLog.d("js调用了退出账号");
            // Logs out through WebManager first, then closes this page.
            WebManager.getInstance().webLogout(mWebSdkActivity);
            finish(mWebSdkActivity);
        }

        /**
         * js调用Google&facebook绑定
         *
         * @param type google|facebook
         */
        @JavascriptInterface
        public void bindThird(String type) {
            GtaLog.d("js调用了绑定第三方绑定功能, type = " + type);
            // Only the exact lowercase strings "google" and "facebook" start a login. Any other
            // value, including empty or null, is ignored and the page is not told.
            if (!TextUtils.isEmpty(type) && type.equals("google")) {
                GooglePlusManager.getInstance().login(mWebSdkActivity, mLoginCallback);
            } else if (!TextUtils.isEmpty(type) && type.equals("facebook")) {
                FacebookManager.getInstance().login(mWebSdkActivity, mLoginCallback);
            }
        }

        /**
         * js调用账号升级
         */
        @JavascriptInterface
        public void upgradeAccount(String type) {
            GtaLog.d("js调用了账号升级功能, name = " + type);
            // The type from the page is passed to WebManager as given.
            WebManager.getInstance().upgradeAccount(mWebSdkActivity, type);
        }

        /**
         * js调用账号注销,15天内不登录,删除本地记录
         */
        @JavascriptInterface
        public void logout() {
            GtaLog.d("js调用了账号注销,15天内不登录,删除本地记录");
            // Unlike accountOut, this does not close the page.
            WebManager.getInstance().webCloseAccount(mWebSdkActivity);
        }

        @JavascriptInterface
        public void testCallJS() {
            GtaLog.d("js调用了testCallJS,安卓开始调用JS,goBind方法");

            // goBind already posts to the UI thread, so this adds a second hop. The page receives
            // goBind('facebook','0') without any login taking place.
            mWebSdkActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    goBind("facebook", 0);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to both login managers, with no filtering on
        // requestCode here.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the WebView stepped back in its history. The else branch yields
        // false, because canGoBack was just found false.
        boolean flag = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            flag = true;
        } else {
            flag = mWebView.canGoBack();
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }

}
