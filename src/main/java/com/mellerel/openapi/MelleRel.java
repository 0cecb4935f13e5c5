/*
 * Static entry point that calls one function of a named bcore module and returns its result as
 * text.
 */
package com.mellerel.openapi;

import com.elvano.bcore.base.BCoreModuleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 供插件调用的模块入口
 */
public class MelleRel {

    /**
     * 调用模块方法, 返回结果的字符串, 没有结果时返回 null
     */
    public static String invokeString(String moduleName, String funcName, Map<String, ?> params) {
        // params is copied into a new HashMap<String, Object> to match the manager's parameter
        // type. A null params map throws here.
        Object result = BCoreModuleManager.getInstance().invoke(moduleName, funcName, new HashMap<String, Object>(params));
        return result == null ? null : result.toString();
    }
}
