/*
 * Gathers device and network properties into one report object and serializes them to JSON.
 * syncbuild waits for the yzid lookup, which saves ELVANO_ID to preferences, and then calls
 * onComplete. Inside onComplete the caller runs build(), which reads that saved ID back along with
 * the other properties, and then toJsonString(). Calling build() before onComplete can read a
 * stale or "-1" ID.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;

import org.json.JSONObject;

public class YZIDSyncResource {
    private String elvano_id = "";
    private String imei = "";
    /**
     * Replaced in build() by whatever Tools.getSaveString returns, so after build() it may be null
     * rather than "".
     */
    private String oaid = "";
    private String mac_address = "";
    private String android_id = "";
    private String serial_number = "";
    /**
     * These fields start as null. Until build() assigns them, their keys are left out of
     * toJsonString().
     */
    private String abi;
    private String cpu_abi;
    private String sim_code;
    private String net_type;
    private String net_operator;
    private String os;
    private String package_name;
    private String model;
    private String factory;
    private String resolution;
    private String total_mem_size;
    private String available_mem_size;
    private String total_disk_size;
    private String available_disk_size;
    private String battery_remain;
    private String is_vpn;
    private String ip;
    private String install_list;
    private String fingerprint;
    private String device_id;
    private String os_type;
    /**
     * Counts completion signals from syncbuild and is never reset. A second syncbuild on the same
     * instance pushes it to 3 and 4, so onComplete fires for the first call only.
     */
    private int count = 0;

    public void build(Context context) {
        // "-1" marks a missing ID. isComplete() relies on this same value.
        this.elvano_id = YZIDSharedPreferences.getString(context, YZIDSharedPreferences.ELVANO_ID, "-1");

        // On foreign builds imei keeps its "" default and is still written to the JSON.
        if (!AnalysisSDK.getInstance().isForeign) {
            this.imei = YZIDUtils.getPhoneImei(context);
        }
        // The oaid comes from the "analysis_sp_name" preferences under key "oaid", not from the
        // YZID preferences used for elvano_id.
        String oaid = Tools.getSaveString(context, "analysis_sp_name", "oaid");
        this.oaid = oaid;
        this.mac_address = YZIDUtils.getMacAddress(context);
        this.android_id = YZIDUtils.getANDROID_ID(context);
        this.serial_number = Build.SERIAL;
        this.abi = YZIDUtils.getCpuAbi();
        // cpu_abi, sim_code, battery_remain and install_list are fixed at "", so their keys are
        // always present but empty.
        this.cpu_abi = "";
        this.sim_code = "";
        this.net_type = YZIDUtils.getNetworkType(context);
        this.net_operator = YZIDUtils.getNetOperator(context);
        this.os = YZIDUtils.getAndroidVerion();
        this.package_name = YZIDUtils.getPackageName(context);
        this.model = Build.MODEL;
        this.factory = Build.MANUFACTURER;
        this.resolution = YZIDUtils.getResolution(context);
        this.total_mem_size = YZIDUtils.getTotalMemory(context);
        this.available_mem_size = YZIDUtils.getFreeMem(context);
        this.total_disk_size = YZIDUtils.getRomTotalSize(context);
        this.available_disk_size = YZIDUtils.getRomAvailableSize(context);
        this.battery_remain = "";
        // Stored as the strings "1" or "0", not as a boolean.
        this.is_vpn = YZIDUtils.isVpnUsed() ? "1" : "0";
        this.ip = YZIDUtils.getLocalIpAddress(context);
        this.fingerprint = Build.FINGERPRINT;
        this.install_list = "";
        this.os_type = "android";

    }


    public String getElvano_id() {
        return elvano_id;
    }

    /**
     * A null oaid (when none was saved) makes this throw.
     */
    public boolean isComplete() {
        // elvano_id comes from build()'s "-1" default or from the yzid callback. A callback value
        // of "-1" also counts as incomplete.
        if (!this.elvano_id.equals("-1") && !this.oaid.equals("-1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Package-private, so only code in this package can supply the listener passed to syncbuild.
     */
    interface OnYZIDBuildListener {
        void onComplete();
    }

    /**
     * The counter reaches 2 after both the synchronous increment below and the asynchronous
     * getYZID callback, in either order. onComplete then fires once. A second callback would push
     * the count to 3 and skip it.
     */
    public void syncbuild(Context context, OnYZIDBuildListener onYZIDBuildListener) {
        YZIDManager.getInstance().getYZID(context, new OnYZIDCallback() {
            @Override
            public void callback(String yzid) {
                // The value returned by the callback overwrites the stored ELVANO_ID.
                elvano_id = yzid;
                // Saving here is what lets the later build() read the same ID back from ELVANO_ID.
                YZIDSharedPreferences.saveString(context, YZIDSharedPreferences.ELVANO_ID, elvano_id);
                count++;
                if (count == 2) {
                    onYZIDBuildListener.onComplete();
                }
            }
        });
        // If getYZID invokes the callback before returning, count is already 1 here. This
        // increment then makes it 2, and onComplete runs on the caller's thread.
        count++;
        if (count == 2) {
            onYZIDBuildListener.onComplete();
        }
    }

    /**
     * Null fields are dropped from the JSON, because org.json's put removes the key for null
     * values. The constant "tag" is always included.
     */
    public String toJsonString() {
        JSONObject res = new JSONObject();
        try {
            res.put("elvano_id", this.elvano_id);
            res.put("imei", this.imei);
            res.put("oaid", this.oaid);
            res.put("mac_address", this.mac_address);
            res.put("android_id", this.android_id);
            res.put("serial_number", this.serial_number);
            res.put("abi", this.abi);
            res.put("cpu_abi", this.cpu_abi);
            res.put("sim_code", this.sim_code);
            res.put("net_type", this.net_type);
            res.put("net_operator", this.net_operator);
            res.put("os", this.os);
            res.put("package_name", this.package_name);
            res.put("model", this.model);
            res.put("factory", this.factory);
            res.put("resolution", this.resolution);
            res.put("total_mem_size", this.total_mem_size);
            res.put("available_mem_size", this.available_mem_size);
            res.put("total_disk_size", this.total_disk_size);
            res.put("available_disk_size", this.available_disk_size);
            res.put("battery_remain", this.battery_remain);
            res.put("is_vpn", this.is_vpn);
            res.put("ip", this.ip);
            res.put("install_list", this.install_list);
            res.put("fingerprint", this.fingerprint);
            res.put("device_id", this.device_id);
            res.put("os_type", this.os_type);
            res.put("tag", "collect_sdk_device_info");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If a put throws, the keys added before the failure are still returned.
        return res.toString();
    }
}
