/*
 * Marks the SDK as initialised, tells the game at once that init succeeded, and then loads
 * configuration in the background through a POST request. When the response is missing or
 * unsuccessful, the callback falls back to the JSON cached in preferences, and then to a default
 * config bundled in the assets. Whatever config is resolved is logged and written back to the same
 * preference key, so a later failed request can reuse it. Only a config whose isSuccess is true is
 * handed to SdkConfig. The lazily created singleton also keeps the context from init for
 * getContext.
 */
package com.elvano.sdk.gtarcade.ko.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.callback.InitCallback;
import com.elvano.sdk.gtarcade.ko.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.base.response.ConfigResponse;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * SDK初始化manager
 * 
 */
public final class InitManager {

    /**
     * One HTTP client, created in the private constructor and reused by every getConfig call on
     * the singleton.
     */
    private GtarcadeHttp mHttpUtils;
    private Context mContext;
    private static InitManager sInitManager;
    private boolean             isInited;

    private InitManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static InitManager getInstance() {
        if (sInitManager == null) {
            sInitManager = new InitManager();
        }
        return sInitManager;
    }

    /**
     * 游戏调用SDK初始化方法
     * @param context
     * @param initCallback
     */
    public void init(Context context, InitCallback initCallback) {
        mContext = context;
        isInited = true;
        // Success is reported before the config request is sent, so SdkConfig may still hold
        // nothing from this request when the game's onSuccess runs.
        initCallback.onSuccess(0, "初始化成功");
        // 初始化接口调用，获取配置
        getConfig(context);
    }

    /**
     * 获取上下文对象
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }
    
    /**
     * 获取初始化配置
     * @param context
     */
    public void getConfig(final Context context) {
        RequestParams params = new RequestParams();
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.INIT, params, new ProgressRequestCallback<ConfigResponse>(context, false) {

            @Override
            public void onSuccess(ConfigResponse t) {
                super.onSuccess(t);
                loadConfig(t);
                isInited = true;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // A failed request passes null, which sends loadConfig down the cached or bundled
                // fallback path.
                loadConfig(null);
                isInited = true;
            }

            private void loadConfig(ConfigResponse config) {
                try {
                    // Fallback order is response, then cached JSON, then asset; for example, a
                    // first launch with no network has no cache yet, so the bundled asset is
                    // parsed.
                    if (config == null || !config.isSuccess()) {
                        String configStr = PreferenceTools.getString(context, "gtarcade_ko_config");
                        if (TextUtils.isEmpty(configStr)) {
                            configStr = getFromAsset();
                        }
                        config = JsonUtils.parseObject(configStr, ConfigResponse.class);
                    }
                    GtaLog.i("init->loadConfig:" + JsonUtils.toJSONString(config));
                    // The resolved config is saved even when it came from the fallback, so the
                    // cache always holds the last config that was used.
                    PreferenceTools.saveString(context, "gtarcade_ko_config", JsonUtils.toJSONString(config));
                    // A fallback that parses but reports isSuccess false leaves SdkConfig as it
                    // was.
                    if (config != null && config.isSuccess()) {
                        SdkConfig sdkConfig = SdkConfig.getInstance();
                        sdkConfig.parse(config);
                    }
                } catch (Exception e) {
                    // Parse or storage errors are logged and swallowed here, so the network
                    // callback never throws.
                    GtaLog.e("init->loadConfig报错:" + e.toString());
                    e.printStackTrace();
                }

            }

            // Reads the bundled default config as UTF-8; on any I/O error the empty result is
            // returned instead.
            private String getFromAsset() {
                String result = "";
                try {
                    InputStream is = context.getResources().getAssets().open("yz_gtako_default_config");
                    int lenght = is.available();
                    byte[] buffer = new byte[lenght];
                    is.read(buffer);
                    result = EncodingUtils.getString(buffer, "UTF-8");
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }
    
    /**
     * True from the moment init is called, whatever the outcome of the config request.
     */
    public boolean isInited() {
        return isInited;
    }
}
