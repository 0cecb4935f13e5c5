/*
 * Full-screen activity that plays the video named by the "URL" intent extra. onCreate inflates a
 * layout and finds the player view by resource name through ResourceKey, then hands it the URL.
 * Back presses go to the player first, and pausing releases every player.
 */
package com.elvano.h5sdklib.PlayerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvano.h5sdklib.player.JCVideoPlayer;
import com.elvano.h5sdklib.player.JCVideoPlayerStandard;
import com.elvano.h5sdklib.utils.ResourceKey;

public class MyPlayer extends Activity {

    private JCVideoPlayerStandard jCVideoPlayerStandard;
    private Activity activity;


    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press, so the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url=intent.getStringExtra("URL");
        setContentView(ResourceKey.getLayoutIdentifier(this, "h5sdk_player_activity"));
        this.activity = this;
        jCVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(ResourceKey.getIdIdentifier(this, "jc_video"));

        jCVideoPlayerStandard.setUp(url, 0, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

}
