/*
 * WebChrome answers WebView file-chooser requests by opening SdkActivity for a result and holding
 * the page's pending callback until that result comes back. The older openFileChooser overloads
 * store a single-Uri callback and launch with CHOOSER_REQUEST. onShowFileChooser stores a Uri[]
 * callback and launches with CHOOSER_REQUEST_5. The hosting activity must forward its
 * onActivityResult to this instance, which uses the request code to pick the pending callback,
 * builds a file or content URI, delivers it and clears the field.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.ImageFilePath;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;

import java.io.File;

public class WebChrome extends WebChromeClient {

    /**
     * Pending callback from the openFileChooser overloads. Each call overwrites any earlier one,
     * and onActivityResult nulls it after delivery so it is answered at most once.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Pending callback from onShowFileChooser. onActivityResult always answers it with either a
     * one-element array or an empty array, then nulls it.
     */
    private ValueCallback<Uri[]> mUploadMessage5;

    private Activity mActivity;

    /**
     * onActivityResult compares the returned request code against these two values to decide which
     * callback field to answer, so the two must stay distinct.
     */
    private final static int CHOOSER_REQUEST = 1;

    private final static int CHOOSER_REQUEST_5 = 2;

    /**
     * This activity launches the chooser and receives its result, and ImageFilePath uses it to
     * resolve content URIs.
     */
    public WebChrome(Activity activity) {
        mActivity = activity;
    }

    //----------------------选择文件方法--------------------------//

    public void openFileChooser(ValueCallback<Uri> uploadMessage) {
        // Every overload does the same thing: it stores the callback and opens the chooser. The
        // acceptType and capture arguments are ignored.
        GtaLog.d("openFileChooser");
        mUploadMessage = uploadMessage;
        showImageChooser(CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        GtaLog.d("openFileChooser");
        mUploadMessage = uploadMsg;
        showImageChooser(CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
            String capture) {
        GtaLog.d("openFileChooser");
        mUploadMessage = uploadMsg;
        showImageChooser(CHOOSER_REQUEST);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        GtaLog.e("openFileChooser");
        mUploadMessage5 = filePathCallback;
        showImageChooser(CHOOSER_REQUEST_5);
        // Returning true tells WebView that the callback will be invoked later. onActivityResult
        // does this even when the pick is cancelled.
        return true;
    }

    private void showImageChooser(int requestCode) {
        // The fully qualified name of UploadModel is passed under the "model" extra. Starting for
        // a result on mActivity sends the outcome to that activity's onActivityResult with the
        // same request code.
        Intent intent = new Intent(mActivity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.web.UploadModel");
        intent.putExtra("theme_dialog", false);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 说明：　选择文件操作响应
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // imagePath is read whatever the result code is and serves only as a fallback when no data
        // URI came back. A null intent leaves it null, so the fallback below can then yield
        // nothing.
        String imagePath = null;
        if (intent != null) {
            imagePath = intent.getStringExtra("imagePath");
        }
        GtaLog.d("backImage: " + imagePath + "|" + requestCode);
        if (requestCode == CHOOSER_REQUEST) {
            // With no pending callback, for example after a result was already delivered, the
            // result is ignored.
            if (null == mUploadMessage)
                return;
            // A cancelled result or a missing intent starts from null.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null
                    : intent.getData();
            GtaLog.d("result:" + result);
            if (result != null) {
                String path = ImageFilePath.getPath(mActivity, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file://" + path);
                }
            }
            // The fallback applies only with RESULT_OK, no data URI, and an intent whose action is
            // not "inline-data". In that case imagePath is used if the file exists on disk.
            if (result == null && resultCode == Activity.RESULT_OK
                    && (intent == null || !"inline-data"
                    .equals(intent.getAction()))) {
                if (imagePath != null && new File(imagePath).exists()) {
                    GtaLog.d("处理拍照请求");
                    result = Uri.parse("file://" + imagePath);
                }
            }
            // The time the page callback takes is logged in milliseconds.
            long start = System.currentTimeMillis();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            long end = System.currentTimeMillis();
            GtaLog.e(end - start + "");
        } else if (requestCode == CHOOSER_REQUEST_5) {
            if (null == mUploadMessage5)
                return;
            // Unlike the legacy branch, the data URI is passed on unchanged, with no conversion to
            // a file path.
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null
                    : intent.getData();
            if (result == null && resultCode == Activity.RESULT_OK
                    && (intent == null || !"inline-data"
                    .equals(intent.getAction()))) {
                if (imagePath != null && new File(imagePath).exists()) {
                    GtaLog.d("file exit & path:" + imagePath);
                    result = Uri.parse("file://" + imagePath);
                }
            }
            // When nothing was chosen, an empty array is delivered instead of nothing, so the
            // page's pending request still completes.
            if (result != null) {
                GtaLog.d("imagePathCallback:" + result.getPath());
                mUploadMessage5.onReceiveValue(new Uri[] { result });
            } else {
                GtaLog.d("imagePathCallback:null");
                mUploadMessage5.onReceiveValue(new Uri[] {});
            }
            mUploadMessage5 = null;
        }
    }
}
