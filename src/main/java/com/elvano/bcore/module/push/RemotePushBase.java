/*
 * Remote push default that adds registerPush and bindUser, both taking an object map, to the
 * lifecycle hooks it inherits from BasePush.
 */
package com.elvano.bcore.module.push;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public class RemotePushBase extends BasePush {

    /**
     * PushModule hands registerPush and bindUser to the remote implementation; these defaults
     * only log.
     */
    public void registerPush(Map<String, Object> params) {
        BCoreLog.d("RemotePushBase registerPush");
    }

    public void bindUser(Map<String, Object> params) {
        BCoreLog.d("RemotePushBase bindUser");
    }
}
