// Stand-in for Naver Glink's PlugRecordManager (screen recording). No encoder: startRecord starts a recording
// (onStartRecord), stopRecord ends it with a file (empty) in the cache dir (onFinishRecord with its uri), or
// onErrorRecord when nothing was being recorded or the file can't be made.
package com.naver.glink.android.sdk;

import android.app.Activity;

public class PlugRecordManager {
    public interface OnRecordManagerListener {
        void onStartRecord();

        void onFinishRecord(String uri);

        void onErrorRecord();
    }

    private static OnRecordManagerListener listener;
    private static Activity recording;

    public static void setOnRecordManagerListener(OnRecordManagerListener l) {
        listener = l;
    }

    public static void startRecord(Activity activity) {
        if (recording != null) return;
        recording = activity;
        if (listener != null) listener.onStartRecord();
    }

    public static void stopRecord() {
        Activity activity = recording;
        recording = null;
        String uri = activity == null ? null : Glink.newRecording(activity);
        if (listener == null) return;
        if (uri == null) listener.onErrorRecord();
        else listener.onFinishRecord(uri);
    }
}
