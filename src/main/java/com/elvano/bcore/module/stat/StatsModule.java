/*
 * Module wrapper that initializes AnalysisSDK once and forwards stats calls to StatsExternal.
 * appOnCreate initializes only in the process whose name equals the package name; otherwise the
 * first callFunction initializes lazily. isInit keeps later calls from initializing again.
 */
package com.elvano.bcore.module.stat;

import android.app.ActivityManager;
import android.content.Context;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.ClassUtils;

import java.util.List;
import java.util.Map;

public class StatsModule extends BCoreModule {
  /**
   * Set only after AnalysisSDK.init returns; a null context leaves it false so a later call can
   * retry.
   */
  private boolean isInit = false;

  private static class InstanceImpl {
    private static final StatsModule mInstance = new StatsModule();
  }

  private StatsModule() {
  }


  /**
   * 获取自己进程名字
   */
  private String getCurrentProcessName(Context context) {
    // Matches the current pid against running processes; null if the list is absent or holds no match, which
    // makes appOnCreate skip initialization.
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    if (processes == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
      if (appProcess.pid == android.os.Process.myPid()) {
        return appProcess.processName;
      }
    }
    return null;
  }

  public static StatsModule getInstance() {
    return InstanceImpl.mInstance;
  }

  @Override
  public void appOnCreate(Context context) {
    BCoreLog.d("applicationOnCreate");
    Context mContext = context.getApplicationContext();
    String processName = getCurrentProcessName(mContext);
    // A secondary process, whose name differs from the package name, or a null process name skips
    // initialization here.
    if (mContext.getPackageName().equals(processName)) {
      initStats(mContext);
    }
  }

  @Override
  public Object callFunction(String method, Map<String, Object> data) {
    // Uses mActivity inherited from BCoreModule. If initialization has not happened and mActivity
    // is null, a warning is logged and the call still goes to StatsExternal.
    initStats(mActivity);
    return ClassUtils.invoke(StatsExternal.getInstance(), getModuleName(), method, data);
  }

  @Override
  public String getModuleName() {
    return "stats";
  }

  @Override
  public String getModuleVersion() {
    return "1.0.1";
  }

  public void initStats(Context context) {
    if (isInit) return;
    if (context == null) {
      BCoreLog.w("init stats module failed, context is null");
      return;
    }
    BCoreLog.d("init stats module start");
    //初始化
    AnalysisSDK.getInstance().init(context, BCoreUrls.getInstance().isForeign());
    BCoreLog.d("init stats module end");
    isInit = true;
  }

}
