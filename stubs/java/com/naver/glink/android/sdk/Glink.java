// Stand-in for Naver's Glink (the PLUG/Cafe community SDK, com.naver.glink.android.sdk.Glink). No cafe pages:
// it keeps the state the calls set (public statics, read by tests), answers isShowGlink, and calls the
// registered listeners when the SDK would: started on startHome, stopped on stop, and, for what a user does in
// the cafe, when a test plays the user's part with the user* methods.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class Glink {
    public interface OnWidgetScreenshotClickListener { void onScreenshotClick(); }
    public interface OnRecordFinishListener { void onRecordFinished(String uri); }
    public interface OnClickAppSchemeBannerListener { void onClickAppSchemeBanner(String appScheme); }
    public interface OnSdkStartedListener { void onSdkStarted(); }
    public interface OnSdkStoppedListener { void onSdkStopped(); }
    public interface OnJoinedListener { void onJoined(); }
    public interface OnPostedArticleListener { void onPostedArticle(int menuId, int imageCount, int videoCount); }
    public interface OnPostedCommentListener { void onPostedComment(int articleId); }
    public interface OnVotedListener { void onVoted(int articleId); }

    // state set by the calls
    public static int cafeId = -1, communityNo = -1, loungeNo = -1;
    public static String clientId, consumerKey, channelCode, gameUserId, themeColor, tabBackground;
    public static boolean homeShown, widgetShown, showWidgetWhenUnload, transparentable, useScreenshot, useVideoRecord;
    public static boolean widgetLeft;
    public static int widgetHeight;
    /** The file the open posting page carries (startImageWrite/startVideoWrite), and whether it is a video. */
    public static String draftPath;
    public static boolean draftIsVideo;

    private static OnWidgetScreenshotClickListener screenshotListener;
    private static OnRecordFinishListener recordFinishListener;
    private static OnClickAppSchemeBannerListener bannerListener;
    private static OnSdkStartedListener startedListener;
    private static OnSdkStoppedListener stoppedListener;
    private static OnJoinedListener joinedListener;
    private static OnPostedArticleListener articleListener;
    private static OnPostedCommentListener commentListener;
    private static OnVotedListener votedListener;

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.cafeId = cafeId;
    }

    public static void initGlobal(Activity activity, String consumerKey, String consumerSecretKey, int communityNo, int loungeNo) {
        Glink.consumerKey = consumerKey;
        Glink.communityNo = communityNo;
        Glink.loungeNo = loungeNo;
    }

    private static boolean initialized() {
        return cafeId >= 0 || communityNo >= 0;
    }

    public static void startHome(Activity activity) {
        if (!initialized() || homeShown) return;
        homeShown = true;
        widgetShown = false;
        if (startedListener != null) startedListener.onSdkStarted();
    }

    public static void stop(Activity activity) {
        if (!homeShown) return;
        homeShown = false;
        draftPath = null;
        widgetShown = showWidgetWhenUnload;
        if (stoppedListener != null) stoppedListener.onSdkStopped();
    }

    public static boolean isShowGlink(Activity activity) {
        return homeShown;
    }

    public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) { showWidgetWhenUnload = show; }
    public static void setChannelCode(String code) { channelCode = code; }
    public static void setTransparentable(Activity activity, boolean on) { transparentable = on; }
    public static void setUseScreenshot(Activity activity, boolean use) { useScreenshot = use; }
    public static void setUseVideoRecord(Activity activity, boolean use) { useVideoRecord = use; }
    public static void syncGameUserId(Activity activity, String userId) { gameUserId = userId; }

    public static void setThemeColor(String theme) {
        themeColor = theme;
    }

    public static void setThemeColor(String theme, String tabBackgroundColor) {
        themeColor = theme;
        tabBackground = tabBackgroundColor;
    }

    public static void setWidgetStartPosition(Activity activity, boolean isLeft, int heightPercentage) {
        widgetLeft = isLeft;
        widgetHeight = heightPercentage;
    }

    public static void startWidget(Activity activity) {
        if (initialized() && !homeShown) widgetShown = true;
    }

    public static void stopWidget(Activity activity) {
        widgetShown = false;
    }

    /** Opens the posting page with the image attached. */
    public static void startImageWrite(Activity activity, String path) {
        startWrite(activity, path, false);
    }

    /** Opens the posting page with the video attached. */
    public static void startVideoWrite(Activity activity, String path) {
        startWrite(activity, path, true);
    }

    private static void startWrite(Activity activity, String path, boolean video) {
        if (!initialized() || path == null) return;
        startHome(activity);
        draftPath = path;
        draftIsVideo = video;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener l) { screenshotListener = l; }
    public static void setOnRecordFinishListener(OnRecordFinishListener l) { recordFinishListener = l; }
    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener l) { bannerListener = l; }
    public static void setOnSdkStartedListener(OnSdkStartedListener l) { startedListener = l; }
    public static void setOnSdkStoppedListener(OnSdkStoppedListener l) { stoppedListener = l; }
    public static void setOnJoinedListener(OnJoinedListener l) { joinedListener = l; }
    public static void setOnPostedArticleListener(OnPostedArticleListener l) { articleListener = l; }
    public static void setOnPostedCommentListener(OnPostedCommentListener l) { commentListener = l; }
    public static void setOnVotedListener(OnVotedListener l) { votedListener = l; }

    // ---- the user's part, for tests: each works only where the user could do it ----

    public static void userJoins() {
        if (homeShown && joinedListener != null) joinedListener.onJoined();
    }

    /** Posts the open posting page's article (its attached file counted) in the menu. */
    public static void userPostsArticle(int menuId) {
        if (!homeShown) return;
        int images = draftPath != null && !draftIsVideo ? 1 : 0;
        int videos = draftPath != null && draftIsVideo ? 1 : 0;
        draftPath = null;
        if (articleListener != null) articleListener.onPostedArticle(menuId, images, videos);
    }

    public static void userComments(int articleId) {
        if (homeShown && commentListener != null) commentListener.onPostedComment(articleId);
    }

    public static void userVotes(int articleId) {
        if (homeShown && votedListener != null) votedListener.onVoted(articleId);
    }

    public static void userClicksBanner(String appScheme) {
        if (homeShown && bannerListener != null) bannerListener.onClickAppSchemeBanner(appScheme);
    }

    public static void userClicksWidgetScreenshot() {
        if (widgetShown && useScreenshot && screenshotListener != null) screenshotListener.onScreenshotClick();
    }

    /** Records with the widget's record button; the recording (an empty file: no encoder) goes to the listener. */
    public static void userRecordsWithWidget(Activity activity) {
        if (widgetShown && useVideoRecord && recordFinishListener != null) recordFinishListener.onRecordFinished(newRecording(activity));
    }

    static String newRecording(Activity activity) {
        try {
            File f = new File(activity.getCacheDir(), "plug_record_" + System.currentTimeMillis() + ".mp4");
            f.createNewFile();
            return Uri.fromFile(f).toString();
        } catch (IOException e) {
            return null;
        }
    }
}
