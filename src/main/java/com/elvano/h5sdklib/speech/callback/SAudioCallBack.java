package com.elvano.h5sdklib.speech.callback;

/**
 * 录音的回调
 */
public interface SAudioCallBack {
	/**
	 * @param code     3 手动结束, 2 达到最长时长, -1021 录音太短, -1022 正在录音, -1010 未初始化, -1050 内部错误
	 * @param timeSec  录音时长（秒）
	 * @param filePath wav文件路径
	 */
	void onCompleted(int code, String msg, int timeSec, String filePath);

	/**
	 * 录音中的音量
	 */
	void onLoading(double volume);
}
