/*
 * Records microphone PCM to a file on an AsyncTask, then converts it to WAV and reports the result
 * through SAudioCallBack. init must run before start, because start uses the AudioRecord and
 * buffer size that init creates. The background task reads into a shared buffer and writes it out
 * until stop() or the 60-second limit clears its flag. An optional thread reads the same buffer to
 * publish volume levels. When the loop ends, onPostExecute restores music volume, releases the
 * recorder and classifies the recording by its duration.
 */
package com.elvano.h5sdklib.speech.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.elvano.h5sdklib.speech.SpeechSdk;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.util.PcmToWavUtil;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * pcm录音格式处理类
 */
public class SAudioHandler {

    /**
     * Minimum and maximum recording length in milliseconds; recordings under the minimum are
     * discarded, and reaching the maximum ends the recording automatically.
     */
    private static int CACHE_MIN = 1000;
    private static int CACHE_MAX = 60000;
    private File file = null;
    private AudioRecord audioRecord = null;
    private int bufferSize = 0;
    /**
     * Set when recording starts and when the task's stop() runs; their difference is the duration
     * judged in onPostExecute.
     */
    private long startTime = 0;
    private long stopTime = 0;
    private Context context = null;
    private IAudioAsync audioAsync = null;

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void init(int channelConfig, int sampleRate, int encodingBitRate, String filePathPcm) {
        file = new File(filePathPcm);
        // The platform's minimum size serves both as the AudioRecord buffer and as the per-read
        // chunk passed to the background task.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encodingBitRate);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encodingBitRate, bufferSize);
    }

    /*录音结束释放录音*/
    public void releaseAudioRecord() {
        if (audioRecord != null) {
            // stop and release are only called on an initialized recorder, but the reference is
            // cleared either way, so init is needed again before another start.
            if (AudioRecord.STATE_INITIALIZED == audioRecord.getState()) {
                audioRecord.stop();
                audioRecord.release();
            }
            audioRecord = null;
        }
    }

    /*开始录音*/
    public void start(Context context, SAudioCallBack callBack) {
        H5SDKLog.d("SAudioHandler:start|startRecord");
        this.context = context;
        audioRecord.startRecording();
        // A new task is created for each recording because an AsyncTask runs only once; its buffer
        // is sized from the bufferSize set by init.
        audioAsync = new IAudioAsync(callBack);
        //记录录音开始时间
        startTime = System.currentTimeMillis();
        audioAsync.execute(bufferSize);
    }

    /*终止录音*/
    public void stop() {
        H5SDKLog.d("SAudioHandler:start|stopRecord");
        // Only flags the task to end its loop; the recorder is released later, in onPostExecute.
        if (audioRecord != null && audioAsync != null) {
            audioAsync.stop();
        }
    }

    /**
     * 异步处理录音工具
     *
     */
    private class IAudioAsync extends AsyncTask<Integer, Double, String> {

        private SAudioCallBack callback = null;
        /**
         * Cleared by stop() to end both the read loop and the volume thread; isAuto records
         * whether the time limit caused the stop.
         */
        private boolean isRecord = true;
        private boolean isAuto = false;
        /**
         * The read loop fills this buffer and the volume thread reads it, with no locking between
         * them.
         */
        byte[] buffer = new byte[bufferSize];
        int readCount = 0;

        public IAudioAsync(SAudioCallBack callBack) {
            this.callback = callBack;
        }

        /*检测录音时间*/
        private void checkTime() {
            long currTime = System.currentTimeMillis();
            long recordTime = currTime - startTime;
            boolean isSuccess = recordTime <= CACHE_MAX;
            if (!isSuccess) {
                isAuto = true;
                // Inside this class stop() resolves to the task's own method, so this records
                // stopTime and clears isRecord, ending the loop after the current write.
                stop();
            }
        }

        // 监听音量
        private void loadVolume() {
            if (SpeechSdk.volumeable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        double volume = 0;
                        while (isRecord) {
                            try {
                                Thread.sleep(SpeechSdk.volumeTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            long v = 0;
                            for (int i = 0; i < buffer.length; i++) {
                                v += buffer[i] * buffer[i];
                            }
                            // Mean of the squared byte values over the last read count, in
                            // decibels: squares summing to 1000 with a read count of 10 give
                            // 10*log10(100) = 20.
                            volume = 10 * Math.log10(v / (double) readCount);
                            // publishProgress delivers the value to onProgressUpdate on the main
                            // thread, which passes it to callback.onLoading.
                            publishProgress(volume);

                        }
                    }
                }).start();
            }

        }

        /*写入录音数据*/
        private String writeDataToFile(int size) {
            FileOutputStream outputStream = null;
            try {
                H5SDKLog.d("SAudioHandler:writeDataToFile");
                outputStream = new FileOutputStream(file);
                H5SDKLog.d("SAudioHandler:writeDataToFile|开始读取数据");
                loadVolume();//开始监听音量
                while (isRecord && audioRecord != null) {
                    readCount = audioRecord.read(buffer, 0, size);
                    //录音过程中检测时间
                    checkTime();
                    // A failed read is skipped, but any other result writes the entire buffer.
                    if (AudioRecord.ERROR_INVALID_OPERATION != readCount) {
                        outputStream.write(buffer);
                    }
                }
                H5SDKLog.d("SAudioHandler:writeDataToFile|读取数据完毕");
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes onPostExecute report -1050.
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            // 降低系统自己的音量播放
            if (context != null) {
                SPlayManager.getInstance().lowVoice(context);
            }
            return writeDataToFile(params[0]);
        }

        /**
         * 执行完成时候回调
         */
        @Override
        protected void onPostExecute(String fileStr) {
            super.onPostExecute(fileStr);
            // 恢复系统自己的音量播放
            if (context != null) {
                SPlayManager.getInstance().lagerVoice(context);
            }
            releaseAudioRecord();
            if (fileStr != null) {
                // Partial seconds round up: 2300 ms gives 2 + 1 = 3 seconds, while 2000 ms gives
                // exactly 2; the result is capped at 60.
                int time = (int) (stopTime - startTime);
                H5SDKLog.d("SAudioHandler:onPostExecute|时长为：" + time);
                if (time >= CACHE_MIN) {
                    //计时秒显示就多加一点，那个0.xx把它变成增量点
                    int timeSec;
                    if (time % 1000 == 0) {
                        timeSec = time / 1000;
                    } else {
                        timeSec = time / 1000 + 1;
                    }
                    if (timeSec > 60) timeSec = 60;
                    /*转换成wav文件*/
                    String wavFileStr = fileStr.replace(".pcm",".wav").replace("/pcm/","/wav/");
                    H5SDKLog.d("SAudioHandler:onPostExecute|开始格式转换输出路径为：" + wavFileStr);
                    new PcmToWavUtil().pcmToWav(fileStr,wavFileStr);
                    H5SDKLog.d("SAudioHandler:onPostExecute|格式转换结束");
                    // Status 3 means the caller stopped the recording, and 2 means the time limit
                    // ended it.
                    if (!isAuto) {
                        callback.onCompleted(3, "", timeSec, wavFileStr);
                    } else {
                        // 达到最大时长，自动发送
                        callback.onCompleted(2, "", timeSec, wavFileStr);
                    }
                } else {
                    H5SDKLog.d("SAudioHandler:onPostExecute|录音时间" + (stopTime - startTime) + "ms不超过1秒，不要。" + fileStr);
                    // Recordings under one second are deleted and reported as -1021 with no path.
                    File file = new File(fileStr);
                    if (file.exists()) {
                        file.delete();
                    }
                    callback.onCompleted(-1021, "the recording time is too short", 0, null);
                }
            } else {
                callback.onCompleted(-1050, "the SDK internal error", 0, fileStr);
            }
        }

        @Override
        protected void onProgressUpdate(Double... db) {
            super.onProgressUpdate(db);
            callback.onLoading(db[0]);
        }

        public void stop() {
            stopTime = System.currentTimeMillis();
            isRecord = false;
        }
    }
}
