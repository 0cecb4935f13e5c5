/*
 * Implements the public stats calls that StatsModule.callFunction passes, with a method string and
 * data map, to ClassUtils.invoke on this singleton. report and reportCustomData check a shared
 * open flag, pull event_id, event_label, desc, stack and extra from the map, and hand them to
 * AnalysisSDK. reportNetworkInfo parses the same keys, fetches a network config through getNetwork
 * and reports device info once its callback fires. httpDNSParse resolves a host asynchronously and
 * answers through the module listener with a JSON object holding code, msg and, on success, data.
 * Every SDK call uses the activity held by StatsModule.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsExternal {

  /**
   * Only report and reportCustomData consult this flag; the network, DNS and device-info calls
   * ignore it.
   */
  private boolean open = true;
  /**
   * Refreshed from StatsModule on each httpDNSParse call; the DNS callback reads the field when it
   * fires.
   */
  private OnModuleListener listener;

  private static class InstanceImpl {
    private static final StatsExternal mInstance = new StatsExternal();
  }

  private StatsExternal() {
  }

  public static StatsExternal getInstance() {
    return InstanceImpl.mInstance;
  }

  /**
   * Asks AnalysisSDK for the network config of host, then in the callback reports one event. Its
   * extra is the device info JSON plus game_id, op_id and, when non-empty, error; desc and stack
   * are sent empty. A null error, as when extra had no error key, takes the branch without that
   * key. If the device info is not a JSON object, the exception is printed and no event is sent.
   */
  private void getNetwork(String host, String timeInterval, final String error, final String event_id, final String event_label,
      final String game_id, final String op_id) {
    BCoreLog.d("getNetwork: " + host + ", " + timeInterval + ", " + error + event_id + ", " + event_label);
    AnalysisSDK.getInstance().getNetWorkConfig(StatsModule.getInstance().getActivity(), host, timeInterval, new OnNetConfigCallback() {
      @Override
      public void onResult() {
        //调用接口上报错误信息
        try {
          String s = AnalysisSDK.getInstance().getDeviceInfoForNetwork(StatsModule.getInstance().getActivity());
          BCoreLog.d("reportNetworkInfo===" + s);
          JSONObject jsonObject = new JSONObject(s);
          jsonObject.put("game_id", game_id);
          jsonObject.put("op_id", op_id);
          if (TextUtils.isEmpty(error)) {
            AnalysisSDK.getInstance().reportEvent(event_id, event_label, "", "", jsonObject.toString());
          } else {
            jsonObject.put("error", error);
            AnalysisSDK.getInstance().reportEvent(event_id, event_label, "", "", jsonObject.toString());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public String getDeviceInfo(Map<String, Object> data) {
    // Returns the SDK's device info string for the activity held by StatsModule.
    return AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
  }

  public void httpDNSParse(Map<String, Object> data) {
    listener = StatsModule.getInstance().getModuleListener();
    // One result object is shared by all answer paths, so a later put overwrites code and msg
    // written earlier.
    final JSONObject callBackResult = new JSONObject();
    try {
      BCoreLog.d("httpDNSParse map:" + data);
      String host = StringUtil.toString(data.get("host"));
      AnalysisSDK.getInstance().getHttpDNS(host, new OnHttpDnsCallback() {
        @Override
        public void onResult(String result) {
          BCoreLog.d("httpDNSParse onResult:" + result);
          // An empty or null result answers with code "2" and the failure msg, with no data key.
          if (TextUtils.isEmpty(result)) {
            try {
              callBackResult.put("code", "2");
              callBackResult.put("msg", "DNS解析失败");
              listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else {
            try {
              // Success puts code as the integer 1, while failures put the string "2". On a parse
              // failure below, no data key exists yet, because the throw comes before put("data").
              callBackResult.put("code", 1);
              callBackResult.put("msg", "DNS解析成功");
              // A result that is not a JSON object throws here and is answered with the failure
              // code.
              JSONObject dataJson = new JSONObject(result);
              callBackResult.put("data", dataJson);
              listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
            } catch (JSONException e) {
              e.printStackTrace();
              try {
                callBackResult.put("code", "2");
                callBackResult.put("msg", "DNS解析失败");
                listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
              } catch (JSONException e1) {
                e1.printStackTrace();
              }
            }
          }
        }
      });
    } catch (Exception e) {
      // Reached when the call itself throws, for example on a null data map, before any callback;
      // the failure answer is then sent synchronously.
      e.printStackTrace();
      try {
        callBackResult.put("code", "2");
        callBackResult.put("msg", "DNS解析失败");
        listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
      } catch (JSONException e1) {
        e1.printStackTrace();
      }
    }
  }

  public void open(boolean open) {
    BCoreLog.d("open: " + open);
    this.open = open;
  }

  public void report(Map<String, Object> data) {
    BCoreLog.d("report");
    // With the flag cleared, nothing is read from data and no event is sent.
    if (!open) {
      BCoreLog.w("report closed");
      return;
    }
    BCoreLog.v(data + "");
    String eventId = StringUtil.toString(data.get("event_id"));
    String eventLabel = StringUtil.toString(data.get("event_label"));
    BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);
    // An empty eventId or eventLabel ends the call without reporting.
    if (TextUtils.isEmpty(eventId)) {
      BCoreLog.w("report eventId is empty, please check");
      return;
    }
    if (TextUtils.isEmpty(eventLabel)) {
      BCoreLog.w("report eventLabel is empty, please check");
      return;
    }
    String desc = "";
    String stack = "";
    String extra = "";
    if (data != null) {
      // Example: a map with event_id, event_label, desc and foo sends desc as the third argument
      // and empty stack and extra; foo is only logged. Keys other than desc, stack and extra are
      // dropped.
      for (Map.Entry<String, Object> entry : data.entrySet()) {
        String key = entry.getKey();
        if ("event_id".equals(key) || "event_label".equals(key)) {
          continue;
        }
        if ("desc".equals(key)) desc = StringUtil.toString(entry.getValue());
        else if ("stack".equals(key)) stack = StringUtil.toString(entry.getValue());
        else if ("extra".equals(key)) extra = StringUtil.toString(entry.getValue());
        else BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
      }
    }
    BCoreLog.v("data: " + desc + ", " + stack + ", " + extra);
    AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, desc, stack, extra);
    BCoreLog.d("report end");
  }

  /**
   * 上报自定义字段
   */
  public void reportCustomData(Map<String, Object> data) {
    BCoreLog.d("reportCustomData");
    if (!open) {
      BCoreLog.w("report closed");
      return;
    }
    BCoreLog.v(data + "");
    String eventId = StringUtil.toString(data.get("event_id"));//事件ID
    String eventLabel = StringUtil.toString(data.get("event_label"));//事件标识
    BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);
    // Unlike report, this path also requires the yz_game_id config value and stops when it is
    // empty.
    String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");//游戏ID
    if (TextUtils.isEmpty(gameId)) {
      BCoreLog.w("reportCustomData gameId is empty, please check");
      return;
    }
    if (TextUtils.isEmpty(eventId)) {
      BCoreLog.w("reportCustomData eventId is empty, please check");
      return;
    }
    if (TextUtils.isEmpty(eventLabel)) {
      BCoreLog.w("reportCustomData eventLabel is empty, please check");
      return;
    }
    String desc = "";//描述信息
    String stack = "";//堆栈信息
    // Stays empty, and never gets game_id, when data has no extra key; the report is still sent
    // with the empty map.
    Map<String, String> extraMap = new HashMap<>();
    if (data != null) {
      for (Map.Entry<String, Object> entry : data.entrySet()) {
        String key = entry.getKey();
        if ("event_id".equals(key) || "event_label".equals(key)) {
          continue;
        }
        if ("desc".equals(key)) desc = StringUtil.toString(entry.getValue());
        else if ("stack".equals(key)) stack = StringUtil.toString(entry.getValue());
        else if ("extra".equals(key)) {
          // extra may be an org.json JSONObject, a JSON string, or any other object whose toString
          // is JSON text. A null extra returns from the whole method without reporting.
          JSONObject obj = null;
          try {
            if (entry.getValue() != null && entry.getValue() instanceof JSONObject) {
              obj = (JSONObject) entry.getValue();
            } else if (entry.getValue() != null && entry.getValue() instanceof String) {
              String str = entry.getValue().toString();
              obj = new JSONObject(str);
            } else {
              if (entry.getValue() == null) {
                BCoreLog.d("extra is null");
                return;
              }
              String str = entry.getValue().toString();
              obj = new JSONObject(str);
            }
            BCoreLog.d("extra json: " + obj);
            // Values are flattened with optString, so a nested object or array is stored as its
            // JSON text and a number as its string form.
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
              String key2 = String.valueOf(iterator.next());
              BCoreLog.d("key: " + key2);
              String value2 = obj.optString(key2);
              BCoreLog.d("value: " + value2);
              extraMap.put(key2, value2);
            }
            // Added after the copied keys, so it replaces any game_id that extra itself supplied.
            extraMap.put("game_id", gameId);
          } catch (Exception e) {
            BCoreLog.d("extra can't cast to map:" + e.getMessage());
            // A parse failure nulls the map, so the check at the end sends nothing.
            extraMap = null;
          }
        } else
          BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
      }
    }
    if (extraMap != null) {
      AnalysisSDK.getInstance().reportCustomData(StatsModule.getInstance().getActivity(), eventId, eventLabel, desc, stack, extraMap);
      BCoreLog.d("report end");
    } else {
      BCoreLog.d("extra is null");
    }
  }

  /**
   * 上报网络指标
   */
  public void reportNetworkInfo(Map<String, Object> data) {
    // Not gated by the open flag. extra is parsed as in reportCustomData but without adding
    // game_id; gameId goes to getNetwork separately.
    BCoreLog.d("reportNetworkInfo map:" + data);
    String event_id = "";
    String event_label = "";
    Map<String, String> extraMap = new HashMap<>();
    //获取游戏id
    String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");//游戏ID
    try {
      if (data != null) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
          String key = entry.getKey();
          if ("event_id".equals(key)) {
            event_id = StringUtil.toString(entry.getValue());
          } else if ("event_label".equals(key)) {
            event_label = StringUtil.toString(entry.getValue());
          } else if ("extra".equals(key)) {
            JSONObject obj = null;
            try {
              if (entry.getValue() != null && entry.getValue() instanceof JSONObject) {
                obj = (JSONObject) entry.getValue();
              } else if (entry.getValue() != null && entry.getValue() instanceof String) {
                String str = entry.getValue().toString();
                obj = new JSONObject(str);
              } else {
                if (entry.getValue() == null) {
                  BCoreLog.d("extra is null");
                  return;
                }
                String str = entry.getValue().toString();
                obj = new JSONObject(str);
              }
              BCoreLog.d("extra json: " + obj);
              Iterator<String> iterator = obj.keys();
              while (iterator.hasNext()) {
                String key2 = String.valueOf(iterator.next());
                BCoreLog.d("key: " + key2);
                String value2 = obj.optString(key2);
                BCoreLog.d("value: " + value2);
                extraMap.put(key2, value2);
              }
            } catch (Exception e) {
              BCoreLog.d("extra can't cast to map:" + e.getMessage());
              extraMap = null;
            }
          } else {
            BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
          }
        }
      }
      // A missing extra leaves the map empty, so host and op_id are null. An extra that failed to
      // parse leaves the map null, this get throws into the outer catch, and nothing is reported.
      final String host = extraMap.get("host");
      final String op_id = extraMap.get("op_id");
      String timeInterval = "";
      String error = "";
      // Event id "sdk" sends timeInterval from extra with an empty error; any other id sends
      // extra's error with an empty timeInterval. Example: event_id "login" with extra {host:"h",
      // error:"e"} calls getNetwork("h", "", "e", "login", label, gameId, null).
      if (!"sdk".equals(event_id)) {
        error = extraMap.get("error");
      } else {
        timeInterval = extraMap.get("timeInterval");
      }
      getNetwork(host, timeInterval, error, event_id, event_label, gameId, op_id);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
