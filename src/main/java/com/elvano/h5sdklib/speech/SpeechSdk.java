/*
 * Public entry point to speech recording and playback. It is a single shared instance that checks
 * its arguments and passes each call on to SpeechControl, which does the work. init must be called
 * with an activity before recording or playing.
 */
package com.elvano.h5sdklib.speech;

import android.app.Activity;
import android.text.TextUtils;

import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.callback.SPlayCallBack;

public class SpeechSdk {
    private static SpeechSdk instance;
    public static boolean volumeable = true;
    public static int volumeTime = 500;

    private SpeechSdk() {
    }

    /**
     * The only way to get SpeechSdk instance
     *
     * @return SpeechSdk
     */
    public static synchronized SpeechSdk getInstance() {

        // getInstance is synchronized, so threads racing on the first call still share one
        // instance.
        if (instance == null) {
            instance = new SpeechSdk();
        }

        return instance;
    }

    public void init(Activity activity) {
        init(activity,null);
    }

    /**
     * A non-empty localPath replaces the default storage directory for recordings; null or empty
     * keeps the default.
     */
    public void init(Activity activity,String localPath) {
        if (activity == null) {
            throw new NullPointerException("'context' can't be null");
        }
        SpeechControl.getInstance().init(activity,localPath);
    }

    public void startRecord(SAudioCallBack callBack) {
        // A null recording callback throws NullPointerException, while startPlay throws
        // IllegalArgumentException for the same case.
        if (callBack == null) {
            throw new NullPointerException("'callback' can't be null");
        }
        SpeechControl.getInstance().startRecord(callBack);
    }

    /**
     * Does nothing if init has not created the recorder yet.
     */
    public void stopRecord() {
        SpeechControl.getInstance().stopRecord();
    }

    public void stopPlay() {
        SpeechControl.getInstance().stopPlay();
    }

    public void startPlay(String play, SPlayCallBack callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("callback can't be null");
        }
        // Both null and "" are reported through the callback with code -1051 instead of throwing.
        if (!TextUtils.isEmpty(play)) {
            SpeechControl.getInstance().startPlay(play, callBack);
        } else {
            callBack.onCompleted(-1051, null);
        }
    }

    public void rePlay() {
        SpeechControl.getInstance().rePlay();
    }

    public void pausePlay() {
        SpeechControl.getInstance().pausePlay();
    }
}
