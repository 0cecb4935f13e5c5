/*
 * Forwards push events from the push implementations to the module listener held by PushModule,
 * under the module name "push". When no listener is set, the event is logged as a warning and
 * dropped.
 */
package com.elvano.bcore.module.push;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

public class PushCallback {
    /**
     * The holder class creates the single PushCallback only on first use of getInstance, and the
     * JVM's class initialization makes that creation thread-safe.
     */
    private static class InstanceImpl {
        private static final PushCallback mInstance = new PushCallback();
    }

    public static final PushCallback getInstance() {

        return InstanceImpl.mInstance;
    }

    private PushCallback() {
    }
    
    public void normalCallback(String functionName, String content) {
        
        BCoreLog.d("normalCallback: " + functionName + ", " + content);
        
        // The listener is looked up on every call rather than cached, so events raised before
        // PushModule has a listener are lost.
        OnModuleListener moduleListener = PushModule.getInstance().getModuleListener();
        if (moduleListener == null) {
            BCoreLog.w("module listener is null, push callback invalid");
        } else {
            moduleListener.onModule("push", functionName, content);
        }
    }
    
    public void pushCallback(String content) {
        normalCallback("receiveRemoteNotification", content);
    }
}
