package com.elvano.sdk.gtarcade.ko.common.util;

import android.text.TextWatcher;

/**
 * 输入框内容变化监听（InputLayout 转发给它）
 */
public interface InputTextWatcher extends TextWatcher {
}
