// Stand-in for ShareSDK's OnekeyShare (the share panel). show shares to the platform that was set: the
// customize callback adjusts the parameters, then Platform.share reports to the callback. With no platform set
// the panel stays open until a test plays the user's pick with userPicks.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static OnekeyShare openPanel;

    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private boolean disableSSO;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setPlatform(String platform) { this.platform = platform; }
    /**
     * Recorded but never read here, unlike OnekeyShare, where it turns off authorizing through the
     * platform's app.
     */
    public void disableSSOWhenAuthorize() { disableSSO = true; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setTitle(String title) { params.put("title", title); }
    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
    public void setText(String text) { params.put("text", text); }
    public void setHashtag(String hashtag) { params.put("hashtag", hashtag); }
    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
    public void setUrl(String url) { params.put("url", url); }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) { customizeCallback = c; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    /**
     * With no platform set, OnekeyShare opens its share panel on screen; this stub shows nothing
     * and only keeps itself in openPanel for userPicks.
     */
    public void show(Context context) {
        if (platform == null) {
            openPanel = this;
            return;
        }
        share(platform);
    }

    private void share(String name) {
        Platform p = ShareSDK.getPlatform(name);
        if (p == null) {
            System.out.println("OnekeyShare: platform " + name + " is not available");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams(params);
        if (customizeCallback != null) customizeCallback.onShare(p, sp);
        p.setPlatformActionListener(callback);
        p.share(sp);
    }

    /** Test side: the user picks a platform on the open panel; false when no panel is open. */
    public static boolean userPicks(String platformName) {
        OnekeyShare panel = openPanel;
        openPanel = null;
        if (panel == null) return false;
        panel.share(platformName);
        return true;
    }
}
