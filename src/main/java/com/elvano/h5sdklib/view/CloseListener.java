/*
 * One-method listener with no arguments; the host implements it to react to the close.
 */
package com.elvano.h5sdklib.view;

/**
 * 悬浮窗关闭的回调
 */
public interface CloseListener {
    void close();
}
