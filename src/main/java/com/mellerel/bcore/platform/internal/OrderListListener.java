/*
 * Parses an order-list check reply and passes three things to PlatformCallback: status, the json
 * field, and the receipts array serialized as a string. On any failure it reports a fixed error
 * message, status 0 and an empty receipts string.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderListListener implements BCoreHttp.BCoreHttpListener{


    @Override
    public void onResult(String json) {
        int status = 0;
        String jsonString = "";
        JSONArray receipts = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            BCoreLog.d("getOrderId: \u5f00\u59cb\u89e3\u6790static msg orderid");
            status = jsonObject.getInt("status");
            jsonString = jsonObject.getString("json");
            // receipts is required: a reply without it fails as a whole, even when status and json
            // were already read.
            receipts = jsonObject.getJSONArray("receipts");
            PlatformCallback.getInstance().orderListCheckResult(jsonString, status, receipts.toString());
        } catch (Throwable e) {
            PlatformCallback.getInstance().orderListCheckResult("JSON\u6570\u636e\u89e3\u6790\u5931\u8d25", 0, "");
        }
    }
}
