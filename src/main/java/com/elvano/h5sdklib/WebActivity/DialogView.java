/*
 * Shows a full-screen web page over the activity's decor view and connects it to native features.
 * Pages call the object registered as H5SDK, whose Messages reach the main-looper handler, and
 * handle switches on msg.what to run dialogs, payment, audio, image picking, menu changes or
 * closing. Several requests first save a JS callback name in a field and start PermissionActivity.
 * The public deal methods and onActivityResult later read those fields and answer the page through
 * webView.loadUrl. remove detaches the view, destroys the WebView and resets Config and the H5SDK
 * click time.
 */
package com.elvano.h5sdklib.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elvano.h5sdklib.PlayerActivity.MyPlayer;
import com.elvano.h5sdklib.bean.JSWebObject;
import com.elvano.h5sdklib.share.SharePage;
import com.elvano.h5sdklib.speech.SpeechSdk;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.callback.SPlayCallBack;
import com.elvano.h5sdklib.utils.BitmapUpload;
import com.elvano.h5sdklib.utils.Config;
import com.elvano.h5sdklib.utils.FringeUtils;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.utils.JSCache;
import com.elvano.h5sdklib.utils.RecordUpload;
import com.elvano.h5sdklib.utils.ResourceKey;
import com.elvano.h5sdklib.view.H5SDKWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮窗：盖在游戏上的网页，js通过JSWebObject发消息给这里的Handler
 */
public class DialogView extends FrameLayout implements View.OnClickListener {
    // js里调用的对象名 window.H5SDK
    public static final String JS_NAME = "H5SDK";
    /**
     * Used for both gallery picks and camera captures, and onActivityResult tells the two apart by
     * cameraFile, not by this code.
     */
    private static final int REQUEST_PICK_IMAGE = 1431;
    private static final int PERMISSION_PICK_IMAGE = 5916;
    private static final int PERMISSION_SHARE = 5917;
    private static final int PERMISSION_CAMERA = 5918;
    private static final int PERMISSION_CROP = 5196;
    private static final int PERMISSION_RECORD = 5198;

    private String tag = "DialogView";
    private Activity activity;
    /**
     * Settings read here are closeNotch and cache_policy. The whole map is also sent back to the
     * page as JSON on GET_INFO.
     */
    private Map<String, String> userInfo;
    private String url;

    private H5SDKWebView webView;
    private ProgressBar progressBar;
    private View controlLayout;
    private View backToGame;
    /**
     * False after HIDE_MEUN or HIDE_ALL, so scrolling cannot bring back a control bar the page has
     * hidden.
     */
    private boolean menuShowing = true;

    private String payJsFunc;       //支付结果回调的js方法
    private String commonJsFunc;    //通用协议回调的js方法
    private String pickJsFunc;      //选图、拍照回调的js方法
    /**
     * Upper limit on how many picked images are copied. PICK_IMAGE sets it from msg.arg1 and
     * dealCropImage forces it to 1.
     */
    private int picNum = 9;
    /**
     * Non-null only while a camera capture is pending. onActivityResult uses it to take the camera
     * branch and then clears it.
     */
    private File cameraFile;
    private Map<String, String> shareMap;

    /**
     * Bound to the main looper, so messages sent from any thread, including the JavaScript bridge,
     * run on the UI thread where WebView and view calls are allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg);
        }
    };

    public DialogView(Map<String, String> userInfo, String url, Activity activity) {
        super(activity);
        this.userInfo = userInfo;
        this.url = url;
        this.activity = activity;
        // Inflating with attachToRoot true makes this FrameLayout the parent, so find can look up
        // the child views right after.
        LayoutInflater.from(activity).inflate(ResourceKey.getLayoutIdentifier(activity,
                ResourceKey.layout.H5SDK_WEBVIEW_ACTIVITY), this, true);
        webView = (H5SDKWebView) find(ResourceKey.id.H5SDK_WEBAC_WV);
        progressBar = (ProgressBar) find(ResourceKey.id.WEBVIEW_PROGRESS_BAR);
        controlLayout = find(ResourceKey.id.H5SDK_WEBAC_LLAY_CONTROL);
        backToGame = find(ResourceKey.id.BACK_TO_GAME);
        find(ResourceKey.id.H5SDK_WEBAC_CLOSEBT).setOnClickListener(this);
        find(ResourceKey.id.H5SDK_WEBAC_REFRESHBT).setOnClickListener(this);
        find(ResourceKey.id.H5SDK_WEBAC_BACKBT).setOnClickListener(this);
        find(ResourceKey.id.H5SDK_WEBAC_FORWARDBT).setOnClickListener(this);
        backToGame.setOnClickListener(this);
        // 竖屏刘海屏留出状态栏的高度，closeNotch为"1"时不留
        View notch = find(ResourceKey.id.H5SDK_WEBAC_NOTCH);
        // userInfo must not be null. The spacer shows only on a notched screen when closeNotch is
        // not exactly "1"; any other value, or no key at all, keeps it.
        if (FringeUtils.hasNotchInScreen(activity) && !"1".equals(userInfo.get("closeNotch"))) {
            notch.getLayoutParams().height = FringeUtils.getStatusBarHeight(activity);
            notch.setVisibility(VISIBLE);
        } else {
            notch.setVisibility(GONE);
        }
        initWebView();
        SpeechSdk.getInstance().init(activity);
    }

    /**
     * Finds a child by resource name, which ResourceKey turns into the numeric id that
     * findViewById needs.
     */
    private View find(String id) {
        return findViewById(ResourceKey.getIdIdentifier(activity, id));
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // cache_policy为WebSettings的缓存模式，没有传按默认
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing
            // cache_policy ends up at LOAD_DEFAULT too. A numeric string is passed to setCacheMode
            // unchanged.
            settings.setCacheMode(Integer.parseInt(userInfo.get("cache_policy")));
        } catch (NumberFormatException e) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // 其他站点的链接交给系统浏览器打开，不在带有js接口的页面里加载
                String host = Uri.parse(url).getHost();
                if (host != null && !host.equalsIgnoreCase(Uri.parse(target).getHost())) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    } catch (ActivityNotFoundException e) {
                        H5SDKLog.d(tag + ":shouldOverrideUrlLoading|无法打开：" + target);
                    }
                    // True stops the WebView from loading the link itself, even when no app could
                    // open it.
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when the next load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
        // Pages reach this as window.H5SDK. JSWebObject is given the handler and the activity, and
        // its requests come back here as the messages handled in handle.
        webView.addJavascriptInterface(new JSWebObject(handler, activity), JS_NAME);
        // 页面上滑隐藏控制栏，下滑显示
        webView.setOnScrollChangedCallback(new H5SDKWebView.OnScrollChangedCallback() {
            @Override
            public void show() {
                if (menuShowing) {
                    controlLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void hide() {
                controlLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * 显示在游戏界面上并加载网页
     */
    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Config.isMainViewShowing = true;
        webView.loadUrl(url);
    }

    /**
     * 移除悬浮窗并通知游戏
     */
    public void remove() {
        H5SDKLog.d(tag + ":remove");
        // Queued bridge messages are dropped first, so none of them can reach the WebView after it
        // is destroyed below.
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // The parent check lets remove run even when the view was never shown or is already
            // detached.
            parent.removeView(this);
        }
        // After destroy the WebView must not be used again, so this DialogView cannot be shown a
        // second time.
        webView.destroy();
        Config.isMainViewShowing = false;
        // 关闭后可以再次打开
        H5SDK.getInstance().clickTime = 0;
        if (Config.isCloseListenerAvail) {
            H5SDK.getInstance().closeListener.close();
        }
    }

    /**
     * Answers the page's most recent COMMON_PROTOCOL request with the jsFuc stored then. If none
     * has arrived, the result is dropped and logged.
     */
    public void commonProtocolCallback(String result) {
        if (TextUtils.isEmpty(commonJsFunc)) {
            H5SDKLog.d(tag + ":commonProtocolCallback|页面没有调用过commonProtocol");
            return;
        }
        loadUrl(JSCache.getCallBackUrl(commonJsFunc, result));
    }

    /**
     * Same pattern for payment: the order id goes to the function saved by the latest PAY or
     * PAY_PROTOCOL message.
     */
    public void getOrderIdSuccess(String orderId) {
        if (TextUtils.isEmpty(payJsFunc)) {
            H5SDKLog.d(tag + ":getOrderIdSuccess|页面没有发起过支付");
            return;
        }
        loadUrl(JSCache.getCallBackUrl(payJsFunc, orderId));
    }

    /**
     * 在主线程加载url
     */
    private void loadUrl(String jsUrl) {
        // Posting lets callers on any thread reach the WebView, because the WEBVIEW_LOADURL case
        // in handle does the load on the main looper.
        handler.obtainMessage(HandleConstant.WEBVIEW_LOADURL, jsUrl).sendToTarget();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared. Close and back-to-game both lead to
        // remove.
        int id = v.getId();
        if (id == ResourceKey.getIdIdentifier(activity, ResourceKey.id.H5SDK_WEBAC_CLOSEBT)
                || id == ResourceKey.getIdIdentifier(activity, ResourceKey.id.BACK_TO_GAME)) {
            remove();
        } else if (id == ResourceKey.getIdIdentifier(activity, ResourceKey.id.H5SDK_WEBAC_REFRESHBT)) {
            webView.reload();
        } else if (id == ResourceKey.getIdIdentifier(activity, ResourceKey.id.H5SDK_WEBAC_BACKBT)) {
            // At either end of the history, back and forward do nothing.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (id == ResourceKey.getIdIdentifier(activity, ResourceKey.id.H5SDK_WEBAC_FORWARDBT)) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(Message msg) {
        // Messages that carry a Map fill map. Ones that carry a String read msg.obj directly and
        // leave map null, so every case that uses map needs the sender to have put a Map in obj.
        Map<String, String> map = msg.obj instanceof Map ? (Map<String, String>) msg.obj : null;
        switch (msg.what) {
            case HandleConstant.WEBVIEW_LOADURL:
                webView.loadUrl((String) msg.obj);
                break;
            case HandleConstant.PLAY_VIDEO:
                activity.startActivity(new Intent(activity, MyPlayer.class).putExtra("URL", (String) msg.obj));
                break;
            case HandleConstant.SHARE:
                // The share data waits in shareMap until dealShare runs after the permission step.
                shareMap = map;
                requestPermission(PERMISSION_SHARE);
                break;
            case HandleConstant.SHOW_DIALOG:
                // The dialog can only be closed with its button, and pressing it calls the page's
                // jsFuc with "1".
                final String alertJsFunc = map.get("jsFuc");
                new AlertDialog.Builder(activity).setMessage(map.get("msg")).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                webView.loadUrl(JSCache.getCallBackUrl(alertJsFunc, "1"));
                            }
                        }).show();
                break;
            case HandleConstant.PICK_IMAGE:
                pickJsFunc = (String) msg.obj;
                // arg1 holds the image limit. 0 or 1 turns off multiple selection in
                // dealPickImage, and with 0 onActivityResult copies no image.
                picNum = msg.arg1;
                requestPermission(PERMISSION_PICK_IMAGE);
                break;
            case HandleConstant.OPEN_CAMERA:
                pickJsFunc = (String) msg.obj;
                requestPermission(PERMISSION_CAMERA);
                break;
            case HandleConstant.CROP_IMAGE:
                pickJsFunc = (String) msg.obj;
                requestPermission(PERMISSION_CROP);
                break;
            case HandleConstant.PAY:
                // remove takes the callback name out of the map before it is serialised, so it is
                // not sent with the payment data. This case reads the key jsFunc, while the other
                // cases read jsFuc.
                payJsFunc = map.remove("jsFunc");
                payment(new JSONObject(map).toString());
                break;
            case HandleConstant.PAY_PROTOCOL:
                payJsFunc = map.get("jsFuc");
                // Here the payment data already arrives serialised in msg and is passed on as it
                // is.
                payment(map.get("msg"));
                break;
            case HandleConstant.COMMON_PROTOCOL:
                commonJsFunc = map.get("jsFuc");
                if (Config.isProtocolCallBackAvail) {
                    // The stored jsFuc is answered later through commonProtocolCallback. With no
                    // protocol callback registered, the request goes nowhere.
                    H5SDK.getInstance().h5SDKProtocolCallBack.commonProtocol(map.get("msg"));
                }
                break;
            case HandleConstant.CLOSE:
                remove();
                break;
            case HandleConstant.GET_INFO:
                // GET_INFO carries only the callback name, and the reply is the whole userInfo map
                // as a JSON object.
                webView.loadUrl(JSCache.getCallBackUrl((String) msg.obj, new JSONObject(userInfo).toString()));
                break;
            case HandleConstant.UPLOAD_IMAGE:
                new BitmapUpload().startUpload(map, activity, webView);
                break;
            case HandleConstant.START_RECORD:
                startRecord((String) msg.obj);
                break;
            case HandleConstant.STOP_RECORD:
                SpeechSdk.getInstance().stopRecord();
                break;
            case HandleConstant.PLAY_RECORD_START:
                final String playJsFunc = map.get("jsFuc");
                SpeechSdk.getInstance().startPlay(map.get("resId"), new SPlayCallBack() {
                    @Override
                    public void onCompleted(int code, String message) {
                        // The page gets the JSON object built by result, with code and msg keys.
                        webView.loadUrl(JSCache.getCallBackUrl(playJsFunc, result(code, message).toString()));
                    }
                });
                break;
            case HandleConstant.PLAY_RECORD_PAUSE:
                SpeechSdk.getInstance().pausePlay();
                break;
            case HandleConstant.PLAY_RECORD_STOP:
                SpeechSdk.getInstance().stopPlay();
                break;
            case HandleConstant.UP_LOAD_RECORD:
                new RecordUpload().startUpload(map, activity, webView);
                break;
            case HandleConstant.SHOW_MEUN:
                // SHOW_MEUN and HIDE_MEUN swap the control bar and the back-to-game button.
                // HIDE_ALL hides both and, like HIDE_MEUN, stops scrolling from showing the bar
                // again.
                menuShowing = true;
                controlLayout.setVisibility(VISIBLE);
                backToGame.setVisibility(GONE);
                break;
            case HandleConstant.HIDE_MEUN:
                menuShowing = false;
                controlLayout.setVisibility(GONE);
                backToGame.setVisibility(VISIBLE);
                break;
            case HandleConstant.HIDE_ALL:
                menuShowing = false;
                controlLayout.setVisibility(GONE);
                backToGame.setVisibility(GONE);
                break;
            case HandleConstant.OPEN_SYSTEM_BROWSER:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
                break;
            default:
                break;
        }
    }

    /**
     * Payment data reaches the game's pay callback only when Config marks one as registered;
     * otherwise it is dropped and the page gets no reply.
     */
    private void payment(String data) {
        if (Config.isPayCallBackAvail) {
            H5SDK.getInstance().h5SDKPayCallBack.paymentBlock(data);
        }
    }

    private JSONObject result(int code, String message) {
        // Under org.json, putting a null value removes the key, so a null message leaves only code
        // in the object.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 录音：没有权限时先申请，授权后由用户再次点击开始
     */
    private void startRecord(final String jsFunc) {
        // Without RECORD_AUDIO this only starts the permission request. jsFunc is not kept on that
        // path, so the page gets no callback for this call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(PERMISSION_RECORD);
            return;
        }
        SpeechSdk.getInstance().startRecord(new SAudioCallBack() {
            @Override
            public void onCompleted(int code, String message, int timeSec, String filePath) {
                // code follows SAudioCallBack, for example 3 for a manual stop or -1021 for a
                // recording that was too short. time is in seconds.
                JSONObject json = result(code, message);
                try {
                    json.put("time", timeSec);
                    // 录音文件的路径即资源Id，播放和上传都用它
                    json.put("resId", filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl(JSCache.getCallBackUrl(jsFunc, json.toString()));
            }

            @Override
            public void onLoading(double volume) {
            }
        });
    }

    private void requestPermission(int request) {
        // The same number goes out as the REQUEST extra and as the request code, so the
        // PERMISSION_ constants must stay different from each other and from REQUEST_PICK_IMAGE.
        activity.startActivityForResult(new Intent(activity, PermissionActivity.class).putExtra("REQUEST", request),
                request);
    }

    /**
     * 系统相册选图，picNum大于1时可多选
     */
    public void dealPickImage() {
        // Clearing cameraFile makes onActivityResult read the returned Uris instead of a camera
        // file.
        cameraFile = null;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // EXTRA_ALLOW_MULTIPLE sets no count, so the picker may return more than picNum images;
        // onActivityResult caps how many are copied.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picNum > 1);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 拍照，照片存到缓存目录
     */
    public void dealCamera() {
        cameraFile = new File(imageDirectory(), imageName(0));
        // The authority is the package name plus ".fileprovider", and it must match a provider
        // declared in the manifest or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Write permission on the Uri lets the camera app save into this app's cache directory.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 没有裁剪界面，选一张图片
     */
    public void dealCropImage() {
        // The 1 stays in picNum afterwards, so a later PICK_IMAGE depends on its own arg1 to set
        // the limit again.
        picNum = 1;
        dealPickImage();
    }

    public void dealShare() {
        new SharePage(shareMap, activity, handler);
    }

    /**
     * 选图或拍照的结果：图片路径的json数组回调给js，上传时作为keys
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page always gets a reply, even on cancel or failure. In those cases it is the empty
        // array [].
        JSONArray paths = new JSONArray();
        if (resultCode == Activity.RESULT_OK) {
            // A camera result counts only if the file was actually written, and the returned
            // Intent is ignored in this branch.
            if (cameraFile != null) {
                if (cameraFile.exists()) {
                    paths.put(cameraFile.getAbsolutePath());
                }
            } else if (data != null) {
                List<Uri> uris = new ArrayList<Uri>();
                // Multiple selection comes back as ClipData, while a single pick may come back
                // only through getData, so both are checked.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                // Copies at most picNum images: with picNum 3 and five selected, indexes 0 to 2
                // are copied. Failed copies are skipped, so the array can be shorter than the
                // selection.
                for (int i = 0; i < uris.size() && i < picNum; i++) {
                    String path = copyImage(uris.get(i), i);
                    if (path != null) {
                        paths.put(path);
                    }
                }
            }
        }
        // Cleared so that a later gallery result is not taken for a camera capture.
        cameraFile = null;
        H5SDKLog.d(tag + ":onActivityResult|选取的图片为：" + paths);
        webView.loadUrl(JSCache.getCallBackUrl(pickJsFunc, paths.toString()));
    }

    private File imageDirectory() {
        File dir = new File(activity.getCacheDir(), "h5sdk");
        dir.mkdirs();
        return dir;
    }

    private String imageName(int index) {
        // Seconds since the epoch, cast to int, then the device cookie and the index. The index
        // keeps names apart within one batch, as in ..._0.jpg and ..._1.jpg.
        return (int) (System.currentTimeMillis() / 1000L) + BitmapUpload.getDeviceCookie(activity) + "_" + index + ".jpg";
    }

    private String copyImage(Uri uri, int index) {
        // Copies the content Uri into the cache directory so the page gets a plain file path. Any
        // failure returns null, which onActivityResult skips.
        File file = new File(imageDirectory(), imageName(index));
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            H5SDKLog.d(tag + ":copyImage|读取图片失败：" + uri + "," + e);
            return null;
        }
    }
}
