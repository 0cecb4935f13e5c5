/*
 * Exposes the H5 SDK as a core module named h5sdk: calls by function name go to the H5SDKHandler
 * singleton, init registers the handler's three callbacks with the H5 SDK, and pause, resume and
 * activity results are forwarded to the H5 SDK.
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.h5sdklib.WebActivity.H5SDK;

import java.util.Map;

public class H5Module extends BCoreModule {

  @Override
  public String getModuleName() {
    return "h5sdk";
  }

  @Override
  public String getModuleVersion() {
    return "1.0.0";
  }

  @Override
  public Object callFunction(String funcName, Map<String, Object> data) {
    BCoreLog.d("H5Module:callFunction|方法名为：" + funcName);
    // The handler singleton is the target and funcName picks what runs; whatever ClassUtils.invoke
    // returns is passed back unchanged.
    return ClassUtils.invoke(H5SDKHandler.getInstance(), "h5sdk", funcName, data);
  }

  @Override
  public void init(Activity activity, Map<String, String> data, OnModuleListener listener) {
    // super.init runs before the callbacks are registered; the handler reads the listener and
    // activity back from this singleton when its callbacks fire.
    super.init(activity, data, listener);
    BCoreLog.d("H5Module:init");
    H5SDKHandler.getInstance().callNativeAPIForPay();
    H5SDKHandler.getInstance().callNativeAPIForCommon();
    H5SDKHandler.getInstance().H5ViewDidClose();
  }

  @Override
  public void onPause() {
    BCoreLog.d("H5Module:onPause");
    H5SDK.getInstance().onPause();
  }

  @Override
  public void onResume() {
    BCoreLog.d("H5Module:onResume");
    H5SDK.getInstance().onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    BCoreLog.d("H5Module:onActivityResult");
    H5SDK.getInstance()
        .onActivityResult(requestCode, resultCode, data);
  }

  public static H5Module getInstance() {
    return InstanceImpl.mInstance;
  }

  private static class InstanceImpl {
    private static final H5Module mInstance = new H5Module();
  }
}
