/*
 * Shows a share panel for a web page and reports the outcome back to the page as a JavaScript
 * call. The constructor reads the types, parameter and jsFunc entries from the map. With several
 * types it adds a dimmed full-screen overlay, holding a close button, a title and a platform grid,
 * straight to the window manager; with exactly one type it skips the panel and starts that share
 * at once. A chosen name reaches itemClick, which builds share parameters from the parameter JSON
 * and calls the ShareSDK platform with paListener. Every outcome is sent to the handler as a
 * javascript: URL in a HandleConstant.WEBVIEW_LOADURL message.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elvano.h5sdklib.WebActivity.HandleConstant;
import com.elvano.h5sdklib.utils.FringeUtils;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePage implements View.OnClickListener {

    /**
     * Code of the platform last chosen in itemClick, sent as the result's type; it stays 0 until a
     * platform branch sets it.
     */
    private int shareType;

    private RelativeLayout mainPage;
    private RelativeLayout backFramelayout;
    private GridView iconGridView;
    private Activity activity;

    /**
     * True for exactly one type; then no overlay exists, so every removeView call is guarded by
     * this flag.
     */
    private boolean onlyOne;

    private ShareAdapter adapter;

    /**
     * Set only when the overlay is actually added, so it stays null if the panel is never shown.
     */
    private WindowManager windowManager;

    private String parameter;
    private String jsFunc;

    private Handler handler;

    private JSONArray types;

    /**
     * type is the empty string for a close or backdrop tap and the platform code when ShareSDK
     * reports a cancel.
     */
    private void cancelShare(String type) {
        try {
            if (!onlyOne) {
                windowManager.removeView(backFramelayout);
                backFramelayout = null;
            }
            JSONObject jo = new JSONObject();
            jo.put("type", type);
            jo.put("success", ShareName.CANCEL + "");
            jo.put("desc", "分享取消");
            // JSONObject.quote wraps the JSON text as an escaped JavaScript string literal, so the
            // page function named by jsFunc gets one string argument such as
            // {"type":"","success":"0","desc":...}.
            String jsCode = "javascript:" + jsFunc + "(" + JSONObject.quote(jo.toString()) + ")";

            Message msg = new Message();
            msg.what = HandleConstant.WEBVIEW_LOADURL;
            msg.obj = jsCode;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only the first entry is read; a code outside 1..5 maps to an empty name, so no share starts
     * and nothing is reported to the page.
     */
    private void initOnlyOneShare() {
        try {
            String str = ShareName.getTypeName(types.getInt(0));
            if (!TextUtils.isEmpty(str)) {
                H5SDKLog.d("SharePage：initOnlyOneShare中获取渠道名字为|" + str);
                itemClick(str);
            }
        } catch (Exception e) {
            H5SDKLog.d("SharePage：initOnlyOneShare中报错");
        }


    }

    /**
     * If types is missing or not valid JSON the exception is logged and initStart never runs, so
     * nothing is shown and no result is sent.
     */
    public SharePage(Map<String, String> map, final Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        String typesList = map.get("types");
        try {
            types = new JSONArray(typesList);
            // An empty array is not onlyOne, so it takes the panel path, where the adapter finds
            // no codes.
            onlyOne = types.length() == 1;
            parameter = map.get("parameter");
            jsFunc = map.get("jsFunc");
            // Runs last because the single-type path calls itemClick immediately, which needs
            // parameter and jsFunc.
            initStart();
        } catch (Exception e) {
            H5SDKLog.d("SharePage：构造方法中获取渠道列表json错误");
        }
    }

    public void initStart() {
        if(!onlyOne) {
            backFramelayout = new RelativeLayout(activity);
            android.widget.FrameLayout.LayoutParams framelayoutParmas = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            backFramelayout.setLayoutParams(framelayoutParmas);
            // Black at alpha 0xcc (204 of 255), dimming the page underneath.
            backFramelayout.setBackgroundColor(Color.parseColor("#cc000000"));
            // The tag doubles as the name onClick passes to itemClick, which turns it into a
            // cancel.
            backFramelayout.setTag(ShareName.BACKFRAMELAYOUT);
            backFramelayout.setClickable(true);
            backFramelayout.setOnClickListener(this);


            // Runs before any size getter below and before ShareAdapter builds cells from the same
            // sizes.
            SharePageSize.init(activity);

            //主页面：关闭按钮、标题、分享平台列表
            mainPage = new RelativeLayout(activity);
            android.widget.RelativeLayout.LayoutParams mainPageParmas = new android.widget.RelativeLayout.LayoutParams(SharePageSize.getSharePageSize(activity).x, SharePageSize.getSharePageSize(activity).y);
            mainPageParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
            mainPageParmas.setMargins(SharePageSize.getSharePageMargin(activity).x, SharePageSize.getSharePageMargin(activity).y, 0, 0);
            mainPage.setLayoutParams(mainPageParmas);
            mainPage.setBackgroundColor(Color.WHITE);
            // Clickable so taps inside the card are consumed there instead of reaching the
            // backdrop's cancel listener.
            mainPage.setClickable(true);
            //关闭按钮
            ImageView closeButton = new ImageView(activity);
            android.widget.RelativeLayout.LayoutParams iconParmas = new android.widget.RelativeLayout.LayoutParams(SharePageSize.getShareImageSize(activity).x, SharePageSize.getShareImageSize(activity).y);
            iconParmas.setMargins(SharePageSize.getShareCloseMargin(activity).x, SharePageSize.getShareCloseMargin(activity).y, 0, 0);
            closeButton.setLayoutParams(iconParmas);
            // Resolved by name at runtime; if the drawable is absent the id is 0 and the button
            // has no image but still cancels.
            int drawable = activity.getResources().getIdentifier("h5sdk_closeshare", "drawable", activity.getPackageName());
            closeButton.setBackgroundResource(drawable);
            closeButton.setTag(ShareName.CLOSE);
            closeButton.setOnClickListener(this);


            mainPage.addView(closeButton);


            TextView topicTV = new TextView(activity);
            android.widget.RelativeLayout.LayoutParams topicTVParmas = new android.widget.RelativeLayout.LayoutParams(SharePageSize.getShareTopicSize(activity).x, SharePageSize.getShareTopicSize(activity).y);
            topicTVParmas.setMargins(SharePageSize.getShareTopicMargin(activity).x, SharePageSize.getShareTopicMargin(activity).y, 0, 0);
            topicTV.setLayoutParams(topicTVParmas);
            topicTV.setText("分享到");
            topicTV.setTextColor(Color.BLACK);
            topicTV.setTextSize(14);
            topicTV.setGravity(Gravity.CENTER);
            mainPage.addView(topicTV);


            iconGridView = new GridView(activity);
            android.widget.RelativeLayout.LayoutParams GVParmas = new android.widget.RelativeLayout.LayoutParams(SharePageSize.getShareGridViewSize(activity).x, SharePageSize.getShareGridViewSize(activity).y);
            GVParmas.setMargins(SharePageSize.getShareGridViewMargin(activity).x, SharePageSize.getShareGridViewMargin(activity).y, 0, 0);
            iconGridView.setLayoutParams(GVParmas);
            // Four columns: five platforms fill one row of four plus one cell on a second row.
            iconGridView.setNumColumns(4);


            adapter = new ShareAdapter(activity, types);
            // When no code passed the adapter's filter nothing is added to the window,
            // windowManager stays null and the page gets no result.
            if (adapter.getCount() >= 1) {
                adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String shareName) {
                        itemClick(shareName);
                    }
                });
                iconGridView.setAdapter(adapter);
                mainPage.addView(iconGridView);
                backFramelayout.addView(mainPage);

                boolean hasNotchInScreen = FringeUtils.hasNotchInScreen(activity);

                WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
                wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                // TRANSPARENT lets the translucent backdrop show the page beneath.
                wmLayoutParams.format = PixelFormat.TRANSPARENT;

                // FringeUtils.hasNotchInScreen picks the flag: FLAG_FULLSCREEN without a notch,
                // FLAG_LAYOUT_ATTACHED_IN_DECOR with one.
                if (!hasNotchInScreen) {
                    wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                } else {
                    wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;
                }

                windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(backFramelayout, wmLayoutParams);
            } else {
                H5SDKLog.d("sharePage|initStart,ShareAdapter解析到的渠道数为0");
            }
        }else{
            initOnlyOneShare();
        }
    }

    /**
     * The CLOSE and BACKFRAMELAYOUT tags cancel, the five ShareName names pick a platform, and any
     * other string leaves platform null, so nothing is shared or reported.
     */
    public void itemClick(String shareName) {
        if (shareName.equals(ShareName.BACKFRAMELAYOUT) || shareName.equals(ShareName.CLOSE)) {
            cancelShare("");
        } else {
            Platform platform = null;
            Platform.ShareParams sp = new Platform.ShareParams();
            String title;
            String desc;
            String imageUrl;
            String url;
            JSONObject jsonObject;
            try {
                // parameter must hold title, text, imageUrl and url; bad JSON or a missing key
                // reports failure with the previous shareType (0 if none) and stops.
                jsonObject = new JSONObject(parameter);
                title = jsonObject.getString("title");
                desc = jsonObject.getString("text");
                imageUrl = jsonObject.getString("imageUrl");
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                H5SDKLog.d("SharePage：itemClick|解析parameter报错");
                jarMissError("解析parameter报错");
                return;
            }
            // Each branch checks with Class.forName that the platform class is present; if not it
            // reports failure and returns before that class's NAME is read.
            if (shareName.equals(ShareName.SINA_NAME)) {
                try {
                    Class.forName("cn.sharesdk.sina.weibo.SinaWeibo");
                }catch (ClassNotFoundException cnfe)
                {
                    cnfe.printStackTrace();
                    H5SDKLog.d("调用微博分享但是没有导入微博的jar包");
                    jarMissError("调用微博分享但是没有导入微博的jar包");
                    return;
                }
                shareType = ShareName.SINA_TYEP;
                // Only text and image are set here; title and url are not passed to this platform.
                sp.setText(desc);
                sp.setImageUrl(imageUrl);
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else if (shareName.equals(ShareName.WECHAT_NAME) || shareName.equals(ShareName.WECHAT_MOMENT_NAME)) {
                sp.setText(desc);
                sp.setTitle(title);
                sp.setImageUrl(imageUrl);
                // Example: url "" gives an image share of imageUrl; any non-empty url makes a web
                // page share linking to it.
                if (!TextUtils.isEmpty(url)) {
                    sp.setUrl(url);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                } else {
                    sp.setShareType(Platform.SHARE_IMAGE);
                }
                if (shareName.equals(ShareName.WECHAT_NAME)) {
                    try {
                        Class.forName("cn.sharesdk.wechat.friends.Wechat");
                    }catch (ClassNotFoundException cnfe)
                    {
                        cnfe.printStackTrace();
                        H5SDKLog.d("调用微信分享，但是没有导入微信分享的jar包");
                        jarMissError("调用微信分享，但是没有导入微信分享的jar包");
                        return;
                    }
                    shareType = ShareName.WECHAT_TYEP;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                } else if (shareName.equals(ShareName.WECHAT_MOMENT_NAME)) {
                    try {
                        Class.forName("cn.sharesdk.wechat.moments.WechatMoments");
                    }catch (ClassNotFoundException cnfe)
                    {
                        cnfe.printStackTrace();
                        H5SDKLog.d("调用朋友圈分享，但是没有导入朋友圈分享的jar包");
                        jarMissError("调用朋友圈分享，但是没有导入朋友圈分享的jar包");
                        return;
                    }
                    shareType = ShareName.WECHAT_MOMENT_TYEP;
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                }
            } else if (shareName.equals(ShareName.QQ_NAME) || shareName.equals(ShareName.QZONE_NAME)) {
                // Both QQ targets get the same fields; only the platform chosen below differs.
                sp.setTitle(title);
                sp.setTitleUrl(url); // 标题的超链接
                sp.setText(desc);
                sp.setImageUrl(imageUrl);
                if (!shareName.equals(ShareName.QZONE_NAME)) {
                    try {
                        Class.forName("cn.sharesdk.tencent.qq.QQ");
                    }catch (ClassNotFoundException cnfe)
                    {
                        cnfe.printStackTrace();
                        H5SDKLog.d("调用QQ分享，但是没有导入QQ的jar包");
                        jarMissError("调用QQ分享，但是没有导入QQ的jar包");
                        return;
                    }
                    shareType = ShareName.QQ_TYEP;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                } else {
                    try {
                        Class.forName("cn.sharesdk.tencent.qzone.QZone");
                    }catch (ClassNotFoundException cnfe)
                    {
                        cnfe.printStackTrace();
                        H5SDKLog.d("调用QQ空间分享，但是没有导入QQ空间的jar包");
                        jarMissError("调用QQ空间分享，但是没有导入QQ空间的jar包");
                        return;
                    }
                    shareType = ShareName.QZONE_TYEP;
                    platform = ShareSDK.getPlatform(QZone.NAME);
                }
            }

            // platform is null only for an unrecognised name; the outcome arrives later through
            // paListener.
            if (platform != null) {
                platform.setPlatformActionListener(paListener);
                platform.share(sp);
            }
        }
    }

    /**
     * Reports failure to the page without touching the overlay; used for missing platform classes
     * and an unreadable parameter.
     */
    private void jarMissError(String cause)
    {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("type", shareType + "");
            jo.put("success", ShareName.FAILED + "");
            jo.put("desc", "分享失败:" + cause);
            String jsCode = "javascript:" + jsFunc + "(" + JSONObject.quote(jo.toString()) + ")";
            // Collapses each whitespace run to one space, e.g. "a   b" becomes "a b".
            jsCode = jsCode.toString().replaceAll("\\s+", " ");
            Message msg = new Message();
            msg.what = HandleConstant.WEBVIEW_LOADURL;
            msg.obj = jsCode;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each outcome removes the overlay when one was shown and reports shareType as the result's
     * type.
     */
    PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            try {
                H5SDKLog.d("分享完毕,Platform为:" + platform.getName() + ",int为" + action + ",HashMap为" + res.toString());
                if (!onlyOne) {
                    windowManager.removeView(backFramelayout);
                }

                JSONObject jo = new JSONObject();
                jo.put("type", shareType + "");
                // success is sent as a string: "1" here, "-1" on error and "0" on cancel.
                jo.put("success", ShareName.SUCCESS + "");
                jo.put("desc", "分享成功");
                String jsCode = "javascript:" + jsFunc + "(" + JSONObject.quote(jo.toString()) + ")";
                jsCode = jsCode.toString().replaceAll("\\s+", " ");

                Message msg = new Message();
                msg.what = HandleConstant.WEBVIEW_LOADURL;
                msg.obj = jsCode;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            try {
                H5SDKLog.d("分享失败,Platform为:" + platform.getName() + ",int为" + action + ",throwable为" + throwable.toString());
                if (!onlyOne) {
                    windowManager.removeView(backFramelayout);
                }
                JSONObject jo = new JSONObject();
                jo.put("type", shareType + "");
                jo.put("success", ShareName.FAILED + "");
                // The throwable's toString, class name and message, goes into desc.
                jo.put("desc", "分享失败:" + throwable.toString());
                String jsCode = "javascript:" + jsFunc + "(" + JSONObject.quote(jo.toString()) + ")";
                jsCode = jsCode.toString().replaceAll("\\s+", " ");
                Message msg = new Message();
                msg.what = HandleConstant.WEBVIEW_LOADURL;
                msg.obj = jsCode;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // With a null platform the cancel is only ignored, and the page is not told.
            if (platform != null) {
                H5SDKLog.d("分享取消,Platform为:" + platform.getName() + ",int为" + action);
                Log.d("ShareSDK", "onCancel ---->  " + "分享取消");
                // cancelShare also removes the overlay when several types were offered.
                cancelShare(shareType + "");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the close button and the backdrop use this listener; their string tags make
        // itemClick cancel.
        itemClick((String) v.getTag());
    }
}
