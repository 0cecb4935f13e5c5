/*
 * Plain holder for one choice in an image-upload picker, giving the app's icon, label and package
 * name plus a numeric type.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.graphics.drawable.Drawable;

/**
 * 上传图片时可选的应用；type 3 拍照，4 图片
 */
public class UploadItem {

    private Drawable appIcon;
    private String appName;
    private String packageName;
    /**
     * The class comment defines 3 and 4, and nothing here checks or limits other values.
     */
    private int type;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
