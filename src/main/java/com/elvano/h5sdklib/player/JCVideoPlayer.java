/*
 * A FrameLayout with one full-size VideoView. A static field remembers the player in use, so setUp
 * on any instance stops the previous one before starting, and releaseAllVideos stops it from
 * outside.
 */
package com.elvano.h5sdklib.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.elvano.h5sdklib.utils.H5SDKLog;

/**
 * 视频播放控件：一个VideoView，同一时间只播放一个视频
 */
public class JCVideoPlayer extends FrameLayout {
    /**
     * Shared by all instances and null when nothing is playing.
     */
    private static JCVideoPlayer currentPlayer;

    protected VideoView videoView;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 返回键：没有全屏状态要退出，交给Activity处理
     */
    public static boolean backPress() {
        return false;
    }

    /**
     * 停止所有播放
     */
    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            H5SDKLog.d("JCVideoPlayer:releaseAllVideos");
            currentPlayer.videoView.stopPlayback();
            currentPlayer = null;
        }
    }

    /**
     * @param url    视频链接
     * @param screen 屏幕状态
     * @param objs   标题等附加内容
     */
    public void setUp(String url, int screen, Object... objs) {
        // An empty or null url only shows a toast and leaves any current playback running.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), JCPlayR.getStringIdentifier(getContext(), JCPlayR.StringKey.NO_URL),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The previous player, which may be this same one, is stopped before this player takes its
        // place.
        releaseAllVideos();
        currentPlayer = this;
        H5SDKLog.d("JCVideoPlayer:setUp|url:" + url);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
