/*
 * Turns a picked-image Uri into a file path. A file Uri gives its path directly, and a content Uri
 * is queried for the media DATA column. Any other scheme, or a null Uri, gives null.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由选图返回的 Uri 取本地文件路径，取不到时返回 null
 */
public final class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // Only the first row is used; an empty cursor, a missing DATA column or a query
                // error all fall through to null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                GtaLog.e("ImageFilePath.getPath = " + e);
            } finally {
                // Runs in finally, so the cursor is closed even when the path is returned from
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
