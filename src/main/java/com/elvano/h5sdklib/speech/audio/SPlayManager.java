/*
 * Plays audio files through one MediaPlayer at a time and mutes the music stream while recording
 * or playback runs. startPlay replaces any current player, first stopping it and telling the
 * previous callback it was interrupted. It then mutes music and starts playback on the ring
 * stream, so the mute does not silence it. Completion, stopPlay and playback errors clear
 * playingId; completion and stopPlay also unmute music. The AudioManager is looked up once, from
 * the first context passed in, and reused.
 */
package com.elvano.h5sdklib.speech.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.elvano.h5sdklib.speech.callback.SPlayCallBack;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.IOException;

/**
 * 播放音频文件类型
 */
public class SPlayManager {

    private static SPlayManager instance = null;
    private MediaPlayer mediaPlayer = null;
    private SPlayCallBack callback = null;
    public boolean isPause = false;
    public String playingId = "";
    private AudioManager audioManager = null;

    private SPlayManager() {
    }

    /**
     * Created on first call and then reused; the recorder and the player both go through this one
     * instance, so they share its mute handling.
     */
    public static SPlayManager getInstance() {
        if (instance == null) instance = new SPlayManager();
        return instance;
    }

    /*恢复系统音量*/
    public void lagerVoice(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /*降低系统音量播放*/
    public void lowVoice(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Muting is skipped when the music volume is already zero, whereas lagerVoice unmutes
        // without checking.
        if (volume != 0) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            H5SDKLog.d("SPlayManager:pausePlay|暂停播放");
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public void rePlay() {
        if (mediaPlayer != null) {
            H5SDKLog.d("SPlayManager:rePlay|从中断点开始播放");
            mediaPlayer.start();
            isPause = false;
        }
    }

    public void startPlay(final Context context, String filePath, final SPlayCallBack callback) {
        // Set before the null check, so a null path leaves playingId null.
        playingId = filePath;
        String tempPath = filePath;
        if (tempPath == null) {
            callback.onCompleted(-1052, "file does not exist");
        } else {
            if (mediaPlayer != null) {
                H5SDKLog.d("SPlayManager:startPlay|已经有音频在播放了,停止播放");
                stopPlay();
                // At this point this.callback still holds the previous playback's callback, so the
                // interruption is reported to the earlier caller before the callback is replaced.
                this.callback.onCompleted(-1061, "play the interrupt");
            }
            mediaPlayer = new MediaPlayer();
            this.callback = callback;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 恢复系统自己的音量播放
                    lagerVoice(context);
                    H5SDKLog.d("SPlayManager:startPlay|播放完毕");
                    playingId = "";
                    // The player is released and cleared before code 1 is reported, so a startPlay
                    // made from the callback finds no player to interrupt.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    callback.onCompleted(1, "success");
                }
            });
            H5SDKLog.d("SPlayManager:startPlay|filePath=" + tempPath);
            try {
                mediaPlayer.setDataSource(tempPath);
                // prepare runs synchronously, so a path that cannot be opened or prepared raises
                // IOException here, which is reported as -1050.
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1, 1);
                // 降低系统自己的音量播放
                lowVoice(context);
                mediaPlayer.start();

            } catch (IllegalStateException e) {
                e.printStackTrace();
                playingId = "";
                callback.onCompleted(-1050, "the SDK internal error");
            } catch (IOException e) {
                e.printStackTrace();
                playingId = "";
                callback.onCompleted(-1050, "the SDK internal error");
            }
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            H5SDKLog.d("SPlayManager:stopPlay|停止播放");
            isPause = false;
            playingId = "";
            // release is called without a prior stop, and the completion listener does not fire,
            // so the music stream is unmuted here directly.
            mediaPlayer.release();
            mediaPlayer = null;
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }
}
