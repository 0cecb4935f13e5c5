/*
 * Extends Toast so it can be used wherever a Toast is expected, yet the instance built by super
 * holds no content; every display call is forwarded to the wrapped Toast made by makeText. Methods
 * not overridden here, such as setText or cancel, act on the empty outer instance instead.
 */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 包装一个 Toast: 显示相关的调用都交给被包装的 Toast
 */
public class ToastCompat extends Toast {

	private final Toast base;

	public ToastCompat(Context context, Toast base) {
		super(context);
		this.base = base;
	}

	public static ToastCompat makeText(Context context, CharSequence text, int duration) {
		return new ToastCompat(context, Toast.makeText(context, text, duration));
	}

	@Override
	public void setView(View view) {
		base.setView(view);
	}

	@Override
	public View getView() {
		return base.getView();
	}

	@Override
	public void setGravity(int gravity, int xOffset, int yOffset) {
		base.setGravity(gravity, xOffset, yOffset);
	}

	@Override
	public void setDuration(int duration) {
		base.setDuration(duration);
	}

	@Override
	public void show() {
		base.show();
	}
}
