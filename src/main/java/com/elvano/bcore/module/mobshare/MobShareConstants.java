/*
 * Holds the module name and version, the result codes sent back to the listener, and the keys read
 * from a share request map.
 */
package com.elvano.bcore.module.mobshare;

public class MobShareConstants {
    public static final String MODULE_NAME = "mobsharesdk";
    public static final String MODULE_VERSION = "1.0.0";
    /**
     * Codes 1 to 4 go into the "code" field of every result JSON that MobShareHandler builds.
     */
    public static final int SUCCESS = 1;//分享成功
    public static final int CANCLE = 2;//分享取消
    public static final int ERROR = 3;//分享错误
    public static final int UNKNOWN = 4;//客户端未安装或版本过低
    public static final String FUNC_MOBSHARE = "mobShare";
    public static final String PLATFORM = "platform";
    public static final String TITLE = "title";
    public static final String TITLE_URL = "titleUrl";
    public static final String CONTENT = "content";
    public static final String IMAGES = "images";
    public static final String URL = "url";
    public static final String VIDEOURL = "videoUrl";
}
