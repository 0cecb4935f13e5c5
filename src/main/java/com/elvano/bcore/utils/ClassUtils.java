/*
 * Reflection helpers. getInstance builds an object from a class name and checks its type,
 * classLoading uses it for BCoreModule, and invoke calls a named method that takes one Map
 * argument. Each of them logs and returns null on failure instead of throwing.
 */
package com.elvano.bcore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 反射工具: 按类名创建模块/插件, 按方法名调用 handler
 */
public class ClassUtils {

    /**
     * 加载模块
     */
    public static BCoreModule classLoading(String className) {
        return getInstance(className, BCoreModule.class);
    }

    /**
     * 优先调用静态 getInstance(), 没有时用无参构造; 失败或类型不符返回 null
     */
    public static <T> T getInstance(String className, Class<T> type) {
        BCoreLog.v("classLoading: " + className);
        if (TextUtils.isEmpty(className)) {
            BCoreLog.w("classLoading className is empty, failed");
            return null;
        }
        Object obj;
        try {
            Class<?> clz = Class.forName(className);
            Method m = null;
            try {
                // getMethod finds only public methods, inherited ones included.
                m = clz.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                BCoreLog.v(className + " has no getInstance, use constructor");
            }
            // A getInstance that is found is invoked with no receiver, so it must be static; if it
            // is not, or if there is no public no-argument constructor, the Throwable catch
            // returns null.
            obj = m != null ? m.invoke(null) : clz.getConstructor().newInstance();
        } catch (Throwable e) {
            BCoreLog.w(className + " classLoading failed: " + e);
            BCoreLog.v(Log.getStackTraceString(e));
            return null;
        }
        // Also rejects a null result from getInstance, since isInstance is false for null.
        if (!type.isInstance(obj)) {
            BCoreLog.w(className + " is not " + type.getName() + ", failed");
            return null;
        }
        return type.cast(obj);
    }

    /**
     * 调用 target 中参数为一个 Map 的 public 方法, 返回其结果
     */
    public static Object invoke(Object target, String moduleName, String methodName, Map<String, Object> params) {
        if (target == null || TextUtils.isEmpty(methodName)) {
            BCoreLog.w(moduleName + " invoke " + methodName + " failed, no target or method");
            return null;
        }
        try {
            // The parameter type must be exactly Map; a method declared with HashMap is not found.
            Method m = target.getClass().getMethod(methodName, Map.class);
            return m.invoke(target, params);
        } catch (NoSuchMethodException e) {
            BCoreLog.w(moduleName + " NoSuchMethod: " + methodName + ", please check");
        } catch (InvocationTargetException e) {
            BCoreLog.e(moduleName + " " + methodName + " failed: " + Log.getStackTraceString(e.getCause()));
        } catch (IllegalAccessException e) {
            BCoreLog.e(moduleName + " " + methodName + " failed: " + e);
        }
        // Null also comes back from methods that return void or null, so it does not by itself
        // signal failure.
        return null;
    }
}
