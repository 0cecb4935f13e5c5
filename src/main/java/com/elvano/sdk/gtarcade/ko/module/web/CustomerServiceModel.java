/*
 * Hosts a configurable WebView screen inside a WebActivity and connects page scripts to native
 * account, payment and sharing actions. The constructor reads the launch extras, builds the
 * layout, configures the WebView, loads the URL and registers a JavaScript bridge chosen by the
 * page type. Toolbar listeners drive WebView navigation and closing, and every one of them hides
 * the shared popup menu first. Third-party binding runs as a chain: bindThird starts a login,
 * mLoginCallback passes the user to oAuthBind, and mBindCallback reports the result back to the
 * page through goBind. onActivityResult and onDestroy forward results to the login managers and
 * report closure to the upper layer.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.ko.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.ko.module.web.view.CustomerServiceLayout;
import com.elvano.sdk.gtarcade.ko.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.ko.module.web.view.MyPopWindow;
import com.elvano.sdk.gtarcade.ko.module.web.view.PayExitDialog;
import com.elvano.sdk.gtarcade.ko.module.web.view.RightButton;

import java.util.List;

/**
 * 网页面板代理 
 */

public class CustomerServiceModel extends BaseModel {

    /**
     * Comes from the layout in the constructor and is used by every listener and bridge method, so
     * it must be set before any click or script call arrives.
     */
    private WebView mWebView; // 网络界面
    /**
     * Kept as a field, unlike the WebClient, because onActivityResult forwards results to it.
     */
    private WebChrome mWebChrome; // 网页用于解析其他内容的代理
    private String url; // 网页加载的连接
    /**
     * Only the exact values isMyCenter and isPay change behaviour: file access and the sdkAndroid
     * bridge for the first, the DanalCreditApp bridge, left-layout setup and payFinish on destroy
     * for the second; any other value, including null, gets none of these.
     */
    private String pageType; // 页面类型标识(isMyCenter/isPay)
    /**
     * When true, onDestroy calls isFinish(true) so the upper layer is told the page closed.
     */
    private boolean isCallback; // 是否需要通知上层关闭监听
    private boolean isTitle; // 是否需要顶部的标题
    private CustomerServiceLayout mLayout;
    /**
     * Created lazily by showDialog and then reused, so later calls only change its title and note.
     */
    private PayExitDialog mExitDialog;
    /**
     * Shared by the toolbar listeners and the WebView tap handler, which all hide it before
     * acting.
     */
    private MyPopWindow myPopWindow;


    /**
     * Built on the thread that runs the constructor, so runnables posted by DanalCreditBridge run
     * on that thread's looper instead of the bridge's calling thread.
     */
    private final Handler handler;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomerServiceModel(WebActivity activity, Intent intent) {
        super();
        handler = new Handler();

        GtaLog.d("CustomerServiceModel CustomerServiceModel()");
        /**
         * 初始化菜单
         */
        myPopWindow = new MyPopWindow(activity);
        // 获取传递过来的连接
        url = intent.getStringExtra("url");
        // The extra key differs from the field's meaning; it carries the page type string, not a
        // callback flag.
        pageType = intent.getStringExtra("web_is_pay_callback");
        // 是否回调数据
        isCallback = intent.getBooleanExtra("dialog_is_callback", false);
        // 是否需要标题
        isTitle = intent.getBooleanExtra("web_is_title", true);
        // 保持Activity的引用
        mWebSdkActivity = activity;
        /*
         * web界面
		 */
        mLayout = new CustomerServiceLayout(activity);// 向窗口添加view布局结构
        // The layout must be the content view before getWebView is called on it below.
        mWebSdkActivity.setContentView(mLayout);
       /*
       初始化web界面代理
		 */
        WebClient mWebClient = new WebClient(mWebSdkActivity, mLayout, pageType);

        /*
         * 创建左右按钮监听
		 */
        OnLiftBackClickListener mOnLiftBackClickListener = new OnLiftBackClickListener();
        // Back, refresh and forward listeners are built with no button, so their button fields
        // stay null and needConfirm returns false until a setter supplies one.
        OnLiftCloseClickListener mOnLiftCloseClickListener = new OnLiftCloseClickListener();
        OnLiftRefreshClickListener mOnLiftRefreshClickListener = new OnLiftRefreshClickListener();
        OnLiftForwardClickListener mOnLiftForwardClickListener = new OnLiftForwardClickListener();
        // Only the close listener is handed to the WebClient; the same instance is also wired to
        // the layout below, so both share its button state.
        mWebClient.setOnLiftCloseClickListener(mOnLiftCloseClickListener);

        OnRightButtonClickListener mOnRightButtonClickListener = new OnRightButtonClickListener();
        OnRightCloseClickListener mOnRightCloseClickListener = new OnRightCloseClickListener();
        OnRightMoreClickListener mOnRightMoreClickListener = new OnRightMoreClickListener();
        // The WebClient receives the middle right listener, whose rightButton decides what URL a
        // tap loads.
        mWebClient.setOnRightClickListener(mOnRightButtonClickListener);

		/*
         * 对web界面做出处理
		 */
        mWebChrome = new WebChrome(mWebSdkActivity);
        // 得到webView界面
        mWebView = mLayout.getWebView();
        // 添加自身的UA标示
        WebSettings setting = mWebView.getSettings();
        // replaceAll swaps every occurrence, so a user agent holding Linux; U becomes Android; U
        // before it is applied.
        String newAgent = OtherUtils.getUserAgent(activity).replaceAll("Linux", "Android");
        setting.setUserAgentString(newAgent);
        // 添加javascript支持
        setting.setJavaScriptEnabled(true);
        // 适配界面的宽度
        setting.setUseWideViewPort(true);
        // 启用DOM存储
        setting.setDomStorageEnabled(true);
        // 个人中心允许访问文件
        if ("isMyCenter".equals(pageType)) {
            // File access is enabled only for the personal center page; other page types keep the
            // WebView default.
            setting.setAllowFileAccess(true);
        }
        // 添加混合加载方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting exists only from API 21, which is why it sits behind the
            // version check.
            setting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 隐藏横向条
        mWebView.setHorizontalScrollBarEnabled(false);
        // 隐藏纵向条
        mWebView.setVerticalScrollBarEnabled(false);
        // 设置web代理
        mWebView.setWebViewClient(mWebClient);
        // 设置chrome代理
        mWebView.setWebChromeClient(mWebChrome);
        // A tap on the page itself only dismisses the popup menu.
        mWebView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (myPopWindow != null)
                    myPopWindow.hide();
            }
        });

        /*
         * 初始化页面
		 */
        if (!isTitle) {
            // Pages launched without a title pass false for both left-layout flags.
            mLayout.setLeftLayout(false, false);
        }
        if ("isPay".equals(pageType)) {
            // Runs after the title check, so on a pay page the last setLeftLayout call made is
            // (true, false) whatever web_is_title held.
            mLayout.setLeftLayout(true, false);
        }

        /*
         * 载入Url
		 */
        GtaLog.d("webview loadUrl = " + url);
        // The page starts loading before a bridge is registered; which bridge is added depends on
        // pageType.
        mWebView.loadUrl(url);
		/*
		 * 添加Js监听
		 */
        if ("isMyCenter".equals(pageType)) {
            // Page scripts reach JSInterface methods under the global name sdkAndroid.
            mWebView.addJavascriptInterface(new JSInterface(), "sdkAndroid");
        } else if ("isPay".equals(pageType)) {
            // Payment pages get only the DanalCreditApp bridge and none of the account methods.
            mWebView.addJavascriptInterface(new DanalCreditBridge(), "DanalCreditApp");
        }

		/*
		 * 用于设置通用按钮监听
		 */
        mLayout.setLeftClickListener(mOnLiftCloseClickListener, mOnLiftBackClickListener, mOnLiftRefreshClickListener, mOnLiftForwardClickListener);
        // Also hands the right listeners to the layout, including the more listener whose onClick
        // has an empty body.
        mLayout.setRightClickListener(mOnRightButtonClickListener, mOnRightCloseClickListener, mOnRightMoreClickListener);
    }

    /**
     * 通知js第三方绑定结果
     */
    private void goBind(final String type, final int status) {
        // Reached from mBindCallback and from testCallJS, which may run off the UI thread.
        GtaLog.d("开始调用goBind = " + type + ", " + status);
        // WebView calls must run on the UI thread, so the JavaScript call is posted there.
        mWebSdkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds a call with both values quoted as strings; for example type google and
                // status 1 give javascript:goBind('google','1').
                mWebView.loadUrl("javascript:goBind('" + type + "','" + String.valueOf(status) + "')");
                GtaLog.d("调用了goBind(" + type + "," + status + ")");
            }
        });
    }

    /**
     * 获取type
     *
     * @param name 从三方返回的type
     */
    private String getType(String name) {
        // Maps the provider name from OAuthUser to the type the page expects: facebook stays
        // facebook, googlenew becomes google, anything else returns null, which goBind's string
        // concatenation writes as null.
        if (name.equals("facebook")) {
            return "facebook";
        } else if (name.equals("googlenew")) {
            return "google";
        } else {
            return null;
        }
    } /**
     * 三方登录回调
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
        // A successful provider login is not the end of the chain; the user is passed on to
        // oAuthBind, whose result arrives in mBindCallback.
        @Override
        public void onSuccess(OAuthUser oauthUser) {
            // 进入绑定接口
            UpgradeManager.getInstance().oAuthBind(mWebSdkActivity, oauthUser, mBindCallback);
        }

        // A failed login only shows the message as a toast; the page gets no goBind call.
        @Override
        public void onFilure(String msg) {
            // 异常处理
            ToastUtils.show(mWebSdkActivity, msg);
        }
    };

    /**
     * 三方绑定回调
     */
    private BindThirdCallback mBindCallback = new BindThirdCallback() {
        // Success and failure both report to the page through goBind with the status given, so the
        // page tells them apart by status alone.
        @Override
        public void onSuccess(int status, String msg, OAuthUser user) {
            String name = user.getOAuthTypeName();
            String type = getType(name);
            goBind(type, status);
        }

        @Override
        public void onFilure(int status, String msg, OAuthUser user) {
            String name = user.getOAuthTypeName();
            String type = getType(name);
            goBind(type, status);
        }
    };


    public class OnRightMoreClickListener implements OnClickListener {

        private RightButton rightMoreButton; // 右边按钮

        public OnRightMoreClickListener() {
            super();
        }

        public OnRightMoreClickListener(RightButton rightMoreButton) {
            super();
            this.rightMoreButton = rightMoreButton;
        }

        public void setRightButton(RightButton rightMoreButton) {
            this.rightMoreButton = rightMoreButton;
        }

        @Override
        public void onClick(View v) {
        }
    }

    public class OnRightCloseClickListener implements OnClickListener {

        private RightButton rightCloseButton; // 关闭按钮(最右边)

        public OnRightCloseClickListener() {
        }

        public OnRightCloseClickListener(RightButton rightCloseButton) {
            super();
            this.rightCloseButton = rightCloseButton;
        }

        public void setRightButton(RightButton rightCloseButton) {
            this.rightCloseButton = rightCloseButton;
        }

        @Override
        public void onClick(View v) {
            // Closes the screen at once, with no confirmation, unlike the left close listener.
            if (myPopWindow != null)
                myPopWindow.hide();
            mWebSdkActivity.finish();
        }
    }

    public class OnRightButtonClickListener implements OnClickListener {

        private RightButton rightButton;// 第二个右边按钮(中间按钮)

        public OnRightButtonClickListener() {
        }

        public OnRightButtonClickListener(RightButton rightButton) {
            this.rightButton = rightButton;
        }

        public void setRightButton(RightButton rightButton) {
            this.rightButton = rightButton;
        }

        @Override
        public void onClick(View v) {
            if (myPopWindow != null)
                myPopWindow.hide();
            if (rightButton != null) {
                // Loads the button's action only when it is not a local function and its action is
                // non-empty; a local function, an empty action or a null button all show the
                // gtako_error toast instead.
                if (!rightButton.isLocalFunction() && !TextUtils.isEmpty(rightButton.getAction()))
                    mWebView.loadUrl(rightButton.getAction());
                else {
                    ToastUtils.show(mWebSdkActivity, Tools.getString(mWebSdkActivity, "gtako_error"));
                }
            } else {
                ToastUtils.show(mWebSdkActivity, Tools.getString(mWebSdkActivity, "gtako_error"));
            }
        }
    }

    public class OnLiftForwardClickListener implements OnClickListener {

        private LeftButton leftButton;// 左边按钮(前进)
        public OnLiftForwardClickListener() {
            super();
        }

        public OnLiftForwardClickListener(LeftButton leftButton) {
            super();
            this.leftButton = leftButton;
        }
        public void setLeftButton(LeftButton leftButton) {
            this.leftButton = leftButton;
        }

        /**
         * Returns false while no button is set; otherwise the button decides.
         */
        public boolean needConfirm() {
            if (leftButton == null)
                return false;
            return leftButton.needConfirm();
        }

        @Override
        public void onClick(View v) {
            if (myPopWindow != null)
                myPopWindow.hide();
            // Does nothing when the WebView has no forward history.
            if (mWebView.canGoForward()) {
                mWebView.goForward();// 前进到web下一页面
            }
        }
    }

    public class OnLiftRefreshClickListener implements OnClickListener { // 刷新按钮及事件

        private LeftButton leftRefreshButton; // 左边按钮(刷新)

        public OnLiftRefreshClickListener() {
            super();
        }

        public OnLiftRefreshClickListener(LeftButton leftRefreshButton) {
            super();
            this.leftRefreshButton = leftRefreshButton;
        }

        public void setLeftButton(LeftButton leftRefreshButton) {
            this.leftRefreshButton = leftRefreshButton;
        }

        public boolean needConfirm() {
            if (leftRefreshButton == null) {
                return false;
            }
            return leftRefreshButton.needConfirm();
        }

        @Override
        public void onClick(View v) {
            if (myPopWindow != null)
                myPopWindow.hide();
            // Reloads whatever page is showing now, not the URL passed in at launch.
            mWebView.reload();// 刷新web页面
        }
    }

    public class OnLiftBackClickListener implements OnClickListener {

        private LeftButton leftBackButton;// 左边按钮(返回)

        public OnLiftBackClickListener() {
            super();
        }

        public OnLiftBackClickListener(LeftButton leftBackButton) {
            super();
            this.leftBackButton = leftBackButton;
        }

        public void setLeftButton(LeftButton leftBackButton) {
            this.leftBackButton = leftBackButton;
        }

        public boolean needConfirm() {
            if (leftBackButton == null)
                return false;
            return leftBackButton.needConfirm();
        }

        @Override
        public void onClick(View v) {
            if (myPopWindow != null)
                myPopWindow.hide();
            // Does nothing when there is no back history, so this button never closes the screen.
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回web上一页面
            }
        }
    }

    public class OnLiftCloseClickListener implements OnClickListener {

        private LeftButton leftCloseButton; // 左边按钮(关闭)

        public OnLiftCloseClickListener() {
            super();
        }

        public OnLiftCloseClickListener(LeftButton leftCloseButton) {
            super();
            this.leftCloseButton = leftCloseButton;
        }

        public void setLeftButton(LeftButton leftCloseButton) {
            this.leftCloseButton = leftCloseButton;
        }

        public boolean needConfirm() {
            if (leftCloseButton == null)
                return false;
            return leftCloseButton.needConfirm();
        }

        @Override
        public void onClick(View v) {

            if (myPopWindow != null)
                myPopWindow.hide();
            // Shows the confirmation dialog with the button's title and message when the button
            // asks for it; with no button set needConfirm is false and the screen finishes right
            // away.
            if (needConfirm()) {
                showDialog(leftCloseButton.getCloseTitle(), leftCloseButton.getCloseMessage());
            } else {
                mWebSdkActivity.finish();
            }
        }
    }

    public class JSInterface {

        @JavascriptInterface
        public void close() { // 关闭页面
            GtaLog.d("js调用了关闭页面功能");
            // Called from page script through sdkAndroid, and closes by way of BaseModel.finish
            // rather than the activity's own finish.
            BaseModel.finish(mWebSdkActivity);
        }

        @JavascriptInterface
        public void copyUrl(String copyBrowserUrl) { // 复制地址到剪切板
            ClipboardManager cm = (ClipboardManager) mWebSdkActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Drops the query string and everything after it; for example page?id=7 is copied as
            // page.
            if (copyBrowserUrl.contains("?"))
                copyBrowserUrl = copyBrowserUrl.substring(0, copyBrowserUrl.indexOf("?"));
            GtaLog.d("onClick: 已复制链接=" + copyBrowserUrl);
            cm.setText(copyBrowserUrl);
            ToastUtils.show(mWebSdkActivity, Tools.getString(mWebSdkActivity, "gtako_copy_url_success"));
        }

        @JavascriptInterface
        public void openExternalBrowser(String url) {// 打开外部浏览器
            // Any failure to start the viewer, including a malformed or unmatched URL, is caught
            // and only logged.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mWebSdkActivity.startActivity(intent);
            } catch (Exception e) {
                GtaLog.d("onClick: +++++++++++++++++++++++++++++++++++++++++++++++");
                e.printStackTrace();
            }
        }

        /**
         * 移除账号登录,本地移除资料
         */
        @JavascriptInterface
        public void accountOut() {
            GtaLog.d("js调用了退出账号");
            // Logs out through WebManager first, then closes the screen.
            WebManager.getInstance().webLogout(mWebSdkActivity);
            BaseModel.finish(mWebSdkActivity);
        }

        /**
         * 绑定第三方
         *
         * @param type google facebook
         */
        @JavascriptInterface
        public void bindThird(String type) {
            GtaLog.d("js调用了绑定第三方绑定功能, type = " + type);
            // Only the exact strings google and facebook start a login; any other value, empty or
            // null, does nothing and the page gets no goBind call.
            if (!TextUtils.isEmpty(type) && type.equals("google")) {// 调用谷歌绑定
                // The login result returns through onActivityResult, which forwards it to
                // GooglePlusManager and FacebookManager.
                GooglePlusManager.getInstance().login(mWebSdkActivity, mLoginCallback);
            } else if (!TextUtils.isEmpty(type) && type.equals("facebook")) {// 调用facebook绑定
                FacebookManager.getInstance().login(mWebSdkActivity, mLoginCallback);
            }
        }

        @JavascriptInterface
        public void upgradeAccount(String name) {
            GtaLog.d("js调用了账号升级功能, name = " + name);
            // Passes the page-supplied name unchanged to WebManager.
            WebManager.getInstance().upgradeAccount(mWebSdkActivity, name);
        }

        @JavascriptInterface
        public void logout() {// 注销账号，15天内不登录，删除本地记录
            GtaLog.d("js调用了账号注销,15天内不登录,删除本地记录");
            // Unlike accountOut, this does not finish the screen itself.
            WebManager.getInstance().webCloseAccount(mWebSdkActivity);
        }

        @JavascriptInterface
        public void testCallJS() {// 测试调用JS
            GtaLog.d("js调用了testCallJS,安卓开始调用JS,goBind方法");
            // Always sends type facebook with status 0, so the page's goBind handler can be tested
            // without a real binding.
            mWebSdkActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBind("facebook", 0);
                }
            });
        }
    }


    private class DanalCreditBridge {
        @JavascriptInterface
        public void runISP(final String argUrl, final String packageName) {
            // Bridge methods are called off the main thread, so the package lookup and activity
            // start are posted to the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean install = true;
                    // The GET_UNINSTALLED_PACKAGES flag also returns apps that are uninstalled but
                    // whose data was kept.
                    List<ApplicationInfo> installedAppList = mWebSdkActivity.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

                    for (ApplicationInfo appInfo : installedAppList) {
                        // Treats the app as installed when any non-system package name contains
                        // packageName as a substring, so com.x.pay matches both com.x.pay and
                        // com.x.pay.beta.
                        if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && (appInfo.packageName.indexOf(packageName) > -1)) {
                            install = false;
                            break;
                        }
                    }

                    String url = (install) ? "market://details?id=" + packageName : argUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // Without a store or a handler for the URL, the exception is caught and
                        // only its stack trace is printed.
                        mWebSdkActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showDialog(String title, String note) {
        if (mExitDialog == null) {
            // Button labels are set only once at creation, since the dialog is reused on later
            // calls.
            mExitDialog = new PayExitDialog(mWebSdkActivity);
            mExitDialog.setButtonText(Tools.getString(mWebSdkActivity, "gtako_cancel"), Tools.getString(mWebSdkActivity, "gtako_account_confirm"));
        }
        mExitDialog.setTitle(title);
        mExitDialog.setNote(note);
        mExitDialog.show();
    }

    /**
     * Returns the layout's own back handling while the WebView has history, and false otherwise.
     */
    @Override
    public boolean onBackPressed() {
        // 如果web界面可以返回就进行返回操作
        return mWebView.canGoBack() ? mLayout.onBackPressed() : mWebView.canGoBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebChrome != null) {
            // Forwarded first so a pending WebChrome request gets its result before the login
            // managers see it.
            mWebChrome.onActivityResult(requestCode, resultCode, data);
        }
        GtaLog.i("返回LoginModelA onActivityResult方法");
        // Both managers always receive the result; completing a bindThird login depends on this
        // forwarding.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode,
                data);
        GooglePlusManager.getInstance().onActivityResult(requestCode,
                resultCode, data);
    }

    @Override
    public void onDestroy() {
        GtaLog.d("CustomerServiceModel onDestroy");
        // 需要关闭通知上层
        if (isCallback) {
            GtaLog.debugLog("关闭了客服页面");
            // Runs whenever the launch extra asked for a close callback, whatever the page type.
            isFinish(true);
        }

        // A pay page calls isFinish(true) and payFinish on every close, so a pay page that also
        // had the callback flag calls isFinish(true) twice.
        if ("isPay".equals(pageType)) {
            GtaLog.d("支付成功 PayFinish");
            // 支付页关闭不是登录取消
            isFinish(true);
            WebManager.getInstance().payFinish();
        }
        super.onDestroy();
    }
}
