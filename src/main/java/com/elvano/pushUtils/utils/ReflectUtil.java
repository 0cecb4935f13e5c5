/*
 * Calls a public no-argument method by name through reflection and returns its result; lookup and
 * invocation exceptions propagate to the caller.
 */
package com.elvano.pushUtils.utils;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * 调用 cls 的无参方法 method，target 为 null 时调用静态方法
     */
    public static Object invoke(Class<?> cls, Object target, String method) throws Exception {
        Method m = cls.getMethod(method);
        return m.invoke(target);
    }
}
