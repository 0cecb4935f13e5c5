/*
 * Lazily created, process-wide singleton holding one mutable local path. Only getInstance is
 * synchronized; the getter and setter are not.
 */
package com.elvano.h5sdklib.speech;

/**
 * 录音的配置：自定义的本地保存路径
 */
public class SpeechConfig {
	private static SpeechConfig instance = null;
	private String mLocalPath;

	private SpeechConfig() {
	}

	public static synchronized SpeechConfig getInstance() {
		if (instance == null) {
			instance = new SpeechConfig();
		}
		return instance;
	}

	public String getmLocalPath() {
		return mLocalPath;
	}

	public void setmLocalPath(String mLocalPath) {
		this.mLocalPath = mLocalPath;
	}
}
