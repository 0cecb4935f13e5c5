/*
 * Registers the tools module under the name "tools" and forwards calls to the ToolsHandler
 * singleton. callFunction returns null until the module is initialised. After that it passes the
 * handler, the module name, the method name and the params to ClassUtils.invoke and returns its
 * result.
 */
package com.elvano.bcore.module.tools;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class ToolsModule extends BCoreModule {

    private ToolsModule() {
    }

    private static class InstanceImpl {

        private static final ToolsModule mInstance = new ToolsModule();
    }

    public static final ToolsModule getInstance() {

        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "tools";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }

    @Override
    public Object callFunction(String method, Map<String, Object> params) {
        BCoreLog.d("callFunction");

        if (!isInit()) {
            BCoreLog.w("tool module uninit, please init");
            return null;
        }

        return ClassUtils.invoke(ToolsHandler.getInstance(), "tools", method, params);
    }
}
