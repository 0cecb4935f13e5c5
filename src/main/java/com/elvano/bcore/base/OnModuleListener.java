/*
 * Single callback receiving the module name, the function name and a JSON result string.
 */
package com.elvano.bcore.base;

/**
 * 模块异步结果的回调, resultJson 含 code, msg, 可选 data
 */
public interface OnModuleListener {

    void onModule(String moduleName, String funcName, String resultJson);
}
