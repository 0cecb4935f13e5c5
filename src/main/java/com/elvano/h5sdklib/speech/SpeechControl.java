package com.elvano.h5sdklib.speech;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.text.TextUtils;

import com.elvano.h5sdklib.speech.audio.SAudioHandler;
import com.elvano.h5sdklib.speech.audio.SPlayManager;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.callback.SPlayCallBack;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;

public class SpeechControl {
	private static SpeechControl instance = null;
	private SAudioHandler audio;
	private Context context;

	private SpeechControl() {
	}

	/**
	 * get the instance
	 */
	public static synchronized SpeechControl getInstance() {
		if (instance == null) {
			instance = new SpeechControl();
		}
		return instance;
	}

	public void init(Activity activity) {
		init(activity, null);
	}

	/**
	 * Only the application context is kept, so no reference to the activity survives. A failure in
	 * setup is swallowed, leaving audio null, and startRecord then reports -1010.
	 */
	public void init(Activity activity,String localPath) {
		if (activity == null) {
			throw new NullPointerException("'context' can't be null");
		}
		context = activity.getApplicationContext();
		if (!TextUtils.isEmpty(localPath)) {
			SpeechConfig.getInstance().setmLocalPath(localPath);
		}
		try {
			FileManager.getInstance().init(activity);
			audio = new SAudioHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pause the play
	 */
	public void pausePlay() {
		SPlayManager.getInstance().pausePlay();
	}

	/**
	 * resume the play
	 */
	public void rePlay() {
		SPlayManager.getInstance().rePlay();
	}

	/**
	 * play the file,Pass a path or resource id
	 *
	 */
	public void startPlay(String play, SPlayCallBack callBack) {
		// The same id starts nothing new: it resumes if paused and otherwise only logs.
		if (!SPlayManager.getInstance().playingId.equals(play)) {
			try {
				String amr = play;
				// A value that is not an existing file path is treated as a voice id and resolved
				// to <amr dir>/<id>.wav, the file a recording is saved as.
				if (!new File(play).exists()) {
					// play is the voice ID
					amr = FileManager.getInstance().getAmrDirectory() + "/"
							+ play + ".wav";
				}
				SPlayManager.getInstance().startPlay(context, amr, callBack);
				// compared with the id as given, not with the path it resolved to; a player that failed has cleared it
				if (amr.equals(SPlayManager.getInstance().playingId)) {
					SPlayManager.getInstance().playingId = play;
				}
			} catch (Exception e) {
				callBack.onCompleted(-1050,
						"the SDK internal exception");
			}
		} else {
			if (!SPlayManager.getInstance().isPause) {
				H5SDKLog.d("SpeechControl:startPlay|资源Id一样，停止播放");
			} else {
				SPlayManager.getInstance().rePlay();
			}
		}
	}

	/**
	 * start record the voice
	 *
	 */
	public void startRecord(SAudioCallBack callBack) {
		if (context != null) {
			if (audio != null) {
				// A live AudioRecord means recording is in progress; a second start is refused
				// with -1022 and not queued.
				if (!(audio.getAudioRecord() == null)) {
					callBack.onCompleted(-1022,
							"is the tape,please don't repeat", 0, null);
				} else {
					try {
						String pcm = FileManager.getInstance()
								.getPcmDirectory()
								+ "/"
								+ FileManager.getInstance().getFileName()
								+ ".pcm";
						// Records 8 kHz mono 16-bit PCM into a new file named by getFileName.
						audio.init(AudioFormat.CHANNEL_IN_MONO, 8000,
								AudioFormat.ENCODING_PCM_16BIT, pcm);
						audio.start(context, callBack);
					} catch (Exception e) {
						// Frees the recorder on failure, so the next startRecord is not refused as
						// a repeat.
						audio.releaseAudioRecord();
						callBack.onCompleted(-1050,
								"the SDK internal exception", 0, null);
					}
				}
			} else {
				callBack.onCompleted(-1010,
						"uninitialized,'audio' can't be null", 0, null);
			}
		} else {
			callBack.onCompleted(-1010, "uninitialized,'context' can't be null",
					0, null);
		}
	}

	/**
	 * stop play
	 */
	public void stopPlay() {
		SPlayManager.getInstance().stopPlay();
	}

	/**
	 * stop record
	 */
	public void stopRecord() {
		if (audio != null) {
			audio.stop();
		}
	}
}
