/*
 * Posts a scheme_id, together with the osdk_conf_id taken from the config handler, to the
 * other-URL endpoint and passes the reply to a callback as an org.json object. A reply that cannot
 * be parsed is replaced with an empty JSONObject, so the callback always receives an object and
 * has to test for the keys it needs.
 */
package com.elvano.su.platform.utils;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按计费方案(scheme_id)向平台查询游戏商品id到商店商品id的对照表, 结果的 "data" 为 {游戏商品id: 商店商品id}
 */
public class RequestUtils {

    public interface IProductCallback {
        void onFinish(JSONObject result);
    }

    public static void getProductId(String schemeId, final IProductCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("scheme_id", schemeId);
        params.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        BCoreLog.d("getProductId scheme_id = " + schemeId);
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getOtherUrls(), params,
                new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String json) {
                        BCoreLog.d("getProductId result = " + json);
                        JSONObject result;
                        try {
                            // A null or malformed body throws here and falls through to the
                            // empty-object branch.
                            result = new JSONObject(json);
                        } catch (Exception e) {
                            result = new JSONObject();
                        }
                        // The callback is not null-checked, so callers must always pass one.
                        callback.onFinish(result);
                    }
                });
    }
}
