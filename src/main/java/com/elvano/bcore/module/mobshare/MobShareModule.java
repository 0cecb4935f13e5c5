/*
 * Connects the share module to the BCore framework: it initialises MobSDK when the app is created,
 * submits the MobSDK privacy grant and passes called functions to the MobShareHandler singleton.
 * In foreign mode the grant is sent on every call. In domestic mode it is sent only once the
 * "isRead" preference is true, and only once per instance, guarded by the isRead field.
 */
package com.elvano.bcore.module.mobshare;

import android.app.Application;
import android.content.Context;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class MobShareModule extends BCoreModule {

    private static class InstanceImpl {
        private static final MobShareModule mInstance = new MobShareModule();
    }

    public static final MobShareModule getInstance() {
        return MobShareModule.InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String data) {
        BCoreLog.d("attachBaseContext");
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        // MobSDK is initialised before the grant submission that follows.
        MobSDK.init(context);
        submitPolicyGrantResult(context);
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> obj) {
        BCoreLog.d("MobShareModule:callFunction|方法名为：" + functionName);
        // Passes the handler, module name, function name and parameters to ClassUtils.invoke and
        // returns its result; the handler method mobShare has the same name as FUNC_MOBSHARE.
        return ClassUtils.invoke(MobShareHandler.getInstance(), getModuleName(), functionName, obj);
    }

    @Override
    public String getModuleName() {
        return MobShareConstants.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return MobShareConstants.MODULE_VERSION;
    }

    public void submitPolicyGrantResult(Context context) {
        // Foreign mode submits the grant on every call, without checking any preference.
        boolean isForeign = BCoreUrls.getInstance().isForeign();
        if (isForeign) {
            //海外直接提交同意
            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                @Override
                public void onComplete(Void data) {
                    BCoreLog.d("海外隐私协议授权结果提交：成功");
                }

                @Override
                public void onFailure(Throwable t) {
                    BCoreLog.d("海外隐私协议授权结果提交：失败");
                }
            });
        } else {
            // Domestic mode waits for the "isRead" preference; the isRead field is set right after
            // the asynchronous submission starts, whatever its outcome, so later calls never
            // submit again.
            if (PreferenceTools.getBoolean(context, "isRead")) {
                //用户同意则执行此句代码
                BCoreLog.d("submitPolicyGrantResult：isRead==" + isRead);
                if (!isRead) {
                    MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                        @Override
                        public void onComplete(Void data) {
                            BCoreLog.d("国内隐私协议授权结果提交：成功");
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            BCoreLog.d("国内隐私协议授权结果提交：失败");
                        }
                    });
                    isRead = true;
                }
            }
        }
    }

    /**
     * Set only to true in this singleton, so a later change of the preference triggers no further
     * submission.
     */
    private boolean isRead = false;
}
