package com.elvano.sdk.refund.common;

/**
 * 里面对控件的颜色都进行了规定
 */
public final class Color {

	/** 透明的 */
	public static final int TRANSPARENT = 0x00000000;
	/** 白色 */
	public static final int WHITE = 0xffffffff;
	/** 黑色 */
	public static final int BLACK = 0xff000000;
	/** 灰色 */
	public static final int GRAY = 0xff888888;

	/** 标题内容的文字颜色 */
	public static final int TITLE_TEXT = 0xFFFF6815;

	/** Dialog提示框按钮被按下的颜色 */
	public static final int DIALOG_BTN_PRESSED = 0xFFDEDCDC;

	/**
	 * 左右两个button型按钮选中时的颜色
	 */
	public static final int LEFT_BUTTON_SELECTED = 0xFFFFA72B;
	/** 输入框提示语句的颜色 */
	public static final int TEXT_HINT_GRAY = 0XFF9B9B9B;
	/** 忘记密码按钮的颜色 */
	public static final int FORGOT_PASSWORD_BUTTON_NORMAL = 0XFFF9A11B;

	/** 登录注册窗口的背景颜色 */
	public static final int LAYOUT_BACKGROUND_WHITE = 0xfff5f5f5;

}
