/*
 * Adds local notification storage to BasePush; subclasses implement saving, fetching or deleting
 * by int id, and clearing everything.
 */
package com.elvano.push.bcore.module;

import java.util.Map;

public abstract class BaseLocalPush extends BasePush {
    //保存本地推送
    public abstract void savePush(Map<String, Object> params);
    //查询本地推送
    public abstract void fetchPush(int id);
    //删除本地推送
    public abstract void deletePush(int id);

    public abstract void deleteAllPush();
}
