/*
 * Looks up Android resource ids by name at run time rather than through a generated R class, so
 * the picker code works with whichever app package supplies its resources. Each getter passes a
 * resource name and one of the type strings to Resources.getIdentifier, using the calling
 * context's package name. The nested classes hold the names to pass: Dimen names go to
 * getDimenIdentifier, Id names to getIdIdentifier, Layout names to getLayoutIdentifier, and so on.
 * getIdentifier returns 0 when no resource of that name and type exists, so a renamed or missing
 * resource shows up only at run time.
 */
package com.elvano.h5sdklib.imagepicker;

import android.content.Context;

public class ImgPickerR {
	/**
	 * These are passed as the defType argument of getIdentifier, so each must match an Android
	 * resource type name exactly.
	 */
	public static final String DIMEN = "dimen";
	public static final String ID = "id";
	public static final String LAYOUT = "layout";
	public static final String STRING = "string";
	public static final String STYLE = "style";
	public static final String ANIM = "anim";
	
	/**
	 * The lookup is scoped to the context's own package, so the resource must be defined in the
	 * app that owns the passed context.
	 */
	public static int getDimenIdentifier(Context mContext , String resName){
		return mContext.getResources().getIdentifier(resName,DIMEN,mContext.getPackageName());
	}
	public static int getIdIdentifier(Context mContext , String resName){
		return mContext.getResources().getIdentifier(resName,ID,mContext.getPackageName());
	}
	public static int getLayoutIdentifier(Context mContext , String resName){
		return mContext.getResources().getIdentifier(resName,LAYOUT,mContext.getPackageName());
	}
	public static int getStringIdentifier(Context mContext , String resName){
		return mContext.getResources().getIdentifier(resName,STRING,mContext.getPackageName());
	}
	public static int getStyleIdentifier(Context mContext , String resName){
		return mContext.getResources().getIdentifier(resName,STYLE,mContext.getPackageName());
	}
	public static int getAnimIdentifier(Context mContext , String resName){
		return mContext.getResources().getIdentifier(resName,ANIM,mContext.getPackageName());
	}
	/**
	 * R.dimen
	 *
	 */
	public static class Dimen{
		public static final String IMAGE_COVER_SIZE = "h5sdk_picker_image_cover_size";
	}
	/**
	 * R.id
	 */
	public static class Id{
		/**
		 * Unlike the prefixed names in the other groups, these ids have no prefix, so an id of the
		 * same name declared by the host app resolves to the same identifier.
		 */
		public static final String TOP_BAR = "top_bar";
			public static final String BUTTON_BACKPRESS = "btn_backpress";
			public static final String TV_TITLE_COUNT = "tv_title_count";
			public static final String BUTTON_DIR = "btn_dir";
			public static final String BUTTON_OK = "btn_ok";
		public static final String GRIDVIEW = "imagesgridview";
		public static final String THUMB_CHECK_PANEL= "thumb_check_panel";
			public static final String IV_THUMB = "iv_thumb";
			public static final String IV_THUMB_CHECK = "iv_thumb_check";
		public static final String INDICATOR = "indicator";
		public static final String FOOTER_PANEL = "footer_panel";
		public static final String BUTTON_CHECK = "btn_check";
		public static final String BUTTON_PIC_RECHOOSE = "btn_pic_rechoose";
		public static final String VIEWPAGER = "previewviewpager";
		public static final String BUTTON_PIC_OK = "btn_pic_ok";
		public static final String BOTTOM_BAR = "bottom_bar";
		public static final String COVER = "cover";
		public static final String CONTAINER = "container";
		public static final String IV_PIC= "iv_pic";
		public static final String IV_SHOW= "iv_show";
		public static final String SIZE="size";
		public static final String NAME="name";
	}
	/**
	 * R.style
	 */
	public static class Style{
		public static final String POPUPWINDOW_ANIM_STYLE = "h5sdk_picker_popupwindow_anim_style";
	}
	/**R.layout
	 */
	public static class Layout{
		public static final String IMAGE_GRID = "h5sdk_picker_activity_images_grid";
		public static final String IMAGE_GRID_ITEM = "h5sdk_picker_image_grid_item";
		public static final String IMAGE_PREVIEW = "h5sdk_picker_activity_image_pre";
		public static final String LIST_ITEM_FOLDER = "h5sdk_picker_list_item_folder";
		public static final String FRAGMENT_IMAGES_GRID = "h5sdk_picker_fragment_images_grid";
		public static final String FRAGMENT_PREVIEW = "h5sdk_picker_fragment_preview";
		//crop
		public static final String FRAGMENT_AVATAR_CROP = "h5sdk_picker_fragment_avatar_crop";
		public static final String ACTIVITY_CROP = "h5sdk_picker_activity_crop";
		//camera
		public static final String GRID_ITEM_CAMERA = "h5sdk_picker_grid_item_camera";
	}
	/**R.anim
	 */
	public static class Anim{
		public static final String TOP_IN = "h5sdk_picker_top_in";
		public static final String TOP_OUT = "h5sdk_picker_top_out";
		public static final String FADE_IN = "h5sdk_picker_fade_in";
		public static final String FADE_OUT = "h5sdk_picker_fade_out";
	}
	/**
	 * Naming this class String would shadow java.lang.String inside ImgPickerR, where every field
	 * is typed String, so it is called StringKey.
	 */
	public static class StringKey{
		public static final String ALL_IMAGES = "h5sdk_picker_all_images";
		public static final String COMPLETE = "h5sdk_picker_complete";
		public static final String PIECE = "h5sdk_picker_piece";
		public static final String SELECT_COMPLETE = "h5sdk_picker_select_complete";
		public static final String SELECT_LIMIT = "h5sdk_picker_you_have_a_select_limit";
	}
}
