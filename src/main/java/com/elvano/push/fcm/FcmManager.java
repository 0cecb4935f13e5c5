/*
 * Connects Firebase Cloud Messaging to the host game through one shared FcmManager. init stores
 * the activity and config, handles the launching intent and, on Android 8 or later, creates the
 * notification channel. registerPush stores the language and showType. bindUser sets the user id,
 * reports message ids that were queued before login, then uploads the current FCM token.
 * Notification intents go through dealIntent, which may open a web URL, report or queue the
 * message id, and pass extras to the game through backGame on the main thread.
 */
package com.elvano.push.fcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.entity.BackGameEntity;
import com.elvano.push.bcore.entity.PenetrateActionEntity;
import com.elvano.push.bcore.manager.YZUserManager;
import com.elvano.push.bcore.module.BaseRemotePush;
import com.elvano.push.bcore.util.HttpUtils;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.PreferenceTools;
import com.elvano.pushUtils.utils.StringUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class FcmManager extends BaseRemotePush {
    private static FcmManager instance;
    /**
     * Static and set by init. Preference writes, URL opening and HTTP reports all use it as their
     * context, so they rely on init having run.
     */
    public static Activity mActivity;
    public YZRequestConfig mConfig;
    /**
     * Taken from registerPush params and persisted under "showType". MyFirebaseMessagingService
     * reads the stored value and skips its own notification when it is 1.
     */
    public int showType;
    private YZUserManager userManager;
    private Handler mainHandler;
    /**
     * Holds message ids that arrived while no user id was known. bindUser drains them in arrival
     * order.
     */
    public Queue<String> msgIds;

    private FcmManager() {
        userManager = YZUserManager.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        msgIds = new LinkedList<>();
    }

    /**
     * Creation is synchronized on the class, so the services and the activity always share one
     * instance.
     */
    public static FcmManager getInstance() {
        synchronized (FcmManager.class) {
            if(instance==null) {
                instance = new FcmManager();
            }
            return instance;
        }
    }

    @Override
    public void registerPush(Map<String, Object> params) {
        super.registerPush(params);
        if (params == null) {
            LogUtils.w("registerPush params is empty");
        } else {
            // Overwrites the shared language on every call with whatever params holds for "lang".
            userManager.setLang(StringUtils.toString(params.get("lang")));
            // When the key is missing, showType keeps its previous value (0 at start) and that
            // value is still saved. A non-numeric value makes parseInt throw
            // NumberFormatException.
            if (params.get("showType") != null) {
                showType = Integer.parseInt(params.get("showType").toString());
            }
            PreferenceTools.saveInt(mActivity, "showType", showType);
        }
    }

    @Override
    public void init(Activity activity, YZRequestConfig yzRequestConfig) {
        this.mActivity = activity;
        this.mConfig = yzRequestConfig;
        // The activity may have been launched by tapping a notification, so its starting intent is
        // handled here as well as in onNewIntent.
        dealIntent(activity.getIntent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 适配 Android 8 中的新特性(NotificationChannel)
            NotificationManager manager = activity.getSystemService(NotificationManager.class);
            String id = "channel_id";
            String description = "channel_name";
            // The messaging service later creates the same "channel_id" with IMPORTANCE_HIGH.
            // Creating an existing channel again does not raise its importance, so the first call
            // decides it.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, description, importance);
            manager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void bindUser(Map<String, Object> map) {
        LogUtils.d("push bindUser " + map);
        if (map == null) {
            LogUtils.e("bindUser failed,params is null");
        } else {
            String uid = StringUtils.toString(map.get("osdk_user_id"));
            if (TextUtils.isEmpty(uid)) {
                LogUtils.e("bind user failed, osdk_user_id is empty");
            } else {
                userManager.setUserId(uid);

                // The size is captured before the loop, so exactly the ids queued at this moment
                // are polled, each one removed as it is sent.
                int msgIdSize = msgIds.size();
                //遍历msgIds所有值
                for (int i = 0; i < msgIdSize; i++) {
                    // strategy_id "2" and httpType 0 are the values every FCM report in this
                    // module uses.
                    HttpUtils.sendMsgReadHttp(mActivity, msgIds.poll(), mConfig, "2", 0);
                }
                String refreshedToken = null;
                try {
                    // An empty token or any exception ends binding without an upload. The token is
                    // then sent later from onTokenRefresh or onNewToken once isUserInit holds.
                    refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    if (TextUtils.isEmpty(refreshedToken)) {
                        LogUtils.e("token==null,maybe do not support google play or first install app");
                        return;
                    }
                }catch (Exception e){
                    LogUtils.e("token==null,maybe do not support google play "+e.getMessage());
                    return;
                }
                //更新数据至服务器
                LogUtils.d("token:" + refreshedToken);
                HttpUtils.sendBindHttp(mActivity, mConfig, refreshedToken, "2", 0);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        dealIntent(intent);
    }

    /**
     * Reads three string extras. "action" is JSON for a PenetrateActionEntity, "msgid" is the
     * message id, and "extra" is a JSON object forwarded to the game.
     */
    private void dealIntent(Intent intent) {
        if (intent != null) {
            String extras = intent.getStringExtra("extra");
            String action = intent.getStringExtra("action");
            String msgid = intent.getStringExtra("msgid");
            LogUtils.d("dealIntent:" + extras + "|" + action + "|" + msgid);
            // Only a "web" action that has a URL is acted on here. Other types are ignored.
            PenetrateActionEntity actionEntity = GsonUtils.toBean(action, PenetrateActionEntity.class);
            if (actionEntity != null && "web".equals(actionEntity.getType()) && actionEntity.getUrl() != null) {
                FcmUtils.openUrl(mActivity, actionEntity.getUrl());
            }

            if (msgid != null) {
                // Without a user id the read report cannot name the user, so the id waits in
                // msgIds until bindUser drains it.
                if (userManager.getUserId() != null) {
                    //更新数据至服务器
                    HttpUtils.sendMsgReadHttp(mActivity, msgid, mConfig, "2", 0);
                } else {
                    //消息汇入队列，等待用户登录后上传数据库
                    msgIds.offer(msgid);
                }

            }
            if (extras != null) {
                LogUtils.d("intent extra:" + extras);
                Map<String, Object> extra = GsonUtils.toMaps(extras);
                // This is the same callback name and code that handleNow sends for a data message,
                // so the game sees both paths alike.
                backGame("receiveRemoteNotification", 1, "收到远程推送消息", extra);
            }
        }
    }
    public boolean isUserInit(){
        // True only after init has supplied a config and bindUser has set a user id. The services
        // use it to choose between reporting now and queueing or dropping.
        return mConfig != null && YZUserManager.getInstance().getUserId() != null;
    }
    /**
     * Before init there is no config or listener, so the call does nothing and the event is lost
     * rather than queued.
     */
    public void backGame(final String func, final int code, final String msg, final Map<String, Object> data) {
        if (mConfig != null) {
            // Posting to the main looper means Firebase service threads can call this while the
            // listener always runs on the UI thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mConfig.getListener().onResult(func, GsonUtils.toString(new BackGameEntity(code, msg, data)));
                }
            });
        }
    }
}
