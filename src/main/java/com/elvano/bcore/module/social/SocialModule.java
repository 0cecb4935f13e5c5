/*
 * Fans the host's application and activity lifecycle out to a set of SocialBase instances, and
 * routes named calls to one of them. attachBaseContext builds the set from the "sdk_list" array in
 * the config JSON, creating each entry through ClassUtils and keying it by its function prefix.
 * Every other callback only iterates what that step stored, so calls made before it, or after a
 * config with no usable entries, do nothing. callFunction picks the instance whose prefix starts
 * the method name.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SocialModule extends BCoreModule {
  /**
   * Keyed by SocialBase.getFuncPrefix(); two entries reporting the same prefix leave only the
   * later one, since put replaces the value. HashMap gives no fixed iteration order, so lifecycle
   * callbacks reach the instances in an unspecified order.
   */
  private Map<String, SocialBase> mTemps = new HashMap<String, SocialBase>();
  private OnModuleListener mListener;

  /**
   * Holder class: the JVM creates the singleton on the first getInstance call, under
   * class-initialization locking.
   */
  private static class InstanceImpl {
    private static final SocialModule mInstance = new SocialModule();
  }

  private SocialModule() {}

  public static final SocialModule getInstance() {
    return InstanceImpl.mInstance;
  }

  @Override
  public void appOnConfigurationChanged(Configuration newConfig) {
    BCoreLog.d("appOnConfigurationChanged");
    if (mTemps.size() < 1) {
      return;
    }
    // Each lifecycle override here and below forwards its arguments unchanged to every stored
    // instance; the size check before the loop returns early when attachBaseContext stored none.
    for (SocialBase base : mTemps.values()) {
      base.appOnConfigurationChanged(newConfig);
    }
  }

  @Override
  public void appOnCreate(Context context) {
    BCoreLog.d("appOnCreate");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.appOnCreate(context);
    }
  }

  @Override
  public void appOnLowMemory() {
    BCoreLog.d("appOnLowMemory");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.appOnLowMemory();
    }
  }

  @Override
  public void attachBaseContext(Application application, Context base, String config) {
    BCoreLog.d("attachBaseContext");
    // The config must be a JSON object holding an "sdk_list" array; a missing or empty array logs
    // an error and leaves the map empty.
    JSONObject json = JsonUtils.parseObject(config);
    JSONArray array = json.getJSONArray("sdk_list");
    if (array == null || array.size() <= 0) {
      BCoreLog.e("social module init failed, please check config file");
      return;
    }
    JSONObject item;
    String sdkId;
    for (Object obj : array) {
      item = JsonUtils.parseObject(StringUtil.toString(obj));
      sdkId = item.getString("sdk_id");
      BCoreLog.d("sdkid=" + sdkId);
      // The "jar_name" value goes to ClassUtils.getInstance with SocialBase.class; a null result
      // skips the entry, which is then neither stored nor attached.
      SocialBase temp = ClassUtils.getInstance(item.getString("jar_name"), SocialBase.class);
      if (temp != null) {
        mTemps.put(temp.getFuncPrefix(), temp);
        // "extr" is optional: if reading it throws, the instance still receives an empty string.
        String extrStr = "";
        try {
          extrStr = item.getString("extr");
        } catch (Exception e) {
        }
        temp.attachBaseContext(application, base, extrStr);
      }
    }
  }

  @Override
  public Object callFunction(String method, Map<String, Object> data) {
    // Routing example: with prefixes "ab" and "cd" stored, method "abShare" goes to the "ab"
    // instance through ClassUtils.invoke with module name "social". A method matching no prefix
    // logs a warning and returns null. When one prefix begins another, which instance matches
    // depends on HashMap order.
    if (mTemps.size() > 0) {
      for (String pre : mTemps.keySet()) {
        if (TextUtils.isEmpty(method)) return null;
        if (method.startsWith(pre)) return ClassUtils.invoke(mTemps.get(pre), getModuleName(), method, data);
      }
      BCoreLog.w("there is no contains instance of this method: " + method);
    } else {
      BCoreLog.w("social module init failed, please check config file");
    }
    return null;
  }

  @Override
  public String getModuleName() {
    return "social";
  }

  @Override
  public String getModuleVersion() {
    return "1.0.0";
  }

  @Override
  public void init(Activity activity, Map<String, String> data, OnModuleListener listener) {
    // super.init runs first so the base module state is set before the instances see the activity;
    // instances receive init without the listener.
    super.init(activity, data, listener);
    mListener = listener;
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.init(activity, data);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    BCoreLog.d("onActivityResult");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    BCoreLog.d("onConfigurationChanged");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onDestroy() {
    BCoreLog.d("onDestroy");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onDestroy();
    }
  }

  @Override
  public void onNewIntent(Intent newIntent) {
    BCoreLog.d("onNewIntent");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onNewIntent(newIntent);
    }
  }

  @Override
  public void onPause() {
    BCoreLog.d("onPause");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onPause();
    }
  }

  @Override
  public void onRestart() {
    BCoreLog.d("onRestart");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onRestart();
    }
  }

  @Override
  public void onResume() {
    BCoreLog.d("onResume");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    BCoreLog.d("onSaveInstanceState");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onStart() {
    BCoreLog.d("onStart");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onStart();
    }
  }

  @Override
  public void onStop() {
    BCoreLog.d("onStop");
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.onStop();
    }
  }


  @Override
  public void resetActivity(Activity activity) {
    // The base class switches to the new activity before any instance is told of it.
    super.resetActivity(activity);
    if (mTemps.size() < 1) {
      return;
    }
    for (SocialBase base : mTemps.values()) {
      base.resetActivity(activity);
    }
  }
}
