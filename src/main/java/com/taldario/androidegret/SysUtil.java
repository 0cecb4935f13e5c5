/*
 * Copies a string to the Android system clipboard as a plain-text clip, using the clipboard
 * service looked up from the given context.
 */
package com.taldario.androidegret;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SysUtil {

    /**
     * Puts the text on the system clipboard.
     */
    public static void copyString(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "text". The new clip replaces whatever primary clip was there
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
