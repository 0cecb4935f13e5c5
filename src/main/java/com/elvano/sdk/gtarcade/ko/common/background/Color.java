/*
 * Holds ARGB colour ints, with alpha in the top byte, for the drawables and views that use them.
 * The class is final and declares only public static constants.
 */
package com.elvano.sdk.gtarcade.ko.common.background;

public final class Color {

	/**
	 * Alpha 0xF2 is just below fully opaque, so this background lets a little of what lies
	 * underneath show through.
	 */
	public static final int BACGROUND = 0xF2EEEEEE;

	/**
	 * Black with alpha 0xA0, so content behind the bar stays partly visible.
	 */
	public static final int TOPBAR_BACK = 0xA0000000;
	public static final int BUTTON_TEXT_PINK = 0xFFFFF7E5;

	public static final int INPUT_BACKGROUND = 0xffffffff;
	public static final int INPUT_EDIT_TEXT = 0xFF1B1B1B;
	public static final int INPUT_TROKE = 0xFFD3D3D3;

	// login A
	public static final int THEME_ORANGE_LINE = 0xFFFFBF5C;
	public static final int LIST_GRAY = 0xF2A0A0A0;
	public static final int LOGIN_LINE_BG = 0xffc6c6c6;
	public static final int DIALOG_BTN_PRESSED = 0xFFDEDCDC;
	public static final int TITLE_BACKGROUND = 0xFFFFF5E5;

	public static final int FORGOT_PASSWORD_BUTTON_NORMAL = 0xFFF9A11B;

	/**
	 * The normal and selected Google values are equal, so a state list built from the pair shows
	 * no colour change.
	 */
	public static final int GOOGLE_BUTTON_NORMAL = 0xffffffff;
	public static final int GOOGLE_BUTTON_SELECTED = 0xffffffff;
	public static final int FACEBOOK_BUTTON_NORMAL = 0xFF365AB2;
	public static final int FACEBOOK_BUTTON_SELECTED = 0xFF39579F;
	public static final int GTA_BUTTON_NORMAL = 0xFFFE6C00;
	public static final int GTA_BUTTON_SELECTED = 0xFFDE650D;
	public static final int TWITTER_BUTTON_NORMAL = 0xFF1DA1F3;
	public static final int TWITTER_BUTTON_SELECTED = 0xFF2491D5;

	/**
	 * These are written in signed decimal. In Java, any ARGB int whose alpha is 0x80 or more is
	 * negative, so these values are packed the same way as the hex constants.
	 */
	public static final int LOGIN_LINE_TEXT = -3552823;
	public static final int SWITCH_ACCOUNT_BG = -2829614;

	public static final int LOGIN_A_LINE_TEXT = 0xFFC9C9C9;
	public static final int LOGIN_A_OAUTH_TEXT = 0xFFD1D1D1;
	public static final int LOGIN_A_LOGIN_TYPE_TEXT = 0xFF767D7F;

	// login B
	public static final int LINE_GRAY = 0xFFD7D7D7;
	public static final int LOGIN_B_BUTTON_TEXT = 0xFF333333;
	public static final int LOGIN_B_LINE_TEXT = 0xFFFFBF5C;

	public static final int REGISTER_TEXTVIEW_SELECTED = 0xFFF5A623;

	// facebook button
	public static final int OATH_PRESSED = 0xBF434343;

	public static final int WEB_LINE = 0xFFA7A6AB;
	public static final int WEB_TITLE = 0xFFF7F7F7;

	public static final int EDIT_HINT_TEXT = 0xFFD1D1D1;
	public static final int ERROR_HINT_RED = 0xFFE71D36;
	public static final int ERROR_HINT_CYAN = 0xFF79BD9A;

	// login dialog
	public static final int LOGIN_TOAST_TEXT = -13619150;
	/**
	 * Signed decimal again; read it with the same ARGB packing as the hex constants around it.
	 */
	public static final int LOGIN_TOAST_BG = -1140850689;

	// Google Protocol
	public static final int USER_AGREEMENT_BLACK = -11908534;
	/**
	 * Black with alpha 0xb3 gives a dark translucent backdrop for toasts.
	 */
	public static final int TOAST_BACKGROUND = 0xb3000000;

	// SDK Button Color
	public static final int SEND_BUTTON_NORMAL = 0xFFFFA72B;
	/**
	 * Same RGB as SEND_BUTTON_NORMAL with alpha lowered from 0xFF to 0x55, so the pressed state is
	 * a faded copy of the normal colour.
	 */
	public static final int SEND_BUTTON_PRESSED = 0x55FFA72B;
	public static final int GUEST_BUTTON_SELECTED = 0xFFDA9123;

	public static final int LEFT_BUTTON_NORMAL = 0xFFFFBC31;
	public static final int LEFT_BUTTON_SELECTED = 0xFFFFA72B;
	public static final int RIGHT_BUTTON_NORMAL = 0xFFFF7D12;
	public static final int RIGHT_BUTTON_SELECTED = 0xFFFF680F;

	/**
	 * The green channel falls from 0xBF to 0xAF to 0x9B across CODE_I, CODE_II and CODE_III, while
	 * red and alpha stay at 0xFF.
	 */
	public static final int CODE_I = 0xFFFFBF33;
	public static final int CODE_II = 0xFFFFAF00;
	public static final int CODE_III = 0xFFFF9B00;

	public static final int EDIT_TEXT = 0xFF333333;

	public static final int GRAY_TEXT = 0xFF808080;
	public static final int BLACK = 0xFF000000;
	public static final int TIP_TEXT = 0xFFF66815;
	
	/**
	 * Holds the same value as LINE_GRAY, but the two are separate constants, so changing one
	 * leaves the other as it is.
	 */
	public static final int GRAY_LINE = 0xFFD7D7D7;
	public static final int GRAY_HINT = 0xFFEDEDED;
	
	public static final int TITLE_TEXT = 0xFFFF9B00;
	
	public static final int OAUTH_TEXT = 0xFF424242;
	public static final int PROTOCAL_TEXT = 0xFF09A5FF;

	public static final int LOGOUT_BUTTON_LINE = 0xFFB5B3B4;
	
	/**
	 * TEXT_TITLE_SELECT_YELLOW and TEXT_PASSWORD_YELLOW share one value, and TITLE_TEXT,
	 * TEXT_TIPS_ORANGE and CODE_III share another. Each name is independent, so a colour change
	 * must be made under every name that should follow it.
	 */
	public static final int TEXT_TITLE_SELECT_YELLOW = 0xFFF79B00;
	public static final int TEXT_PASSWORD_YELLOW = 0xFFF79B00;
	public static final int TEXT_TIPS_ORANGE = 0xFFFF9B00;
	public static final int BOTTOM_TEXT = 0xFF414141;

	public static final int TEXT_TIPS_RED = 0xFFEE555A;
	
	public static final int DEFAULT_TEXT = 0xFF464646;
	public static final int LAYOUT_BACKGROUND_WHITE = 0xFFF5F5F5;
	public static final int TEXT_HINT_YELLOW = 0xFFF57823;
	public static final int TEXT_HINT_GRAY = 0xFF9B9B9B;

	public static final int ARROW = 0xFF9A9A9A;
	public static final int DISABLED = -11371;
	
	public static final int WHITE = 0xFFFFFFFF;
	
	/**
	 * Copies of the color constants available on android.graphics.Color.
	 */

	public static final int DKGRAY = 0xFF444444;
	public static final int GRAY = 0xFF888888;
	public static final int LTGRAY = 0xFFCCCCCC;

	public static final int RED = 0xFFFF0000;
	public static final int GREEN = 0xFF00FF00;
	public static final int BLUE = 0xFF0000FF;
	public static final int YELLOW = 0xFFFFFF00;
	public static final int CYAN = 0xFF00FFFF;
	public static final int MAGENTA = 0xFFFF00FF;

	/**
	 * Alpha is zero, so this draws nothing whatever its RGB bits are.
	 */
	public static final int TRANSPARENT = 0x00000000;

}
