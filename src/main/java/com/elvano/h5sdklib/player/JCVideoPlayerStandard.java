/*
 * Adds the platform MediaController to the inherited VideoView, anchored to it, for play, pause
 * and seek controls. Playback is still started by setUp.
 */
package com.elvano.h5sdklib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * 带播放控制条（播放/暂停、进度）的播放器
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
    }
}
