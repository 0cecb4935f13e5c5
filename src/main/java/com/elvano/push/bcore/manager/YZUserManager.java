/*
 * Keeps one shared YZUser for the whole process and passes user id and language reads and writes
 * through to it. FcmManager and HttpUtils reach it through getInstance, so they all see the same
 * id and lang.
 */
package com.elvano.push.bcore.manager;

import com.elvano.push.bcore.config.YZUser;

public class YZUserManager {
    private static YZUserManager instance;
    private YZUser mUser;
    private YZUserManager(){
        mUser = new YZUser();
    }
    /**
     * The instance is created lazily on the first call, without locking.
     */
    public static YZUserManager getInstance(){
        if (instance == null)
            instance = new YZUserManager();
        return instance;
    }
    @Deprecated
    public void setUser(YZUser user){
        this.mUser = user;
    }
    public String getUserId(){
        return mUser.getOsdkUserId();
    }
    public void setUserId(String osdkUserId){
        mUser.setOsdkUserId(osdkUserId);
    }
    public String getLang(){
        return mUser.getLang();
    }
    public void setLang(String lang){
        mUser.setLang(lang);
    }

}
