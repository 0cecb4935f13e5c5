/*
 * Collects the ad and attribution adapters listed in a JSON array config and forwards SDK calls to
 * them. attachBaseContext, appOnCreate and init each clear the adapter list and rebuild it. Each
 * array element names a class through jar_name; the class is loaded by reflection, and the result
 * of its static getInstance is cast to AdvertTemplate, given the same phase call with that
 * element's JSON, and stored. track and the activity lifecycle methods then loop over whatever
 * list the latest of those three calls left behind. The object itself is a lazily created
 * singleton reached through getInstance.
 */
package com.elvano.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.adsdk.appsflyer.AppsflyerImplAd;
import com.elvano.adsdk.base.AdvertLogInfo;
import com.elvano.adsdk.facebook.FacebookImplAd;
import com.elvano.adsdk.firebase.FrieBaseImplAd;
import com.elvano.adsdk.util.AdLog;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ad模板的最终实现类(统筹各个广告平台的实现类)
 */
public class PluginImplAds extends AdvertTemplate {

    private static String TAG = PluginImplAds.class.getSimpleName();

    /** 管理 PluginImplAds */
    private static PluginImplAds sPluginImplAds = null;
    /**
     * Adapters that finished the most recent setup phase, in config array order; track and the
     * lifecycle callbacks reach only these.
     */
    private ArrayList<AdvertTemplate> eachAds = new ArrayList<>();

    private PluginImplAds() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PluginImplAds getInstance() {
        if (sPluginImplAds == null) {
            sPluginImplAds = new PluginImplAds();
        }
        return sPluginImplAds;
    }

    @Override
    public void attachBaseContext(Application application, Context base, String mJsonResult) {
        AdLog.d(TAG, "attachBaseContext:");
        // Clearing first means each phase call replaces the list rather than appending to it, so
        // repeating a phase does not pile up copies; an adapter named twice in the array is still
        // added twice and so receives every later call twice.
        eachAds.clear();
        // A null or empty config leaves the list empty, so later track and lifecycle calls do
        // nothing.
        if (!TextUtils.isEmpty(mJsonResult)) {
            try {
                // The id is fetched before any adapter is created; the returned value is not kept
                // here, and a failure is only logged while the parsing below still runs.
                YZIDManager.getInstance().getYZID(base);
            } catch (Exception e) {
                AdLog.d(TAG, "attachBaseContext 海外广告获取游族id失败");
            }

            //开始解析json
            try {
                JSONArray ja = new JSONArray(mJsonResult);
                // A malformed array or a non-object element throws out to the catch below and
                // stops the remaining elements, while a failure inside one adapter is caught per
                // element and skipped.
                for (int i = 0; i < ja.length(); i++) {
                    //1.获取json
                    JSONObject jo = ja.getJSONObject(i);
                    //2.根据jar包名ad 实例化并调用
                    adAttachBaseContextByJarName(application, base, jo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析json【广告】：根据jarName 新建广告实例，加入集合
     */
    private void adAttachBaseContextByJarName(Application application, Context mBase, JSONObject jo) {
        // Null elements are skipped; any reflection, cast or adapter error is printed and that
        // element is not added, so one broken entry does not block the others.
        if (jo != null) {
            try {
                //1.1
                AdLog.d(TAG, "attachBaseContext: PluginImplAds add a new instance start");
                String jarName = replace((String) jo.get("jar_name"));
                AdLog.d(TAG, "attachBaseContext jarName:" + jarName);
                //1.2
                Class<?> instanceClazz = Class.forName(jarName);
                // The named class must expose a public no-argument getInstance; invoke ignores its
                // first argument for a static method, so the singleton that getInstance returns is
                // what gets registered.
                Method method = instanceClazz.getMethod("getInstance");
                AdvertTemplate advertTemplate = (AdvertTemplate) method.invoke(instanceClazz);
                AdLog.d(TAG, "attachBaseContext: PluginImplAds add a new instance end");

                //2.调用对应广告
                if (advertTemplate != null) {
                    // The adapter receives only its own array element as a JSON string, and it is
                    // added only after its call returns without throwing.
                    advertTemplate.attachBaseContext(application, mBase, jo.toString());
                    eachAds.add(advertTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void appOnCreate(Context mContext, String mJsonResult) {
        AdLog.d(TAG, "appOnCreate:");
        // Same flow as attachBaseContext, except that each adapter is given appOnCreate with its
        // own element.
        eachAds.clear();
        if (!TextUtils.isEmpty(mJsonResult)) {
            try {
                YZIDManager.getInstance().getYZID(mContext);
            } catch (Exception e) {
                AdLog.d(TAG, "appOnCreate 海外广告获取游族id失败");
            }

            //开始解析json
            try {
                JSONArray ja = new JSONArray(mJsonResult);
                for (int i = 0; i < ja.length(); i++) {
                    //1.获取json
                    JSONObject jo = ja.getJSONObject(i);
                    //2.根据jar包名ad 实例化并调用
                    adAppOnCreateByJarName(mContext, jo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析json【广告】：根据jarName 新建广告实例，加入集合
     */
    private void adAppOnCreateByJarName(Context mContext, JSONObject jo) {
        if (jo != null) {
            try {
                //1.1
                AdLog.d(TAG, "adAppOnCreate: PluginImplAds add a new appOnCreate start");
                String jarName = replace((String) jo.get("jar_name"));
                AdLog.d(TAG, "adAppOnCreate jarName:" + jarName);
                //1.2
                Class<?> instanceClazz = Class.forName(jarName);
                Method method = instanceClazz.getMethod("getInstance");
                AdvertTemplate advertTemplate = (AdvertTemplate) method.invoke(instanceClazz);
                AdLog.d(TAG, "adAppOnCreate: PluginImplAds add a new appOnCreate end");

                //2.调用对应广告
                if (advertTemplate != null) {
                    advertTemplate.appOnCreate(mContext, jo.toString());
                    eachAds.add(advertTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Activity mActivity, String mJsonResult) {
        // Unlike the two earlier phases no id is fetched here; the ad log is enabled and the
        // version logged first, and a failure in either skips every adapter because they share one
        // try.
        eachAds.clear();
        if (!TextUtils.isEmpty(mJsonResult)) {
            try {
                //开启广告log
                AdvertLogInfo.initAdLog(mActivity);
                //记录广告版本号
                AdLog.w("海外广告版本号", EventIdContant.SDK_VERSION);
                JSONArray ja = new JSONArray(mJsonResult);
                for (int i = 0; i < ja.length(); i++) {
                    //1.获取json
                    JSONObject jo = ja.getJSONObject(i);
                    //2.使用何种广告并调用对应广告
                    adInitByJarName(mActivity, jo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析json【广告】：根据jarName 新建广告实例，加入集合
     */
    private void adInitByJarName(Activity mActivity, JSONObject jo) {
        if (jo != null) {
            try {
                //1.1
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");
                String jarName = replace((String) jo.get("jar_name"));
                AdLog.d(TAG, "adInit jarName:" + jarName);
                //1.2
                Class<?> instanceClazz = Class.forName(jarName);
                Method method = instanceClazz.getMethod("getInstance");
                AdvertTemplate advertTemplate = (AdvertTemplate) method.invoke(instanceClazz);
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");

                //2.调用对应广告
                if (advertTemplate != null) {
                    advertTemplate.init(mActivity, jo.toString());
                    eachAds.add(advertTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 替换 字符串：把 adsdkover 包名换成 adsdk
     */
    private String replace(String jarName) {
        // Replaces every occurrence, so com.elvano.adsdkover.adjust.AdJustImplAd becomes
        // com.elvano.adsdk.adjust.AdJustImplAd; a missing jar_name makes jo.get throw before this
        // runs.
        return jarName.replace("adsdkover", "adsdk");
    }

    /**
     * 解析json【广告】：根据sdkId 新建广告实例，加入集合
     */
    private void adInitBySDKId(Activity mActivity, JSONObject jo) {
        AdLog.e(TAG, "adInitBySDKId: init");
        try {
            if (jo != null) {
                AdvertTemplate advertTemplate = null;
                // Chooses the adapter by sdk_id instead of by class name; a non-string sdk_id
                // fails the cast and is caught below, so nothing is added.
                String sdkId = (String) jo.get("sdk_id");
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start"+sdkId);
                switch (sdkId) {
                    // These two ids leave advertTemplate null, so, like unknown ids, they add
                    // nothing to the list.
                    case "0040005":
                    case "004009":
                        break;
                    case "0040007":
                        advertTemplate = AppsflyerImplAd.getInstance();
                        break;
                    case "004011":
                        advertTemplate = FrieBaseImplAd.getInstance();
                        break;
                    case "0040008":
                        advertTemplate = FacebookImplAd.getInstance();
                        break;
                    default:
                        AdLog.e(TAG, "adInit: unknown sdkId:" + sdkId);
                        break;
                }
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                //2.调用对应广告
                if(advertTemplate != null) {
                    advertTemplate.init(mActivity, jo.toString());
                    eachAds.add(advertTemplate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(final String eventId, final Map<String, String> varMaps) {
        AdLog.d(TAG, "adEvent->eventId:" + eventId);
        // Every adapter gets the same eventId and map; each call has its own try, so one adapter
        // throwing does not keep the event from the rest.
        for (AdvertTemplate advertTemplate : eachAds) {
            try {
                advertTemplate.track(eventId, varMaps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // The lifecycle calls fan out in list order, with each adapter's exception caught on its
        // own as in track.
        for (AdvertTemplate advertTemplate : eachAds) {
            try {
                advertTemplate.onStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        for (AdvertTemplate advertTemplate : eachAds) {
            try {
                advertTemplate.onStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        for (AdvertTemplate advertTemplate : eachAds) {
            try {
                advertTemplate.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        for (AdvertTemplate advertTemplate : eachAds) {
            try {
                advertTemplate.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
