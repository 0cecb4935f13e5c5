/*
 * Resolves Android resource IDs at run time by name, instead of through a generated R class. Each
 * static getter passes a name and one resource type string to Resources.getIdentifier. The lookup
 * runs in the package returned by the caller's Context, so the resources must be packaged with the
 * app that supplies that Context. The nested classes hold only name strings: a caller takes a
 * constant from one and hands it to the getter of the matching type, such as a Layout name to
 * getLayoutIdentifier. No state is kept between calls, so the getters work in any order.
 */
package com.elvano.h5sdklib.player;

import android.content.Context;

public class JCPlayR {
    /**
     * These values are the type names that getIdentifier takes as its defType argument, and every
     * getter below relies on one of them.
     */
    public static final String STRING = "string";
    public static final String DRAWABLE = "drawable";
    public static final String ID = "id";
    public static final String STYLE = "style";
    public static final String LAYOUT = "layout";
    public static final String DIMEN = "dimen";

    // 获取String的id
    public static int getStringIdentifier(Context context, String name) {
        // getIdentifier returns 0 when no resource with this name and type exists, so callers must
        // treat 0 as not found rather than as a usable ID. Each call repeats the name search, so a
        // caller that needs the same ID often can keep the result.
        return context.getResources().getIdentifier(name, STRING, context.getPackageName());
    }

    // 获取Drawable的id
    public static int getDrawableIdentifier(Context context, String name) {
        // The names in the Drawable group below are meant for this getter.
        return context.getResources().getIdentifier(name, DRAWABLE, context.getPackageName());
    }

    // 获取id的id
    public static int getIdIdentifier(Context context, String name) {
        // The result is a view ID such as findViewById takes, and a 0 result would match no view.
        return context.getResources().getIdentifier(name, ID, context.getPackageName());
    }

    // 获取Style的id
    public static int getStyleIdentifier(Context context, String name) {
        // The style name in the Style group is resolved here.
        return context.getResources().getIdentifier(name, STYLE, context.getPackageName());
    }

    // 获取Layout的id
    public static int getLayoutIdentifier(Context context, String name) {
        // The names in the Layout group are resolved here.
        return context.getResources().getIdentifier(name, LAYOUT, context.getPackageName());
    }

    // 获取dimen的id
    public static int getDimenIdentifier(Context context, String name) {
        // Only the resource ID comes back, not a size, so the caller must still read the dimension
        // value through Resources.
        return context.getResources().getIdentifier(name, DIMEN, context.getPackageName());
    }



    /**
     * Style name for the progress dialog, resolved with getStyleIdentifier.
     */
    public static class Style {
        public static final String STYLE_DIALOG_PROGRESS = "h5sdk_player_jc_style_dialog_progress";
    }

    /**
     * String names for the not-on-Wi-Fi prompt with its confirm and cancel labels, and for the
     * message shown when there is no URL; resolve them with getStringIdentifier.
     */
    public static class StringKey {
        /**
         * 提示语
         */
        public static final String NOT_WIFI = "h5sdk_player_tips_not_wifi";
        public static final String NOT_WIFI_CONFIRM = "h5sdk_player_tips_not_wifi_confirm";
        public static final String NOT_WIFI_CANCEL = "h5sdk_player_tips_not_wifi_cancel";
        public static final String NO_URL = "h5sdk_player_no_url";

    }


    /**
     * Layout names for the base and standard player layouts, the progress, volume and brightness
     * dialogs, and the quality item list; resolve them with getLayoutIdentifier.
     */
    public static class Layout {
        public static final String JC_LAYOUT_BASE = "h5sdk_player_jc_layout_base";
        public static final String JC_LAYOUT_STANDARD = "h5sdk_player_jc_layout_standard";
        public static final String DIALOG_PROGRESS = "h5sdk_player_jc_dialog_progress";
        public static final String DIALOG_VOLUME = "h5sdk_player_jc_dialog_volume";
        public static final String DIALOG_BRIGHTNESS = "h5sdk_player_jc_dialog_brightness";
        public static final String VIDEO_QUALITY_ITEMS = "h5sdk_player_video_quality_items";
    }

    /**
     * View ID names, resolved with getIdIdentifier. Unlike the other groups they carry no prefix,
     * and IDs are shared across the whole package, so any view ID with the same name in that
     * package resolves to the same value.
     */
    public static class Id {
        public static final String VIDEO_CURRENT_TIME = "video_current_time";
        public static final String BATTERY_TIME_LAYOUT = "battery_time_layout";
        public static final String BATTERY_LEVEL = "battery_level";
        public static final String FULL_SCREEN = "fullscreen";
        public static final String BACK_TINY = "back_tiny";
        public static final String TOTAL = "total";
        public static final String BOTTOM_PROGRESS = "bottom_progress";
        public static final String CURRENT = "current";
        public static final String BOTTOM_SEEK_PROGRESS = "bottom_seek_progress";
        public static final String THUMB = "thumb";

        public static final String TV_DURATION = "tv_duration";

        public static final String LAYOUT_BOTTOM = "layout_bottom";
        public static final String START = "start";
        public static final String LOADING = "loading";
        public static final String LAYOUT_TOP = "layout_top";
        public static final String TITLE = "title";
        public static final String BACK = "back";
        public static final String SURFACE_CONTAINER = "surface_container";
        public static final String TV_CURRENT = "tv_current";
        public static final String TV_VOLUME = "tv_volume";
        public static final String VOLUME_IMAGE_TIP = "volume_image_tip";
        public static final String TV_BRIGHTNESS = "tv_brightness";
        public static final String DURATION_IMAGE_TIP = "duration_image_tip";
        public static final String BRIGHTNESS_PROGRESSBAR = "brightness_progressbar";
        public static final String DURATION_PROGRESSBAR = "duration_progressbar";
        public static final String VOLUME_PROGRESSBAR = "volume_progressbar";
        public static final String RETRY_TEXT = "retry_text";
        public static final String QUALITY = "quality";
        public static final String QUALITY_HIGH = "quality_high";
        public static final String QUALITY_SUPER = "quality_super";
        public static final String QUALITY_MORMAL = "quality_normal";

    }

    /**
     * Dimension names for the start button size in fullscreen and normal modes; resolve them with
     * getDimenIdentifier.
     */
    public static class Dimen {
        /**
         * 播放按钮大小
         */
        public static final String JC_START_BUTTON_W_H_FULLSCREEN = "h5sdk_player_jc_start_button_w_h_fullscreen";
        public static final String JC_START_BUTTON_W_H_NORMAL = "h5sdk_player_jc_start_button_w_h_normal";

    }

    /**
     * Drawable names for the control bar buttons, the enlarge and shrink icons, the volume,
     * backward and forward icons, and the battery levels; resolve them with getDrawableIdentifier.
     */
    public static class Drawable {
        /**
         * control bar
         */
        public static final String JC_CLICK_PLAY_SELECTOR = "h5sdk_player_jc_click_play_selector";
        public static final String JC_CLICK_PAUSE_SELECTOR = "h5sdk_player_jc_click_pause_selector";
        public static final String JC_CLICK_REPLAY_SELECTOR = "h5sdk_player_jc_click_replay_selector";
        public static final String JC_CLICK_ERROR_SELECTOR = "h5sdk_player_jc_click_error_selector";

        public static final String JC_ENLARGE = "h5sdk_player_jc_enlarge";
        public static final String JC_SHRINK = "h5sdk_player_jc_shrink";

        public static final String ADD_VOLUME = "h5sdk_player_jc_add_volume";
        public static final String CLOSE_VOLUME = "h5sdk_player_jc_close_volume";

        public static final String BACKWARD_ICON = "h5sdk_player_jc_backward_icon";
        public static final String FORWARD_ICON = "h5sdk_player_jc_forward_icon";

        /**
         * Battery drawables exist for only six levels, and this class leaves the choice of one for
         * a given battery reading to the caller.
         */
        public static final String BATTERY_LEVEL_100 = "h5sdk_player_jc_battery_level_100";
        public static final String BATTERY_LEVEL_90 = "h5sdk_player_jc_battery_level_90";
        public static final String BATTERY_LEVEL_70 = "h5sdk_player_jc_battery_level_70";
        public static final String BATTERY_LEVEL_50 = "h5sdk_player_jc_battery_level_50";
        public static final String BATTERY_LEVEL_30 = "h5sdk_player_jc_battery_level_30";
        public static final String BATTERY_LEVEL_10 = "h5sdk_player_jc_battery_level_10";


    }
}
