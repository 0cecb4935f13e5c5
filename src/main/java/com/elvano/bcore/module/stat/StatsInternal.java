/*
 * Sends internal stats events through AnalysisSDK with a fixed event label and device info merged
 * into each event's extra. It also records a one-time install event and wraps the SDK's timer
 * reporting. The open flag gates report and startTimerReport only; the pause, resume and stop
 * timer calls and firstOpen are not gated by it.
 */
package com.elvano.bcore.module.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Map;

public class StatsInternal {

  private boolean open = true;
  /**
   * Stored Base64-encoded and decoded by EncryptUtils on every report call.
   */
  private String eventLabel = "U3VwZXJTREs=";

  private static class InstanceImpl {
    private static final StatsInternal mInstance = new StatsInternal();
  }

  private StatsInternal() {
  }

  public static StatsInternal getInstance() {
    return InstanceImpl.mInstance;
  }

  /**
   * Starts from the device info JSON, or from an empty object when there is none, then copies the
   * caller's entries on top, so a caller key equal to a device info key replaces that value.
   */
  private String getParams(Map<String, String> data) {
    JSONObject extra;
    String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
    if (!TextUtils.isEmpty(deviceInfo)) extra = JsonUtils.parseObject(deviceInfo);
    else extra = new JSONObject();
    BCoreLog.v("report extra: " + extra.toString());

    if (data != null) for (Map.Entry<String, String> entry : data.entrySet()) extra.put(entry.getKey(), entry.getValue());
    return extra.toJSONString();
  }

  public void firstOpen(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("supconfig", Context.MODE_PRIVATE);
    // The flag defaults to true, so a fresh preferences file reports once.
    boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
    BCoreLog.d("report is first:" + isFirst);
    //是第一次安装
    if (isFirst) {
      try {
        String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo2(context);
        // org.json is named in full because this file imports the framework JSONObject.
        org.json.JSONObject obj = new org.json.JSONObject(deviceInfo);
        obj.put("event_type", "3");//3:安装
        BCoreLog.d("report 数据上报: 第一次安装：" + obj);
        AnalysisSDK.getInstance().reportEvent("mellerel", "9527", obj.toString());
        // The flag is cleared only after reportEvent returns; any throw before this point leaves
        // isFirst true, and the install event is retried on the next call.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst", false);
        editor.apply();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public void open(boolean open) {
    BCoreLog.d("open: " + open);
    this.open = open;
  }

  public void pauseTimerReport() {
    AnalysisSDK.getInstance().pauseTimerReport();
  }

  public void report(String eventId, String desc, String stack, Map<String, String> extra) {
    BCoreLog.d("report");
    if (!open) {
      BCoreLog.d("report closed");
      return;
    }
    BCoreLog.v(eventId + ", " + desc + ", " + stack + ", " + extra);
    String dataStr = getParams(extra);
    AnalysisSDK.getInstance().reportEvent(eventId, EncryptUtils.deBase64fromString(eventLabel), desc, stack, dataStr);
    BCoreLog.d("report end");
  }

  public void resumeTimerReport() {
    AnalysisSDK.getInstance().resumeTimerReport();
  }

  public void startTimerReport(String eventid) {
    if (!open) {
      BCoreLog.d("report closed");
      return;
    }
    AnalysisSDK.getInstance().startTimerReport(eventid);
  }

  public void stopTimerReport() {
    AnalysisSDK.getInstance().stopTimerReport();
  }

}
