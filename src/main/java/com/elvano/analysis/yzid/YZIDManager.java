/*
 * Provides the yzid identifier. It is stored in preferences under YZIDSharedPreferences.ELVANO_ID
 * and also kept as a file through YZIDFactory. init calls YZIDFactory.initYZID and, when
 * preferences already hold a value, has YZIDFallbackCallback handle the file copy. The synchronous
 * getYZID calls initYZID when preferences are empty and returns "0" if it is still empty. The
 * callback form answers at once from preferences, or waits for YZIDFactory to report a value, then
 * saves it and calls back once. Every method first switches to the application context.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备标识 yzid: 生成一次, 保存在 sp 与 SD 卡文件中
 */
public class YZIDManager {
    private static YZIDManager instance;

    public static synchronized YZIDManager getInstance() {
        if (instance == null) {
            instance = new YZIDManager();
        }
        return instance;
    }

    /**
     * attachBaseContext 时传入的 base context 没有 application context
     */
    private Context getContext(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext == null ? context : appContext;
    }

    public void init(Context context) {
        Context ctx = getContext(context);
        YZIDFactory factory = YZIDFactory.getInstance();
        // Preferences are read before initYZID, so the check below reflects whether a yzid existed
        // before this call.
        String spString = YZIDSharedPreferences.getString(ctx, YZIDSharedPreferences.ELVANO_ID, "");
        factory.initYZID(ctx, AnalysisSDK.getInstance().isForeign);
        if (!spString.isEmpty()) {
            // sp 中已有 yzid: 检查文件备份, 丢失时重新写入
            factory.getYZIDFromSdcard(ctx, new YZIDFallbackCallback(factory, ctx, spString));
        }
    }

    /**
     * yzid, 没有时先生成; 仍为空返回 "0"
     */
    public String getYZID(Context context) {
        Context ctx = getContext(context);
        String yzid = YZIDSharedPreferences.getString(ctx, YZIDSharedPreferences.ELVANO_ID, "");
        if (yzid.isEmpty()) {
            YZIDFactory.getInstance().initYZID(ctx, AnalysisSDK.getInstance().isForeign);
            yzid = YZIDSharedPreferences.getString(ctx, YZIDSharedPreferences.ELVANO_ID, "");
        }
        // "0" stands for no id, so callers never receive an empty string.
        return yzid.isEmpty() ? "0" : yzid;
    }

    /**
     * yzid 回调一次: sp 中有则直接返回, 否则从文件读取(文件也没有则重新生成)
     */
    public void getYZID(Context context, final OnYZIDCallback callback) {
        final Context ctx = getContext(context);
        String yzid = YZIDSharedPreferences.getString(ctx, YZIDSharedPreferences.ELVANO_ID, "");
        if (!yzid.isEmpty()) {
            // Fast path: when preferences hold a value, the callback runs synchronously on the
            // caller's thread.
            callback.callback(yzid);
            return;
        }
        final YZIDFactory factory = YZIDFactory.getInstance();
        // The listener can report more than once. compareAndSet makes only the first report save
        // the value and call back.
        final AtomicBoolean done = new AtomicBoolean(false);
        // The listener is registered before the file read starts, so a value reported during that
        // read is not missed.
        factory.getYZIDBean().addPropertyChangeListener(new YZIDPropertyListener(factory, new OnYZIDCallback() {
            @Override
            public void callback(String yzidJson) {
                if (done.compareAndSet(false, true)) {
                    // The reported value is JSON; toBean parses it, and getYzid extracts the bare
                    // id that is stored and returned.
                    String id = new YZIDspPropertyChange().toBean(yzidJson).getYzid();
                    YZIDSharedPreferences.saveString(ctx, YZIDSharedPreferences.ELVANO_ID, id);
                    callback.callback(id);
                }
            }
        }));
        factory.getYZIDFromSdcard(ctx, new YZIDStoreCallback(factory, ctx));
    }
}
