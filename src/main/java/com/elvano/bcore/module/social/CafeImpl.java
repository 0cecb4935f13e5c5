/*
 * Wraps the Glink community SDK and its PlugRecordManager in one singleton, exposed as
 * Cafe-prefixed methods that take a parameter map. attachBaseContext reads the Korean and Global
 * credentials and the language choice from a JSON config. init then stores the Activity, starts
 * one or both SDK variants from those fields, applies default widget settings and registers the
 * SDK listeners. Later calls pass the stored Activity to Glink. SDK events come back through the
 * listeners, which report a function name, a code, a message and sometimes JSON data via
 * SocialCallback.normal.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.PlugRecordManager;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CafeImpl extends SocialBase {

    /**
     * Set in init and passed to every Glink and screenshot call, so it stays null until init has
     * run.
     */
    private Activity mActivity;

    /**
     * Korean settings (cafeId, clientId, clientSecret) and Global ones (consumerKey,
     * consumerSecretKey, cummunityNo, loungeNo) are all filled from the config in
     * attachBaseContext; cafeId, cummunityNo and loungeNo must hold decimal integers because the
     * init helpers parse them.
     */
    private String cafeId;
    private String clientId;
    private String clientSecret;
    private String consumerKey;
    private String consumerSecretKey;
    private String cummunityNo;
    private String loungeNo;

    /**
     * Defaults to "-1", which matches neither "Korean" nor "Global", so unless the config names
     * one of them, init starts both variants.
     */
    private String language = "-1";

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single CafeImpl, on the
     * first getInstance call, and class initialization runs only once.
     */
    private static class InstanceImpl {
        private static final CafeImpl mInstance = new CafeImpl();
    }

    public static final CafeImpl getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context newBase, String config) {
        super.attachBaseContext(application, newBase, config);
        // The keys are read with optString, so a missing key leaves only that field empty; a
        // malformed config leaves the fields null, and the catch only logs it.
        try {
            JSONObject json = new JSONObject(config);
            // Passing the current value as the fallback keeps "-1" when the language key is
            // absent.
            language = json.optString(Constant.LANGUAGE, language);
            cafeId = json.optString(Constant.CAFE_ID);
            clientId = json.optString(Constant.CLIENT_ID);
            clientSecret = json.optString(Constant.CLIENT_SECRET);
            consumerKey = json.optString(Constant.CONSUMER_KEY);
            consumerSecretKey = json.optString(Constant.CONSUMER_SECRET_KEY);
            cummunityNo = json.optString(Constant.CUMMUNITY_NO);
            loungeNo = json.optString(Constant.LOUNGE_NO);
            BCoreLog.d("cafeId:" + cafeId + "  clientId:" + clientId);
            BCoreLog.d("consumerKey:" + consumerKey + "   cummunityNo:" + cummunityNo + "  loungeNo:" + loungeNo);
        } catch (JSONException e) {
            BCoreLog.d("im config error:" + e.getMessage());
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> params) {
        super.init(activity, params);
        // Stored before either init helper runs, because both pass it to Glink.
        mActivity = activity;
        BCoreLog.d("cafe socia init start");
        // Exact, case-sensitive match: "Korean" starts only the Korean variant and "Global" only
        // the Global one; any other value, such as "korean" or the default "-1", starts both, each
        // in its own try, so one failing to parse does not stop the other.
        if (language != null && language.equals("Korean")) {
            initKorean();
        } else if (language != null && language.equals("Global")) {
            initGlobal();
        } else {
            initKorean();
            initGlobal();
        }
        BCoreLog.d("cafe socia init end");

        BCoreLog.d("cafe 开始设置监听器");
        // Null params take each setter's default of true, so screenshots, video recording, the
        // widget on collapse and the transparency slider are all enabled; the screenshot and video
        // setters also register their click and record-finish listeners.
        CafeSetUseScreenshot(null);// 是否使用截屏功能
        CafeSetUseVideoRecord(null);// 是否使用视频录制功能
        CafeShowWidgetWhenUnloadSdk(null);// Glink(游戏社区页)窗口收起时是否显示微件
        CafeSetTransparentable(null);// 是否使用透明度调节滑块
        // Each registration below forwards one SDK event to SocialCallback.normal under its own
        // function name, such as CafeStartHome or CafeVoted.
        CafeSetOnSdkStartedListener();// Glink(游戏社区页)开启时监听器
        CafeSetOnSdkStoppedListener();// Glink(游戏社区页)关闭时监听器
        CafeSetOnClickAppSchemeBannerListener();// 在Glink(游戏社区页)里点击应用广告Banner时监听（可以跳转）
        CafeSetOnJoinedListener();// 在Glink这种注册Cafe成功时监听（此参数的方法将在用户注册CAFE成功后被调用）
        CafeSetOnPostedArticleListener(); // Glink(游戏社区页)发布文章成功监听器（此参数的方法将在文章发布成功后被调用）
        CafeSetOnPostedCommentListener();// Glink(游戏社区页)发布评论成功监听器（此参数的方法将在评论成功后被调用）
        CafeSetOnVotedListener();// Glink(游戏社区页)文章投票成功监听器（此参数的方法将在文章投票成功后被调用）
        BCoreLog.d("cafe设置监听器结束");
    }

    private void initKorean() {
        // cafeId must be a decimal integer string. Otherwise Integer.valueOf throws
        // NumberFormatException; it is logged and the Korean variant is not started.
        try {
            Glink.init(mActivity, clientId, clientSecret, Integer.valueOf(cafeId));
        } catch (NumberFormatException e) {
            BCoreLog.d("cafe korean config error:" + e.getMessage());
        }
    }

    /**
     * Both cummunityNo and loungeNo must parse and are converted left to right, so a bad
     * cummunityNo throws before loungeNo is read; an empty or null value throws
     * NumberFormatException too, and in every such case Glink.initGlobal is not called.
     */
    private void initGlobal() {
        try {
            Glink.initGlobal(mActivity, consumerKey, consumerSecretKey, Integer.valueOf(cummunityNo), Integer.valueOf(loungeNo));
        } catch (NumberFormatException e) {
            BCoreLog.d("cafe global config error:" + e.getMessage());
        }
    }

    /**
     * 打开PLUG(游戏社区页)
     * 
     */
    public void CafeStartHome(Map<String, Object> params) {
        // Opens the community page on the stored Activity; params is ignored here, as in the other
        // entry points that read no keys.
        Glink.startHome(mActivity);
        BCoreLog.d("打开PLUG(游戏社区页)");
    }

    /**
     * 退出PLUG(游戏社区页)
     * 
     */
    public void CafeStop(Map<String, Object> params) {
        Glink.stop(mActivity);
        BCoreLog.d("退出PLUG(游戏社区页)");
    }

    /**
     * PLUG(游戏社区页)是否显示
     * 
     */
    public boolean CafeIsShowGlink(Map<String, Object> params) {
        return Glink.isShowGlink(mActivity);
    }

    /**
     * 游戏社区页窗口收起时是否显示微件
     * 
     * @param isShow: 1:是，其他:不是（不传参数时为true）
     */
    public void CafeShowWidgetWhenUnloadSdk(Map<String, Object> params) {
        // Once params is given, only the string "1" enables the option: {isShow:"1"} gives true,
        // while {isShow:"0"} or {isShow:"true"} gives false; null params keep true. The
        // transparency, screenshot and video-record setters use the same rule.
        boolean flagShow = true;
        if (params != null) {
            String isShow = StringUtil.toString(params.get("isShow"));
            if (!TextUtils.isEmpty(isShow) && isShow.equals("1")) {
                flagShow = true;
            } else {
                flagShow = false;
            }
        }

        BCoreLog.d("PLUG(游戏社区页)窗口收起时是否显示微件,flagShow:" + flagShow);
        Glink.showWidgetWhenUnloadSdk(mActivity, flagShow);
    }

    /**
     * 设置游戏里语言
     * 
     * @param channelCode : 语言代码
     */
    public void CafeSetChannelCode(Map<String, Object> params) {
        // Unlike the flag setters, this reads params without a null check, so callers must pass a
        // map; the value goes to Glink as given.
        String channelCode = StringUtil.toString(params.get("channelCode"));
        BCoreLog.d("设置语言为:" + channelCode);
        Glink.setChannelCode(channelCode);
    }

    /**
     * 微件透明度调节滑块是否使用
     * 
     * @param isShow: 1:是，其他:不是（不传参数时为true）
     */
    public void CafeSetTransparentable(Map<String, Object> params) {

        boolean flagShow = true;
        if (params != null) {
            String isShow = StringUtil.toString(params.get("isShow"));
            if (!TextUtils.isEmpty(isShow) && isShow.equals("1")) {
                flagShow = true;
            } else {
                flagShow = false;
            }
        }
        BCoreLog.d("是否使用透明度调节滑块,flagShow:" + flagShow);
        Glink.setTransparentable(mActivity, flagShow);
    }

    /**
     * 运行微件函数
     * 
     */
    public void CafeStartWidget(Map<String, Object> params) {
        Glink.startWidget(mActivity);
        BCoreLog.d("运行微件)");
    }

    /**
     * 关闭微件函数
     * 
     */
    public void CafeStopWidget(Map<String, Object> params) {
        Glink.stopWidget(mActivity);
        BCoreLog.d("关闭微件(悬浮框)");
    }

    /**
     * 设置微件显示位置
     * 
     * @param isLeft: 1:是，其他:不是 <br />
     *            在剧本收起后是否在左面显示微指。
     * @param height: 设置微件的起始高度。
     */
    public void CafeSetWidgetStartPosition(Map<String, Object> params) {
        String isLeft = StringUtil.toString(params.get("isLeft"));
        // left is true only for "1". height must be a decimal integer string, e.g. "300" becomes
        // 300, because Integer.valueOf throws NumberFormatException on anything else and nothing
        // here catches it.
        boolean left = !TextUtils.isEmpty(isLeft) && isLeft.equals("1");
        String height = StringUtil.toString(params.get("height"));
        BCoreLog.d("设置位置:isLeft:" + isLeft + ", height:" + height);
        Glink.setWidgetStartPosition(mActivity, left, Integer.valueOf(height));
    }

    /**
     * 游戏ID和CafeID绑定
     * 
     * @param userId
     */
    public void CafeSyncGameUserId(Map<String, Object> params) {
        String userId = StringUtil.toString(params.get("userId"));
        BCoreLog.d("绑定游戏ID和CafeID,userId:" + userId);
        Glink.syncGameUserId(mActivity, userId);
    }

    /**
     * 游戏社区页主题变更
     * 
     * @param theme:主题
     * @param tabBackground:背景
     */
    public void CafeSetThemeColor(Map<String, Object> params) {
        String theme = StringUtil.toString(params.get("theme"));
        String tabBackground = StringUtil.toString(params.get("tabBackground"));
        BCoreLog.d("变更主题颜色,theme:" + theme + ", tabBackground:" + tabBackground);

        // An empty tabBackground selects the one-argument overload, so only the theme changes;
        // otherwise both values are set.
        if (TextUtils.isEmpty(tabBackground)) {
            Glink.setThemeColor(theme);
        } else {
            Glink.setThemeColor(theme, tabBackground);
        }
    }

    /**
     * 是否使用截屏功能
     * 
     * @param isUse: 1是，其他不是（不传参数时为true）
     */
    public void CafeSetUseScreenshot(Map<String, Object> params) {

        boolean flagUse = true;
        if (params != null) {
            String isUse = StringUtil.toString(params.get("isUse"));
            if (!TextUtils.isEmpty(isUse) && isUse.equals("1")) {
                flagUse = true;
            } else {
                flagUse = false;
            }
        }
        BCoreLog.d("是否使用截屏功能,flagUse:" + flagUse);
        Glink.setUseScreenshot(mActivity, flagUse);
        // When the option is enabled, the click listener is registered as well; the disable path
        // only makes the Glink call.
        if (flagUse) {
            CafeSetOnWidgetScreenshotClickListener();
        }
    }

    /**
     * 点击微件截屏按钮时的监听器，截屏后打开图片发帖页。
     */
    public void CafeSetOnWidgetScreenshotClickListener() {
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // Pauses 500 ms before capturing; an interruption only prints the stack trace, and
                // the capture goes ahead.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // screenshot returns a file URI string, or null when the drawing cache yields no
                // bitmap, and that value is passed straight to the image post page.
                String path = screenshot(mActivity);
                BCoreLog.d("PLUG(游戏社区页)截屏路径,path = " + path);
                Glink.startImageWrite(mActivity, path);
            }
        });
    }

    /**
     * 游戏上传资源(1：图片，2：视频)
     * 
     * @param postType: 1:图片2:视频 <br />
     * @param filePath: 资源路径 <br />
     */
    public void CafeStartFileWrite(Map<String, Object> params) {
        String postType = null;
        String filePath = null;
        if (params != null) {
            postType = StringUtil.toString(params.get("postType"));
            filePath = StringUtil.toString(params.get("filePath"));
        }
        BCoreLog.d("游戏上传的资源类型,postType = " + postType);
        BCoreLog.d("游戏上传的资源路径,filePath = " + filePath);
        // postType "1" opens the image post page and "2" the video post page, each only with a
        // non-empty filePath; null params leave both values null, which ends in the type-error
        // toast.
        if (!TextUtils.isEmpty(postType) && postType.equals("1")) {
            if (!TextUtils.isEmpty(filePath)) {
                Glink.startImageWrite(mActivity, filePath);
            } else {
                BCoreLog.d("游戏上传的图片资源路径错误");
                Toast.makeText(mActivity, "资源路径错误", Toast.LENGTH_SHORT).show();
            }
        } else if (!TextUtils.isEmpty(postType) && postType.equals("2")) {
            if (!TextUtils.isEmpty(filePath)) {
                Glink.startVideoWrite(mActivity, filePath);
            } else {
                BCoreLog.d("游戏上传的视频资源路径错误");
                Toast.makeText(mActivity, "资源路径错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            BCoreLog.d("游戏上传的资源类型错误");
            Toast.makeText(mActivity, "资源类型错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否使用视频录制功能
     * 
     * @param isUse: 1是，其他不是（不传参数时为true）
     */
    public void CafeSetUseVideoRecord(Map<String, Object> params) {

        boolean flagUse = true;
        if (params != null) {
            String isUse = StringUtil.toString(params.get("isUse"));
            if (!TextUtils.isEmpty(isUse) && isUse.equals("1")) {
                flagUse = true;
            } else {
                flagUse = false;
            }
        }
        BCoreLog.d("是否使用视频录制功能,flagUse:" + flagUse);
        Glink.setUseVideoRecord(mActivity, flagUse);
        // As with screenshots, enabling also registers the record-finish listener, which opens the
        // video post page with the recorded file's uri.
        if (flagUse) {
            CafeSetOnRecordFinishListener();
        }
    }

    /**
     * 在Glink(游戏社区页)视频录制工作环境完成后监听器
     * 
     */
    public void CafeSetOnRecordFinishListener() {
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String uri) {
                // Passes the SDK's uri straight to the video post page, so a finished recording is
                // offered for posting without any call from the game.
                Glink.startVideoWrite(mActivity, uri);
            }
        });
    }

    /**
     * 开始记录视频函数
     * 
     */
    public void CafeStartRecord(Map<String, Object> params) {
        PlugRecordManager.startRecord(mActivity);
        BCoreLog.d("开始录制视频");
        // The result listener is registered after recording starts. Its finish and error callbacks
        // report under CafeRecordManager with code 1 or -10504, the finished uri is not passed on,
        // and the start event reports nothing.
        CafeSetOnRecordManagerListener();
    }

    /**
     * 在Glink(游戏社区页)里视频录制工作完成后的监听器 (结果由下面回调)
     */
    public void CafeSetOnRecordManagerListener() {
        PlugRecordManager.setOnRecordManagerListener(new PlugRecordManager.OnRecordManagerListener() {
            @Override
            public void onStartRecord() {
            }

            @Override
            public void onFinishRecord(String uri) {
                SocialCallback.normal("CafeRecordManager", 1, "录制结束");
            }

            @Override
            public void onErrorRecord() {
                SocialCallback.normal("CafeRecordManager", -10504, "录制失败");
            }
        });
    }

    /**
     * 结束视频录制函数
     * 
     */
    public void CafeStopRecord(Map<String, Object> params) {
        PlugRecordManager.stopRecord();
        BCoreLog.d("结束视频录制");
    }

    /**
     * 在Glink(游戏社区页)里点击应用广告Banner时监听（可以跳转）
     */
    public void CafeSetOnClickAppSchemeBannerListener() {
        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
            @Override
            public void onClickAppSchemeBanner(String appScheme) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("appScheme", appScheme);
                // The scheme goes into msg and, as a one-key map, into data. Because data is a
                // String, SocialCallback stores it quoted: scheme x gives data
                // "{\"appScheme\":\"x\"}".
                SocialCallback.normal("CafeAppScheme", 1, "appScheme:" + appScheme, new JSONObject(map).toString());
            }
        });
    }

    /**
     * 在Glink这种开启游戏社区页时监听器
     */
    public void CafeSetOnSdkStartedListener() {
        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
            @Override
            public void onSdkStarted() {
                // Reported under CafeStartHome, and the stop event below under CafeStopHome, both
                // with code 1 and no data.
                SocialCallback.normal("CafeStartHome", 1, "启动PLUG页");
            }
        });
    }

    /**
     * 在Glink这个游戏社区页窗口收起时监听器
     */
    public void CafeSetOnSdkStoppedListener() {
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
                SocialCallback.normal("CafeStopHome", 1, "退出PLUG页");
            }
        });
    }

    /**
     * 在Glink这种注册Cafe成功时监听
     */
    public void CafeSetOnJoinedListener() {
        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                SocialCallback.normal("CafeRegister", 1, "注册Cafe成功");
            }
        });
    }

    /**
     * 在Glink 发布文章成功后被调用的监听器
     */
    public void CafeSetOnPostedArticleListener() {
        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int menuId, int imageCount, int videoCount) {
                Map<String, String> map = new HashMap<String, String>();
                // Counts are converted to strings before going into the map, so menuId 7,
                // imageCount 2 and videoCount 0 give
                // {"menuId":"7","imageCount":"2","videoCount":"0"}, with keys in HashMap order,
                // which is not fixed.
                map.put("menuId", String.valueOf(menuId));
                map.put("imageCount", String.valueOf(imageCount));
                map.put("videoCount", String.valueOf(videoCount));
                SocialCallback.normal("CafePostedArticle", 1, "发帖成功,文章id:" + menuId, new JSONObject(map).toString());
            }
        });
    }

    /**
     * 在Glink 评论成功时被调用的监听器
     */
    public void CafeSetOnPostedCommentListener() {
        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
            @Override
            public void onPostedComment(int articleId) {
                Map<String, String> map = new HashMap<String, String>();
                // The comment and vote listeners build the same one-key map, e.g. articleId 42
                // gives {"articleId":"42"}.
                map.put("articleId", String.valueOf(articleId));
                SocialCallback.normal("CafePostedComment", 1, "评论成功,文章id:" + articleId, new JSONObject(map).toString());
            }
        });
    }

    /**
     * 在Glink 为文章投票后被调用的监听器
     */
    public void CafeSetOnVotedListener() {
        Glink.setOnVotedListener(new Glink.OnVotedListener() {
            @Override
            public void onVoted(int articleId) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("articleId", String.valueOf(articleId));
                SocialCallback.normal("CafeVoted", 1, "投票成功,文章id:" + articleId, new JSONObject(map).toString());
            }
        });
    }

    /**
     * Returns "Cafe", the prefix carried by the Cafe methods in this class.
     */
    @Override
    public String getFuncPrefix() {
        return Constant.CAFE_PREFIX;
    }

    /**
     * Captures the window's root view through its drawing cache, writes it as a PNG in the app's
     * files directory and returns that file's URI string.
     */
    private String screenshot(Activity activity) {
        // getRootView climbs from the content view to the window's top view, so the capture covers
        // the whole window and not just the content view.
        View viewRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        viewRoot.setDrawingCacheEnabled(true);
        viewRoot.buildDrawingCache(true);

        Bitmap screenshot = viewRoot.getDrawingCache(true);
        // With no bitmap, the cache is turned back off before returning null.
        if (screenshot == null) {
            viewRoot.setDrawingCacheEnabled(false);
            return null;
        }
        // Names are timestamped, e.g. a clock of 12345 ms gives cafe_screenshot_12345.png.
        String filename = "cafe_screenshot_" + System.currentTimeMillis() + ".png";
        String fileUri = null;
        try {
            File f = new File(activity.getFilesDir(), filename);
            f.createNewFile();
            // File.toURI gives a form like file:/<filesDir>/cafe_screenshot_12345.png rather than
            // a plain path, and this is what Glink.startImageWrite receives.
            fileUri = f.toURI().toString();
            OutputStream outStream = new FileOutputStream(f);
            // The quality value of 100 has no effect for PNG, which is lossless.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cache is turned off on both the success and the IOException paths, so later draws of
        // the view are not cached.
        viewRoot.setDrawingCacheEnabled(false);
        return fileUri;
    }
}
