/*
 * Callback base for OkhttpHelper.post: onBeforeRequest runs before enqueueing, and the result
 * later arrives on the OkHttp callback thread.
 */
package com.elvano.pushUtils.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * OkhttpHelper 的回调；应答 JSON 按子类给出的泛型 T 解析
 */
public abstract class BaseHttpCallback<T> {

    public void onBeforeRequest(Request request) {
    }

    public void onRequestFailed(Exception e) {
    }

    public abstract void onSuccess(T t);

    /**
     * 匿名子类上写明的 T
     */
    public Type getType() {
        // Works only for a direct anonymous subclass such as new BaseHttpCallback<Foo>(){}; any
        // other subclass gets Object.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
