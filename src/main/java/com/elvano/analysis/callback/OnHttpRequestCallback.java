/*
 * Receives a response body; ReportHandler.httpRequest passes "" on errors or non-2xx codes.
 */
package com.elvano.analysis.callback;

public interface OnHttpRequestCallback {
	void onResult(String content);
}
