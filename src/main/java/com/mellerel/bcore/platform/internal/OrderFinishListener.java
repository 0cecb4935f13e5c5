/*
 * Parses an order-finish check reply and forwards its status and json field to PlatformCallback.
 * Any parse failure, including a missing key, reports a fixed error message with status 0 instead.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

class OrderFinishListener implements BCoreHttp.BCoreHttpListener{


    @Override
    public void onResult(String json) {
        int status = 0;
        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            BCoreLog.d("getOrderId: \u5f00\u59cb\u89e3\u6790static msg orderid");
            status = jsonObject.getInt("status");
            jsonString = jsonObject.getString("json");
            PlatformCallback.getInstance().orderFinishCheckResult(jsonString, status);
        } catch (Throwable e) {
            PlatformCallback.getInstance().orderFinishCheckResult("JSON\u6570\u636e\u89e3\u6790\u5931\u8d25", 0);
        }
    }
}
