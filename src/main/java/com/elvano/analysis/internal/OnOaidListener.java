/*
 * A single-method listener that receives one string result through onResult.
 */
package com.elvano.analysis.internal;

public interface OnOaidListener {
	void onResult(String result);
}
