/*
 * Supplies default local-notification operations that each only write a debug log and take no
 * other action. PushModule creates a LocalPushBase subtype by class name and passes it every
 * function name other than registerPush and bindUser.
 */
package com.elvano.bcore.module.push;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public class LocalPushBase extends BasePush {
    	
    public void addLocalNotifcation(Map<String, Object> params) {
        BCoreLog.d("BasePush addLocalNotifcation");
    }
    
    public void fetchLocalNotification(Map<String, Object> params) {
       BCoreLog.d("BasePush fetchLocalNotification");
    }
    
    public void deleteAllLocalNotifications(Map<String, Object> params) {
        BCoreLog.d("BasePush deleteAllLocalNotifications");
    }
    
    public void deleteLocalNotification(Map<String, Object> params) {
        BCoreLog.d("BasePush deleteLocalNotification");
    }

}
