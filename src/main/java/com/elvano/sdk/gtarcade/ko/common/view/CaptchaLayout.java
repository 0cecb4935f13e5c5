/*
 * Shows a captcha input field with a tappable captcha image over its right edge, and stays hidden
 * until show is called. show and refresh build a GET URL from the app id plus either the device id
 * or the stored captcha key, then start a CaptchaAsyncTask. That task downloads the image off the
 * UI thread and copies the captcha_key response header into mCaptchaKey. It then sets the bitmap
 * in onPostExecute. refresh relies on an earlier response having filled mCaptchaKey; before that,
 * string concatenation appends the text "null". A form calls isCorrect, getText and getCaptchaKey
 * to check and submit what was typed.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CaptchaLayout extends FrameLayout {

    /** captcha_key */
    private static final String KEY_CAPTCHA = "captcha_key";
    /** 验证码图片 */
    private ImageView mImageView;
    /** 输入框 */
    private InputLayout mInputLayout;
    /** key */
    private String mCaptchaKey;

    public CaptchaLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mImageView = createCaptcha(context);
        mInputLayout = new InputLayout(context);
        // The input field is 290dp by 60dp.
        RelativeLayout.LayoutParams textInputParam = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 290), LayoutUtils.dpToPx(context, 60));
        mInputLayout.setLeftLogo(context, "yz_ic_captcha", "yz_ic_captcha_pressed");
        mInputLayout.setHint(Tools.getString(context, "gtako_retrieving_input_captcha"));
        addView(mInputLayout, textInputParam);
        // The image is added after the input, so it draws on top of it, right-aligned and
        // vertically centred as set in createCaptcha.
        addView(mImageView);
        // Hidden at first, and show makes it visible. While it is hidden, isCorrect skips its
        // empty-input check.
        setVisibility(View.GONE);
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
    }

    private ImageView createCaptcha(Context context) {
        FrameLayout.LayoutParams captchaImagParam = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(context, 60), LayoutUtils.dpToPx(context, 36));
        captchaImagParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(captchaImagParam);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image asks for a new image for the current key.
                refresh();
            }
        });
        return imageView;
    }

    public void show(String captchaKey){
        if(!isShown()){
            setVisibility(VISIBLE);
        }
        final String app_id = "?app_id=" + SdkManager.getInstance().getConfig().getAppId();
        final String device_id = "&device_id=" + Tools.getDeviceId(getContext());
        // On API 22 and lower this overwrites the shared static H.URL_V5 with a fixed base, which
        // changes it for every later reader in the process.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            H.URL_V5 = "https://sdk.gtarcade.com/sdk/";
        }
        // The app id goes first with '?' and the device id follows with '&'. For example, app id
        // 123 and device abc give base + SHOW_CAPTCHA + "?app_id=123&device_id=abc".
        final String url = H.URL_V5 + H.SHOW_CAPTCHA + app_id + device_id;
        // 开始异步get请求
        new CaptchaAsyncTask().execute(url);
    }

    public void refresh(){
        final String app_id = "?app_id=" + SdkManager.getInstance().getConfig().getAppId();
        // Uses the key from the last successful response.
        final String captcha_key = "&captcha_key=" + mCaptchaKey;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            H.URL_V5 = "https://sdk.gtarcade.com/sdk/";
        }
        final String url = H.URL_V5 + H.REFRESH_CAPTCHA + app_id + captcha_key;
        // 开始异步get请求
        new CaptchaAsyncTask().execute(url);
    }

    public String getCaptchaKey() {
        return this.mCaptchaKey;
    }

    /**
     * Returns true when the layout is not shown, whatever the input. When it is shown and the
     * input is empty, it shows a toast and returns false. It checks only that something was typed.
     */
    public boolean isCorrect(){
        boolean flag = true;
        if(isShown()){
            if(mInputLayout.getText().length() <= 0){
                flag = false;
                ToastUtils.show(getContext(), Tools.getString(getContext(), "gtako_retrieving_input_captcha"));
            }
        }
        return flag;
    }

    public String getText(){
        return mInputLayout.getText();
    }

    public void setInputType(int InputType) {
        mInputLayout.setInputType(InputType);
    }

    /**
     * 设置输入框内容显示为*
     */
    public void setXingVisbility(){
        mInputLayout.setXingVisbility();
    }

    /**
     * 获取验证码图片的get请求
     */
    private class CaptchaAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String url = urls[0];
            LogUtils.e(url);
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            final HttpGet httpGet = new HttpGet(url);
            try {
                // 5000 ms connection timeout.
                httpClient.getParams().setParameter("http.connection.timeout", 5000);
                HttpResponse response = httpClient.execute(httpGet);
                // A non-200 status skips to return null, which leaves the current image and key
                // unchanged.
                if (response.getStatusLine().getStatusCode() == 200) {
                    Header[] headers = response.getHeaders(KEY_CAPTCHA);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    // The key is stored before the body is decoded, so a response with the header
                    // but an undecodable body still changes mCaptchaKey.
                    if (headers != null && headers.length > 0) {
                        mCaptchaKey = headers[0].getValue();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                }
            } catch (Exception e) {
                // Any exception from the request or the stream is logged, and the task returns
                // null.
                LogUtils.v(e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                mImageView.setImageBitmap(result);
            }
        }
    }
}
