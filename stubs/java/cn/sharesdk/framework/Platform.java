// Stand-in for ShareSDK's Platform (and Platform.ShareParams). No platform clients: share hands what was shared
// back to the PlatformActionListener: onComplete with the share's parameters, or, as a test set with
// ShareSDK.setOutcome, onError (failure, or no client installed) or onCancel.
package cn.sharesdk.framework;

import android.net.Uri;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Depends only on setOutcome here; ShareSDK itself checks whether the platform's app is
     * installed on the device.
     */
    public boolean isClientValid() {
        return ShareSDK.outcome(name) != ShareSDK.Outcome.NO_CLIENT;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called at once on the calling thread, before share returns; ShareSDK itself
     * reports only after the platform's app or page has finished.
     */
    public void share(ShareParams params) {
        HashMap<String, Object> shared = params.toMap();
        ShareSDK.Outcome outcome = ShareSDK.outcome(name);
        if (outcome == ShareSDK.Outcome.COMPLETE) ShareSDK.shares.add(new Object[]{name, shared});
        if (listener == null) return;
        switch (outcome) {
            case NO_CLIENT:
                listener.onError(this, ACTION_SHARE, new Throwable(name + " client is not installed"));
                break;
            case FAIL:
                listener.onError(this, ACTION_SHARE, new Throwable(name + " share failed"));
                break;
            case CANCEL:
                listener.onCancel(this, ACTION_SHARE);
                break;
            default:
                listener.onComplete(this, ACTION_SHARE, shared);
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params.putAll(params);
        }

        public void setText(String text) { params.put("text", text); }
        public void setTitle(String title) { params.put("title", title); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public void setUrl(String url) { params.put("url", url); }
        public void setShareType(int shareType) { params.put("shareType", shareType); }
        public void setVideoUri(Uri videoUri) { params.put("videoUri", videoUri); }
        public void setFilePath(String filePath) { params.put("filePath", filePath); }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
