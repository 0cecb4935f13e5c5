/*
 * Receives FCM messages. A data payload is parsed for an optional action URL and type and
 * forwarded to the game. Its msgid is either reported as read or queued until a user id exists. A
 * notification payload is shown as a local notification unless the stored showType is 1. New
 * tokens follow the same upload rule as the instance-id service.
 */
package com.elvano.push.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvano.push.bcore.config.YZConfig;
import com.elvano.push.bcore.util.HttpUtils;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.PreferenceTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * 接受到信息时回调
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Empty defaults mean there is no web action, so sendNotification falls back to the
        // launcher activity.
        String openUrl = "";
        String type = "";

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                String actions = data.get("action");
                if (actions != null) {
                    try {
                        JSONObject action = new JSONObject(actions);
                        // getString throws when a key is missing. With url present but no type,
                        // openUrl is set and type stays "". With no url, both stay "".
                        openUrl = action.getString("url");
                        type = action.getString("type");
                    } catch (JSONException e) {
                        LogUtils.e("action is not null,but don't have openUrl");
                    }
                }
                // This runs even when the action JSON could not be parsed.
                handleNow(data);
            }

        }

        // The service reads the value registerPush persisted, because FcmManager may not have been
        // configured in this process.
        int showType = PreferenceTools.getInt(getApplicationContext(),"showType");
        //showType为1时不自己处理通知
        if (remoteMessage.getNotification() != null && showType != 1)
            sendNotification(type, openUrl, remoteMessage.getNotification());

    }

    private void handleNow(Map<String, String> data) {
        try {
            // extra and msgid may be absent. Any exception in this method, including one from
            // parsing extra, is only logged.
            String extra = data.get("extra");
            String msgid = data.get("msgid");
            //通知游戏接受到了信息
            FcmManager.getInstance().backGame("receiveRemoteNotification", 1, "收到远程推送消息", GsonUtils.toMaps(extra));

            //判断登陆状态，若没有登陆状态等待
            if (FcmManager.getInstance().isUserInit()) {
                //更新数据至服务器
                HttpUtils.sendMsgReadHttp(this, msgid, FcmManager.getInstance().mConfig, "2", 0);
            } else {
                // Only non-null ids are queued for bindUser.
                if(msgid!=null)
                    FcmManager.getInstance().msgIds.offer(msgid);
                LogUtils.d("receive msg ,but userId is null,maybe not login");
            }
        } catch (Exception e) {
            LogUtils.d("onMessageReceived error:" + e.getMessage());
        }


    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notification FCM notification payload received.
     */
    private void sendNotification(String type, String url, RemoteMessage.Notification notification) {
        //发送消息不带信息会恢复默认启动项
        Intent intent = null;
        // A "web" type with a URL opens that URL. Otherwise the launcher activity is started, or
        // an empty Intent is used when the package has no launcher activity.
        if (type.equals("web") && !TextUtils.isEmpty(url))
            intent = FcmUtils.getOpenUrlIntent(url);
        else if (FcmUtils.getLauncherActivity(this) == null) {
            intent = new Intent();
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(this, FcmUtils.getLauncherActivity(this));
            // These flags make a tap start or resume the app the way a launch from the home screen
            // does.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        // FLAG_IMMUTABLE is required when targeting Android 12 or later. FLAG_ONE_SHOT lets the
        // intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String title = notification.getTitle();
        // A missing title falls back to the application label.
        if (TextUtils.isEmpty(title))
            title = getApplicationName();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "channel_id")
                        .setSmallIcon(getSmallIconId(this))
                        .setContentTitle(title)
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // VISIBILITY_SECRET keeps the notification off a secure lock screen.
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setFullScreenIntent(null, true);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager)
            LogUtils.e("NotificationManager is null");
        else {
            // This reuses the channel id that init creates. Whichever creation runs first fixes
            // the channel's importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "channel_id";
                String description = "channel_name";
                NotificationChannel mNotificationChannel = new NotificationChannel(id, description, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mNotificationChannel);
                notificationBuilder.setChannelId("channel_id");
            }
            try {
                // The counter gives each notification its own id, so a new one never replaces an
                // earlier one. Build or notify errors are logged, not thrown.
                notificationManager.notify(YZConfig.notificationCount++ /* ID of notification */, notificationBuilder.build());
            } catch (Exception e) {
                LogUtils.e("show notification error!!,maybe icon is large：" + e.getMessage());
            }
        }
    }

    /**
     * 得到应用程序的名字
     *
     * @return 应用程序名字
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    private int getSmallIconId(Context context) {
        // A drawable named push_icon in the app package is preferred. getIdentifier returns 0 when
        // it does not exist, and the application icon is used instead.
        int resId = context.getResources().getIdentifier("push_icon", "drawable", context.getApplicationInfo().packageName);
        LogUtils.i("icon id :" + resId);
        if (resId == 0) {
            resId = context.getApplicationInfo().icon;
        }
        return resId;
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // This is the newer token callback. Its upload rule is the same as in
        // MyFirebaseInstanceIDService: the token is sent only when isUserInit holds.
        super.onNewToken(refreshedToken);
        LogUtils.d("refreshedToken:" + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Persist token to third-party servers.
     */
    private void sendRegistrationToServer(String token) {
        if (FcmManager.getInstance().isUserInit()) {
            HttpUtils.sendBindHttp(this, FcmManager.getInstance().mConfig, token, "2", 0);
        }
    }


}
