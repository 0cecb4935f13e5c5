/*
 * File helpers for yzid storage: a whole-file UTF-8 read, an overwrite, the external storage root
 * path, and a Runnable that reads a path and passes the text to an OnYZIDCallback. Every read
 * problem becomes "", so callers cannot tell a missing file from an empty one.
 */
package com.elvano.analysis.yzid;

import android.os.Environment;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

class YZIDFileUtils {

    static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 读取文件内容, 文件不存在或读取失败返回 ""
     */
    static String readFileContent(File file) {
        // Directories and paths that do not exist return "" without opening anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The file is read fully before decoding, so a multibyte character split across two
            // 1024-byte chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    static void write(String content, File file) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates the file, so it holds only the new content. Failures such
            // as a missing parent directory are printed, and the caller is not told.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 在子线程读取文件, 把内容("" 表示没有)交给回调
     */
    static class AccountReader implements Runnable {
        private final OnYZIDCallback callback;
        private final String path;

        AccountReader(OnYZIDCallback callback, String path) {
            this.callback = callback;
            this.path = path;
        }

        @Override
        public void run() {
            // The callback runs on whatever thread executes this Runnable, and it always receives
            // a string.
            callback.callback(readFileContent(new File(path)));
        }
    }
}
