/*
 * Shared constants for the share panel: the display names and integer codes of the five platforms,
 * the string tags SharePage puts on its close button and backdrop, the drawable name prefix, and
 * the status values written into results sent to the page. getTypeName maps a code to its display
 * name.
 */
package com.elvano.h5sdklib.share;

public class ShareName {


    public static final String WECHAT_NAME = "微信好友";
    public static final String WECHAT_MOMENT_NAME = "微信朋友圈";
    public static final String QQ_NAME = "QQ好友";
    public static final String QZONE_NAME = "QQ空间";
    public static final String SINA_NAME = "新浪微博";

    public static final String DRAWABLE_PREFIX="h5sdk_shareicon_";
    public static final String CLOSE="close";
    public static final String BACKFRAMELAYOUT="backframelayout";


    public static final int WECHAT_TYEP=1;
    public static final int WECHAT_MOMENT_TYEP=2;
    public static final int QQ_TYEP=3;
    public static final int QZONE_TYEP=4;
    public static final int SINA_TYEP=5;


    public static String getTypeName(int type) {
        switch (type) {
            case WECHAT_TYEP:
                return WECHAT_NAME;
            case WECHAT_MOMENT_TYEP:
                return WECHAT_MOMENT_NAME;
            case QQ_TYEP:
                return QQ_NAME;
            case QZONE_TYEP:
                return QZONE_NAME;
            case SINA_TYEP:
                return SINA_NAME;
            default:
                // Codes outside 1..5 give an empty string, which initOnlyOneShare treats as no
                // platform.
                return "";
        }
    }

    public static int SUCCESS = 1;
    public static int CANCEL = 0;
    public static int FAILED = -1;


}
