package com.elvano.h5sdklib.speech.callback;

/**
 * 播放录音的回调
 */
public interface SPlayCallBack {
	/**
	 * @param code 1 播放完毕, -1051 资源Id为空, -1052 文件不存在, -1061 被打断, -1050 内部错误
	 */
	void onCompleted(int code, String msg);
}
