// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK). Once initialized (initSDK, or MobSDK.init for 3.x) it
// hands out the platforms the callers name. Completed shares are kept in shares ({platform name, parameters});
// a test makes a platform fail, cancel or have no client with setOutcome.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public enum Outcome { COMPLETE, FAIL, CANCEL, NO_CLIENT }

    public static final List<Object[]> shares = Collections.synchronizedList(new ArrayList<Object[]>());
    private static final Map<String, Outcome> outcomes = new HashMap<>();
    private static final List<String> OTHER_PLATFORMS = Arrays.asList("WechatFavorite", "Facebook", "Instagram",
            "KakaoTalk", "KakaoStory", "Line", "Twitter", "VKontakte");
    private static volatile boolean initialized;

    /**
     * Only sets a flag; no app key or platform settings are read, unlike ShareSDK itself.
     */
    public static void initSDK(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        initialized = true;
    }

    /** The platform of that name, or null (unknown name, or the SDK not initialized). */
    public static Platform getPlatform(String name) {
        if (!initialized && !MobSDK.isInitialized() || name == null) return null;
        if (name.equals(SinaWeibo.NAME)) return new SinaWeibo();
        if (name.equals(Wechat.NAME)) return new Wechat();
        if (name.equals(WechatMoments.NAME)) return new WechatMoments();
        if (name.equals(QQ.NAME)) return new QQ();
        if (name.equals(QZone.NAME)) return new QZone();
        return OTHER_PLATFORMS.contains(name) ? new Platform(name) : null;
    }

    /** Test side: how shares to the platform end (COMPLETE when not set). */
    public static synchronized void setOutcome(String platformName, Outcome outcome) {
        outcomes.put(platformName, outcome);
    }

    static synchronized Outcome outcome(String platformName) {
        Outcome o = outcomes.get(platformName);
        return o == null ? Outcome.COMPLETE : o;
    }
}
