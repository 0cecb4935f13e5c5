/*
 * Turns a share request map into a ShareSDK OnekeyShare session and reports the outcome to the
 * module listener as a JSON string holding "code" and "msg". mobShare resets the per-request state
 * and, outside foreign mode, submits the privacy grant. It then calls dealShare, which maps the
 * numeric platform code through setPlatform, fills in the share content, checks that the target
 * app is installed and opens the share UI. Results come from the PlatformActionListener callbacks
 * or, for Wechat, WechatMoments, WechatFavorite, QQ and QZone, from setCallBack before the UI
 * opens. All state lives in fields of one shared instance, so a new mobShare call replaces the
 * state of any share still in progress.
 */
package com.elvano.bcore.module.mobshare;

import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobShareHandler {

    /**
     * Holder class: the JVM creates mInstance the first time getInstance touches InstanceImpl,
     * which gives lazy, thread-safe creation without locking.
     */
    private static class InstanceImpl {
        private static final MobShareHandler mInstance = new MobShareHandler();
    }

    public static final MobShareHandler getInstance() {
        return MobShareHandler.InstanceImpl.mInstance;
    }

    /**
     * Request parameters of the current share; only dealShare reads them.
     */
    private Map<String, Object> map;
    private OnModuleListener listener;
    /**
     * Result object used by every report of the current share; each report overwrites the code and
     * msg keys, and mobShare replaces the object for each request.
     */
    private JSONObject callBackResult;
    /**
     * ShareSDK platform name chosen by setPlatform; it stays null when the platform code is empty
     * or is not one of "1" to "13".
     */
    private String platformName;
    /**
     * Set to false when the installed-client check fails; the listener callbacks then return
     * without reporting, because dealShare has already sent UNKNOWN.
     */
    private boolean isClientValid = true;

    /**
     * Entry point for the "mobShare" function; the listener is fetched from the module on each
     * call, so the current module listener receives this share's results.
     */
    public void mobShare(Map<String, Object> params) {
        map = params;
        listener = MobShareModule.getInstance().getModuleListener();
        callBackResult = new JSONObject();
        // 每次分享重新确定平台和客户端状态
        platformName = null;
        isClientValid = true;
        // Outside foreign mode the privacy grant is requested before each share, but
        // MobShareModule only sends it when the "isRead" preference is true, and only the first
        // time.
        if (!BCoreUrls.getInstance().isForeign()) {
            BCoreLog.d("submitPolicyGrantResult====");
            MobShareModule.getInstance().submitPolicyGrantResult(MobShareModule.getInstance().getActivity());
        }
        dealShare();
    }

    /**
     * One listener shared by all shares; the five platforms answered by setCallBack are skipped in
     * each callback, so this handler sends them a single result.
     */
    PlatformActionListener callback = new PlatformActionListener() {

        public void onCancel(Platform platform, int action) {
            try {
                if (!isClientValid) {
                    return;
                }
                BCoreLog.d("platform====" + platform.getName());
                // These names must match the list in setCallBack; a name present only there would
                // be reported twice, and a name present only here would not be reported at all.
                if ("Wechat".equals(platform.getName()) ||
                        "WechatMoments".equals(platform.getName()) ||
                        "WechatFavorite".equals(platform.getName()) ||
                        "QQ".equals(platform.getName()) ||
                        "QZone".equals(platform.getName())) {
                    // 这些平台的结果已在setCallBack中回调
                    return;
                } else {
                    BCoreLog.d("分享取消");
                    callBackResult.put("code", MobShareConstants.CANCLE);
                    callBackResult.put("msg", "分享取消");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so even when a JSONException occurs the listener receives
            // whatever callBackResult holds.
            listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
        }

        public void onError(Platform platform, int action, Throwable t) {
            try {
                if (!isClientValid) {
                    return;
                }
                BCoreLog.d("platform====" + platform.getName() + "=====" + t.toString());
                if ("Wechat".equals(platform.getName()) ||
                        "WechatMoments".equals(platform.getName()) ||
                        "WechatFavorite".equals(platform.getName()) ||
                        "QQ".equals(platform.getName()) ||
                        "QZone".equals(platform.getName())) {
                    return;
                } else {
                    BCoreLog.d("分享错误，msg=" + t.toString());
                    callBackResult.put("code", MobShareConstants.ERROR);
                    // The message is the throwable's toString, which is its class name followed by
                    // its message.
                    callBackResult.put("msg", t.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCoreLog.d("platform====" + platform.getName() + "=====" + t.toString());
            }
            listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
        }

        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            try {
                if (!isClientValid) {
                    return;
                }
                BCoreLog.d("platform====" + platform.getName());
                if ("Wechat".equals(platform.getName()) ||
                        "WechatMoments".equals(platform.getName()) ||
                        "WechatFavorite".equals(platform.getName()) ||
                        "QQ".equals(platform.getName()) ||
                        "QZone".equals(platform.getName())) {
                    return;
                } else {
                    BCoreLog.d("分享成功");
                    callBackResult.put("code", MobShareConstants.SUCCESS);
                    callBackResult.put("msg", "分享成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: a SinaWeibo share that finishes sends {"code":1,"msg":"分享成功"} under module
            // "mobsharesdk" and function "mobShare".
            listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
        }
    };

    /**
     * Reports SUCCESS at once for the five platforms whose callbacks are ignored; any other name,
     * including null, does nothing. dealShare calls it just before showing the UI, so for these
     * platforms the success is sent before the user completes the share.
     */
    public void setCallBack(String name) {
        try {
            if ("Wechat".equals(name) ||
                    "WechatMoments".equals(name) ||
                    "WechatFavorite".equals(name) ||
                    "QQ".equals(name) ||
                    "QZone".equals(name)) {
                callBackResult.put("code", MobShareConstants.SUCCESS);
                callBackResult.put("msg", "分享成功");
                listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every value through StringUtil.toString, fills the OnekeyShare, then either reports an
     * early result or shows the UI. Any exception, for example from a null request map, ends in an
     * ERROR report whose msg starts with "参数错误:". Example: {platform:"2", content:"hi"} selects
     * Wechat and sets the text "hi"; if the app is installed, SUCCESS is reported and the UI
     * opens.
     */
    private void dealShare() {
        BCoreLog.d("enter map:" + map);
        try {
            OnekeyShare oks = new OnekeyShare();
            String platform = StringUtil.toString(map.get(MobShareConstants.PLATFORM));
            String title = StringUtil.toString(map.get(MobShareConstants.TITLE));
            String titleUrl = StringUtil.toString(map.get(MobShareConstants.TITLE_URL));
            String content = StringUtil.toString(map.get(MobShareConstants.CONTENT));
            String images = StringUtil.toString(map.get(MobShareConstants.IMAGES));
            String url = StringUtil.toString(map.get(MobShareConstants.URL));
            String videoUrl = StringUtil.toString(map.get(MobShareConstants.VIDEOURL));
            BCoreLog.d("platform=" + platform + ";title=" + title + ";titleUrl=" + titleUrl + ";content=" + content + ";images=" + images + ";url=" + url + ";videoUrl=" + videoUrl);
            // Must run before the Facebook branch and the client check below, because both read
            // the platformName it sets.
            setPlatform(platform, oks);
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            if (TextUtils.isEmpty(title)) {
                BCoreLog.d("分享标题为空");
            } else {
                oks.setTitle(title);
            }
            if (TextUtils.isEmpty(content)) {
                BCoreLog.d("分享内容为空");
            } else {
                // Facebook receives the content as a hashtag, not as body text.
                if ("Facebook".equals(platformName)) {
                    oks.setHashtag(content);
                } else {
                    oks.setText(content);
                }
            }
            if (TextUtils.isEmpty(titleUrl)) {
                BCoreLog.d("titleUrl为空");
            } else {
                oks.setTitleUrl(titleUrl);
            }
            if (TextUtils.isEmpty(images)) {
                BCoreLog.d("分享图片地址为空");
            } else {
                //使用图片地址
                if (images.startsWith("http")) {
                    oks.setImageUrl(images);
                } else {
                    oks.setImagePath(images);
                }
            }
            if (TextUtils.isEmpty(url)) {
                BCoreLog.d("分享url为空");
            } else {
                oks.setUrl(url);
            }
            // A video URL switches off the edit page; the video itself is attached in the
            // customize callback below.
            if (!TextUtils.isEmpty(videoUrl)) {
                BCoreLog.d("setSilent===");
                oks.setSilent(true);//禁止显示编辑页
            }

            // Runs for each platform at share time. With no video and no content, the share type
            // becomes image. With a video, the share type becomes video: Facebook gets a file Uri
            // built from videoUrl, and other platforms get videoUrl as a file path.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    BCoreLog.d("platform=====" + platform.getName());
                    if (TextUtils.isEmpty(videoUrl)) {
                        BCoreLog.d("视频地址为空");
                        if (TextUtils.isEmpty(content)) {
                            paramsToShare.setShareType(Platform.SHARE_IMAGE);
                        }
                    } else {
                        paramsToShare.setShareType(Platform.SHARE_VIDEO);
                        if ("Facebook".equals(platform.getName())) {
                            paramsToShare.setVideoUri(Uri.fromFile(new File(videoUrl)));
                        } else {
                            paramsToShare.setFilePath(videoUrl);
                        }
                    }
                    BCoreLog.d("分享参数=====" + paramsToShare.toMap().toString());
                }
            });
            // Twitter and Facebook skip the installed-client check, and so does a share with no
            // platform chosen. A missing or outdated app reports UNKNOWN and returns before the
            // callback is attached and the UI is shown.
            if (!TextUtils.isEmpty(platformName)
                    && !"Twitter".equals(platformName)
                    && !"Facebook".equals(platformName)) {
                Platform pf = ShareSDK.getPlatform(platformName);
                isClientValid = pf.isClientValid();
                BCoreLog.d("isClientValid====" + isClientValid);
                if (!isClientValid) {
                    callBackResult.put("code", MobShareConstants.UNKNOWN);
                    callBackResult.put("msg", "目前您的客户端版本过低或未安装，需要升级或安装才能使用");
                    listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
                    return;
                }
            }
            // Must stay after the client check, so that an uninstalled Wechat or QQ gets UNKNOWN
            // rather than SUCCESS.
            setCallBack(platformName);
            oks.setCallback(callback);
            // 启动分享GUI
            oks.show(MobShareModule.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("参数异常:" + e.toString());
            try {
                // put overwrites any code already stored, so the listener sees ERROR even if an
                // earlier step had filled callBackResult.
                callBackResult.put("code", MobShareConstants.ERROR);
                callBackResult.put("msg", "参数错误:" + e.toString());
                listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Maps the string codes "1" to "13" to ShareSDK platform names, storing each name in
     * platformName and passing it to oks. Empty input or any other code changes neither, so
     * platformName keeps the null set by mobShare.
     */
    private void setPlatform(String basePlatform, OnekeyShare oks) {
        if (!TextUtils.isEmpty(basePlatform)) {
            switch (basePlatform) {
                case "1":
                    platformName = "SinaWeibo";
                    oks.setPlatform("SinaWeibo");
                    break;
                case "2":
                    platformName = "Wechat";
                    oks.setPlatform("Wechat");
                    break;
                case "3":
                    platformName = "WechatMoments";
                    oks.setPlatform("WechatMoments");
                    break;
                case "4":
                    platformName = "WechatFavorite";
                    oks.setPlatform("WechatFavorite");
                    break;
                case "5":
                    platformName = "QQ";
                    oks.setPlatform("QQ");
                    break;
                case "6":
                    platformName = "QZone";
                    oks.setPlatform("QZone");
                    break;
                case "7":
                    platformName = "Facebook";
                    oks.setPlatform("Facebook");
                    break;
                case "8":
                    platformName = "Instagram";
                    oks.setPlatform("Instagram");
                    break;
                case "9":
                    platformName = "KakaoTalk";
                    oks.setPlatform("KakaoTalk");
                    break;
                case "10":
                    platformName = "KakaoStory";
                    oks.setPlatform("KakaoStory");
                    break;
                case "11":
                    platformName = "Line";
                    oks.setPlatform("Line");
                    break;
                case "12":
                    platformName = "Twitter";
                    oks.setPlatform("Twitter");
                    break;
                case "13":
                    platformName = "VKontakte";
                    oks.setPlatform("VKontakte");
                    break;
            }
        }
    }
}
