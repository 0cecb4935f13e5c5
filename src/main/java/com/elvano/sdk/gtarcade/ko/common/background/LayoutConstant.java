/*
 * Groups fixed layout numbers into nested classes: text sizes as floats, and widths, heights and
 * input-box dimensions as ints. No unit is applied here; that depends on how callers use each
 * value.
 */
package com.elvano.sdk.gtarcade.ko.common.background;

public class LayoutConstant{

	/**
	 * The nested classes are non-static, but their members are compile-time constants, so callers
	 * read them as LayoutConstant.Size.NAME without any instance.
	 */
	public class Size {
		public final static float CHECKBOX_CONTENT_SIZE = 10;

		public final static float CONTENT_SIZE = 12;

		public static final float EDIT_HINT = 14;
		public static final float EDIT_INPUT = 14;
		public static final float SMALL_FONT_SIZE = 12;

		public static final float FOURTEEN_FONT_SIZE = 14;
		public static final float TWELVE_FONT_SIZE = 12;
		public static final float SEVENTEEN_FONT_SIZE = 17;

		public final static float TIPS_CONTENT_SIZE = 10;

		public final static float SELECT_TITLE_SIZE = 17;

		public final static float BUTTON_TEXT_SIZE = 16;
	}
	
	public class Width {
		public static final int LOGIN_BUTTON_WIDTH = 176;
		public static final int CONFIRM_BUTTON_WIDTH = 270;
		public static final int PARENT_LAOUT_WIDTH = 330;
	}

	public class Height {
		public static final int LOGIN_BUTTON_HEIGHT = 40;
		public static final int CONFIRM_BUTTON_HEIGHT = 40;
		public static final int PARENT_LAOUT_HEIGHT = 310;

		public static final int LOGOUT_LAOUT_HEIGHT = 210;

		public static final int PERMISSION_SDCARD_HEIGHT = 260;
		
		public static final int GOOGLE_REFUND_HEIGHT = 378;
	}

	public class InputBox {
		public static final int LEFT_ICON = 14;
		
		/**
		 * HIGHT is the same 40 used for LOGIN_BUTTON_HEIGHT and CONFIRM_BUTTON_HEIGHT.
		 */
		public static final int HIGHT = 40;
		public static final int WIDTH = 280;
		public static final int BUTTON_W = 94;
		public static final int BUTTON_H = 30;
	}
}
