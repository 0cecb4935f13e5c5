/*
 * Signals, with no data, that DeviceInfo.getNetWorkConfig has counted all its collection items.
 */
package com.elvano.analysis.callback;

/**
 * 网络配置采集完成
 */
public interface OnNetConfigCallback {
	void onResult();
}
