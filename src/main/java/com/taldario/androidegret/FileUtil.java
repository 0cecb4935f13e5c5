/*
 * File helpers that list a directory's entry names and copy an assets folder tree to disk.
 * copyAssets walks the asset tree recursively: it creates a directory for each sub folder and
 * streams each file through copyFile. An IO error stops the walk and is only logged.
 */
package com.taldario.androidegret;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Names of the entries of a directory; empty when it is missing.
     */
    public static List<String> listFiles(String path) {
        // File.list returns null when the path is missing or is not a directory, and that case
        // becomes an empty list that can be modified.
        String[] names = new File(path).list();
        return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
    }

    /**
     * Copies the contents of the assets folder assetDir (sub folders too) into destDir.
     */
    public static void copyAssets(Context context, String assetDir, String destDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            if (names == null) {
                return;
            }
            for (String name : names) {
                String assetPath = assetDir + "/" + name;
                File dest = new File(destDir, name);
                String[] children = context.getAssets().list(assetPath);
                // Folders are told apart from files by listing them: a non-empty listing means a
                // folder. An empty asset folder therefore goes to copyFile like a file.
                if (children != null && children.length > 0) {
                    // Only sub folders are created; destDir itself is never created here.
                    dest.mkdirs();
                    // Asset path and destination grow together: with assetDir "a", the asset
                    // a/b/c.txt lands at destDir/b/c.txt.
                    copyAssets(context, assetPath, dest.getAbsolutePath());
                } else {
                    copyFile(context.getAssets().open(assetPath), dest);
                }
            }
        } catch (IOException e) {
            // One failure ends the whole walk and keeps the files copied so far. The caller gets
            // no error back.
            Log.e(TAG, "copyAssets " + assetDir + " failed", e);
        }
    }

    /**
     * Takes over the input stream: both streams are closed in finally whether the copy works or
     * not, and an existing dest file is overwritten.
     */
    private static void copyFile(InputStream in, File dest) throws IOException {
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
