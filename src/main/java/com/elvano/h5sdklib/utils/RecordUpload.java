/*
 * Uploads a local file as a POST request and reports progress, success and failure to the web page
 * by loading callback URLs into the given H5SDKWebView. The request carries the file plus a token.
 * The token is a JSON summary of the upload, RSA-encrypted with a public key read from the app
 * assets and then Base64-encoded. Callback names come from the caller's map and are turned into
 * loadable URLs by JSCache.getCallBackUrl. Every server outcome reaches the page through those
 * URLs, while local errors before sending are only printed.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.h5sdklib.view.H5SDKWebView;

import java.io.File;
import java.io.IOException;
import java.security.PublicKey;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordUpload {
    private static final String RECORD_UPLOAD_URL = "https://sdkcgi.upload-host.example/Api/upload/h5sdk";

    /**
     * @param json     上传参数（resId、resultCallBack、progressCallBack、failCallback）
     * @param mContext mContext
     */
    public void startUpload(Map<String, String> json, Activity mContext, final H5SDKWebView webView) {
        // Any exception before the request is sent ends in the catches below, and then no callback
        // reaches the page. Examples are a missing resId that gives File a null path, a missing
        // key asset, or an encryption error.
        try {
            /** 获取json中的值 */
            final String ruelt_back_url = json.get("resultCallBack");
            String ProgressBack_url = json.get("progressCallBack");
            final String fail_back_url = json.get("failCallback");
            /**
             * 上传原始数据格式
             * {"count":正在上传的文件数量,"data":[文件名],"ts":时间戳}
             */
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            //上传文件
            RequestParams params = new RequestParams();
            // Timestamp in seconds, later narrowed to int for the ts field.
            long ts = System.currentTimeMillis() / 1000;
            String name = json.get("resId");
            H5SDKLog.d("RecordUpload:startUpload|录音的路径为：" + name);
            File file = new File(name);
            // Only the last path segment is sent in the token and later appended to the returned
            // url, e.g. a resId of /sdcard/rec/a.amr yields a.amr.
            final String fileName = file.getName();
            //给jsonArray赋值
            jsonArray.put(0, fileName);
            jsonObject.put("count", 1);
            jsonObject.put("data", jsonArray);
            jsonObject.put("ts", (int) ts);
            // The key is read from assets on every call; if the file is missing, open throws
            // IOException.
            PublicKey mPubKey = RSAUtils.loadPublicKey(mContext.getResources().getAssets().open("rsa_public_key.pem"));
            String js = jsonObject.toString();
            // getBytes uses the platform default charset to turn the JSON text into the bytes that
            // are encrypted.
            byte[] encryptByte = RSAUtils.encryptData(js.getBytes(), mPubKey);
            //得到密文的Base64字符串
            String afterencrypt = Base64Utils.encode(encryptByte);
            params.addBodyParameter("token", afterencrypt);
            params.addBodyParameter("file", file);
            HttpUtils mHttpUtils = new HttpUtils();
            mHttpUtils.send(HttpRequest.HttpMethod.POST,
                    RECORD_UPLOAD_URL,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (isUploading) {
                                //上传中，返回进度
                                H5SDKLog.d("RecordUpload:upLoad|上传中，进度为：" + (double) current / total);
                                // The progress argument is the ratio as a decimal string, e.g. 512
                                // of 2048 bytes sent gives "0.25". onLoading calls with
                                // isUploading false are ignored.
                                String progressCallbackUrl = JSCache.getCallBackUrl(ProgressBack_url, (double) current / total + "");
                                webView.loadUrl(progressCallbackUrl);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            //上传失败
                            H5SDKLog.d("RecordUpload:upLoad|失败：" + msg + ",code:" + error.getExceptionCode());
                            String errorCallbackUrl = JSCache.getCallBackUrl(fail_back_url, "上传失败:" + msg);
                            webView.loadUrl(errorCallbackUrl);
                        }

                        @Override
                        public void onSuccess(String value) {
                            //上传成功
                            H5SDKLog.d("RecordUpload:upLoad|响应为：" + value);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(value);
                                String status = jsonObject.getString("status");
                                String filePath;//录音文件可下载链接
                                // Only a status of "0" counts as success. The link is data.url
                                // with the file name appended as it stands, so a url of base/ and
                                // a.amr give base/a.amr.
                                if (status.equals("0")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String url = data.getString("url");
                                    filePath = url + fileName;
                                    //将录音可下载路径返回给js
                                    String callbackUrl = JSCache.getCallBackUrl(ruelt_back_url, filePath);
                                    webView.loadUrl(callbackUrl);
                                } else {
                                    //上传失败，将信息返回给js
                                    String callbackUrl = JSCache.getCallBackUrl(fail_back_url, "上传失败");
                                    webView.loadUrl(callbackUrl);
                                }
                            } catch (JSONException e) {
                                // A response that is not JSON, or that lacks status, data or url,
                                // is only printed, so the page gets neither a result nor a failure
                                // callback.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
