/*
 * Carries traffic both ways between the native side and the H5 SDK, keeping no state of its own.
 * Callbacks registered during H5Module.init turn page-close, pay and general protocol events from
 * the H5 page into JSON messages with code 1 and a msg. For pay and general events the page's data
 * string is included, and each message is delivered to the module listener under module name
 * h5sdk. The call* methods and openH5View go the other way, passing values from a map to the H5
 * SDK and reading the activity from the H5Module singleton each time.
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.text.TextUtils;

import com.mellerel.openapi.MelleRel;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.h5sdklib.WebActivity.H5SDK;
import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5SDKHandler {

  public static final H5SDKHandler getInstance() {
    return InstanceImpl.mInstance;
  }

  /**
   * Registers a close listener; on close the native side gets H5ViewDidClose with a msg saying
   * that game sound muted when the page opened should be restored now.
   */
  public void H5ViewDidClose() {
    H5SDK.getInstance()
        .viewCloseListener(new CloseListener() {
          @Override
          public void close() {
            JSONObject data;
            try {
              // The listener is fetched when the page closes, not at registration, so it is
              // whatever H5Module holds at that moment.
              OnModuleListener listener = H5Module.getInstance().getModuleListener();
              data = new JSONObject();
              data.put("code", 1);
              data.put("msg", "h5页面关闭，如果在打开h5页面时，关闭了游戏声音，请在收到此回调后恢复游戏声音");
              listener.onModule("h5sdk", "H5ViewDidClose", data.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Builds a JSON object from each entry whose value StringUtil.toString turns into a non-empty
   * string, so every value is sent as a string and empty ones are only logged; the object is sent
   * even if no entry survived.
   */
  public void callH5APIForCommon(Map<String, Object> data) {
    if (data != null) {
      JSONObject json = new JSONObject();
      for (String key : data.keySet()) {
        String value = StringUtil.toString(data.get(key));
        if (!TextUtils.isEmpty(value)) {
          try {
            json.put(key, value);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          BCoreLog.w("H5SDKHandler:callH5APIForCommon|key为+" + key + "时，value为空");
        }
      }
      BCoreLog.d("H5SDKHandler:callH5APIForCommon|回调的结果为：" + json.toString());
      H5SDK.getInstance().commonProtocolCallback(json.toString());
    } else {
      BCoreLog.w("H5SDKHandler:callH5APIForCommon|Map参数为空");
    }
  }

  /**
   * Passes a non-empty orderId on to the H5 SDK; a null map or an empty orderId only logs a
   * warning and sends nothing.
   */
  public void callH5APIForOderID(Map<String, Object> data) {
    if (data != null) {
      String orderId = StringUtil.toString(data.get("orderId"));
      if (!TextUtils.isEmpty(orderId)) {
        H5SDK.getInstance().getOrderIdSuccess(orderId);
      } else {
        BCoreLog.w("H5SDKHandler:callH5APIForOderID|orderId参数为空");
      }
    } else {
      BCoreLog.w("H5SDKHandler:callH5APIForOderID|Map参数为空");
    }
  }

  /**
   * The page's data string is nested under data as a string, so the native side must parse it
   * itself.
   */
  public void callNativeAPIForCommon() {
    H5SDK.getInstance()
        .commonProtocol(new H5SDKProtocolCallBack() {
          @Override
          public void commonProtocol(String data) {
            JSONObject json;
            try {
              OnModuleListener listener = H5Module.getInstance().getModuleListener();
              json = new JSONObject();
              json.put("code", 1);
              json.put("msg", "h5调用原生通用接口，需要原生端收到回调后实现相应功能");
              json.put("data", data);
              BCoreLog.d("callNativeAPIForCommon|返回的结果为：" + json.toString());
              listener.onModule("h5sdk", "callNativeAPIForCommon", json.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Pay requests from the page reach the native side as callNativeAPIForPay, and the native code
   * is expected to carry out the payment itself.
   */
  public void callNativeAPIForPay() {
    H5SDK.getInstance()
        .payProtocol(new H5SDKPayCallBack() {
          @Override
          public void paymentBlock(String data) {
            JSONObject json;
            try {
              OnModuleListener listener = H5Module.getInstance().getModuleListener();
              json = new JSONObject();
              json.put("code", 1);
              json.put("msg", "h5调用原生支付功能，需要原生端收到回调后实现支付功能");
              json.put("data", data);
              BCoreLog.d("callNativeAPIForPay|返回的结果为：" + json.toString());
              listener.onModule("h5sdk", "callNativeAPIForPay", json.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Opens an H5 page only when the map, the module's activity and h5url are all present; every
   * other field is optional, and missing ticket, server, role, level, vip grade, opid and extend
   * values are logged but still passed on.
   */
  public void openH5View(Map<String, Object> data) {
    if (data != null) {
      final Activity activity = H5Module.getInstance().getActivity();
      if (activity != null) {
        final String urlString = StringUtil.toString(data.get("h5url"));
        if (!TextUtils.isEmpty(urlString)) {
          final String ticketString = StringUtil.toString(data.get("ticket"));
          if (TextUtils.isEmpty(ticketString)) {
            BCoreLog.w("H5SDKHandler:openH5View|ticket参数为空");
          }
          Map<String, Object> params = new HashMap<String, Object>();
          params.put("key", "yz_game_id");
          // The game id is not taken from the map: it is requested from the config module's
          // getValue with key yz_game_id, the map shape ConfigHandler.getValue reads.
          final String gameIdString = MelleRel.invokeString("config", "getValue", params);
          final String serverIdString = StringUtil.toString(data.get("server_id"));
          if (TextUtils.isEmpty(serverIdString)) {
            BCoreLog.w("H5SDKHandler:openH5View|serverId参数为空");
          }
          final String serverNameString = StringUtil.toString(data.get("server_name"));
          if (TextUtils.isEmpty(serverNameString)) {
            BCoreLog.w("H5SDKHandler:openH5View|serverName参数为空");
          }
          final String roleIdString = StringUtil.toString(data.get("role_id"));
          if (TextUtils.isEmpty(roleIdString)) {
            BCoreLog.w("H5SDKHandler:openH5View|roleId参数为空");
          }
          final String roleNameString = StringUtil.toString(data.get("role_name"));
          if (TextUtils.isEmpty(roleNameString)) {
            BCoreLog.w("H5SDKHandler:openH5View|roleName参数为空");
          }
          final String levelString = StringUtil.toString(data.get("level"));
          if (TextUtils.isEmpty(levelString)) {
            BCoreLog.w("H5SDKHandler:openH5View|level参数为空");
          }
          final String vipGradeString = StringUtil.toString(data.get("vip_grade"));
          if (TextUtils.isEmpty(vipGradeString)) {
            BCoreLog.w("H5SDKHandler:openH5View|vipGrade参数为空");
          }
          final String opIdString = StringUtil.toString(data.get("opid"));
          if (TextUtils.isEmpty(opIdString)) {
            BCoreLog.w("H5SDKHandler:openH5View|opId参数为空");
          }
          // mobAppSecret, cache_policy and mobAppKey get no warning when empty.
          final String mobSecretString = StringUtil.toString(data.get("mobAppSecret"));
          final String cachePolicyString = StringUtil.toString(data.get("cache_policy"));
          final String mobAppKeyString = StringUtil.toString(data.get("mobAppKey"));
          final String extendString = StringUtil.toString(data.get("extend"));
          if (TextUtils.isEmpty(extendString)) {
            BCoreLog.w("H5SDKHandler:openH5View|extend参数为空");
          }
          // Values were captured into final locals so the Runnable can use them; opening happens
          // on the activity's UI thread, so openH5View can be called from any thread.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // A new string map, separate from the lookup map above, that renames keys for the H5
              // SDK, e.g. server_id to serverId and opid to opId.
              Map<String, String> params = new HashMap<String, String>();
              params.put("ticket", ticketString);
              params.put("gameId", gameIdString);
              params.put("opId", opIdString);
              params.put("vipGrade", vipGradeString);
              params.put("serverId", serverIdString);
              params.put("serverName", serverNameString);
              params.put("roleId", roleIdString);
              params.put("roleName", roleNameString);
              params.put("level", levelString);
              params.put("mobAppKey", mobAppKeyString);
              params.put("mobAppSecret", mobSecretString);
              params.put("cache_policy", cachePolicyString);
              params.put("extend", extendString);
              H5SDK.getInstance().open(params, urlString, activity);
            }
          });
        } else {
          BCoreLog.w("H5SDKHandler:openH5View|url参数为空");
        }
      } else {
        BCoreLog.w("H5SDKHandler:openH5View|activity为空");
      }
    } else {
      BCoreLog.w("H5SDKHandler:openH5View|Map参数为空");
    }
  }

  /**
   * Holder class giving lazy, one-time creation of the singleton.
   */
  private static class InstanceImpl {
    private static final H5SDKHandler mInstance = new H5SDKHandler();
  }
}
