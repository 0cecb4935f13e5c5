/*
 * Holds resource names for the library's layouts and views and turns them into resource IDs at
 * runtime. It does this through getIdentifier against the host activity's package, so no compiled
 * R references are needed.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;

public class ResourceKey {
    public final static String LAYOUT = "layout";
    public final static String ID = "id";

    /**
     * Names for getLayoutIdentifier; the nested id class holds the names for getIdIdentifier.
     */
    public static class layout {
        public final static String H5SDK_WEBVIEW_ACTIVITY = "h5sdk_webview_activity";
        public final static String H5SDK_PLAYER_ACTIVITY = "h5sdk_player_activity";
    }

    /**
     * Returns 0 when the activity's package has no resource of that name and type, so callers
     * should check the result before using it.
     */
    public static int getIdIdentifier(Activity context, String id) {
        return context.getResources().getIdentifier(id, ID, context.getPackageName());
    }

    public static int getLayoutIdentifier(Activity context, String id) {
        return context.getResources().getIdentifier(id, LAYOUT, context.getPackageName());
    }

    public static class id {
        public final static String H5SDK_WEBAC_WV = "h5sdk_webAc_wv";
        public final static String WEBVIEW_PROGRESS_BAR = "webview_progress_bar";
        public final static String H5SDK_WEBAC_NOTCH = "h5sdk_webAc_Notch";
        public final static String H5SDK_WEBAC_CLOSEBT = "h5sdk_webAc_closeBt";
        public final static String H5SDK_WEBAC_REFRESHBT = "h5sdk_webAc_refreshBt";
        public final static String H5SDK_WEBAC_BACKBT = "h5sdk_webAc_backBt";
        public final static String H5SDK_WEBAC_FORWARDBT = "h5sdk_webAc_forwardBt";
        public final static String H5SDK_WEBAC_LLAY_CONTROL = "h5sdk_webAc_lLay_control";
        public final static String JC_VIDEO = "jc_video";
        public final static String BACK_TO_GAME = "image_back_to_game";
    }
}
