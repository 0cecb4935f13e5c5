package com.elvano.sdk.gtarcade.ko.common.util;

import android.view.View;

/**
 * 文本监听器
 */
public interface OnMagicTextClickListener {

	/**
	 * 文本被点击时的效果
	 */
	public void onClick(View view);

}
