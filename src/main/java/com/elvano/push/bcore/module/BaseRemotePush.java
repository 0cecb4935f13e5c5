/*
 * Adds user binding, which subclasses must supply, and a registration hook whose default only
 * logs.
 */
package com.elvano.push.bcore.module;

import com.elvano.pushUtils.utils.LogUtils;

import java.util.Map;

public abstract class BaseRemotePush extends BasePush{
    //用户绑定
    public abstract void bindUser(Map<String, Object> params);
    //注册
    public void registerPush(Map<String, Object> params){
        LogUtils.d("registerPush");
    }
}
