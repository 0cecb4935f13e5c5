/*
 * Reports device information at most once per 24 hours: start compares the saved report time with
 * now and, when it is older, gathers the data with YZIDSyncResource, sends it as a "deviceClient"
 * event and saves the new time.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;

public class YZIDDeviceInfoReportHelper {
    public static YZIDDeviceInfoReportHelper instance;


    public static YZIDDeviceInfoReportHelper getInstance(){
        if(instance==null){
            instance=new YZIDDeviceInfoReportHelper();
        }
        return instance;
    }

    public void start(Context context){
        long currentTime=System.currentTimeMillis();
        long lastTime=YZIDSharedPreferences.getLong(context, YZIDSharedPreferences.REPORT_TIME,0L);
        // 86400000 ms is 24 × 60 × 60 × 1000; with no saved time lastTime is 0, so the gap is far
        // larger and a report is made.
        boolean isRecent24h=(currentTime-lastTime)<=86400000L;
        if(!isRecent24h){
            YZIDSyncResource resource = new YZIDSyncResource();
            resource.syncbuild(context, new YZIDSyncResource.OnYZIDBuildListener() {
                @Override
                public void onComplete() {
                    resource.build(context);
                    AnalysisLog.e("Analysis", "runnable elvano_id:" + resource.getElvano_id());
                    String deviceInfoJson = resource.toJsonString();
                    AnalysisSDK.getInstance().reportEvent("deviceClient", "9527", deviceInfoJson);
                    // The time is saved only after reportEvent, so a run that never completes is
                    // tried again on the next start.
                    YZIDSharedPreferences.saveLong(context, YZIDSharedPreferences.REPORT_TIME, System.currentTimeMillis());
                }
            });
        }
    }
}
