/*
 * Creates and persists a device ID, keeping it in preferences and in a file under the external
 * storage path so one copy can restore the other. initYZID fills preferences from the file or
 * builds a new ID; getYZIDFromSdcard reads the file in the background and passes the JSON to a
 * callback, which may store it, rebuild the ID or rewrite the file. The shared bean carries new
 * JSON to listeners.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.yzid.callback.OnYZIDCallback;
import com.elvano.analysis.yzid.executor.ThreadExecutor;
import com.elvano.analysis.yzid.executor.YZIDWriteExecutor;

import java.io.File;

class YZIDFactory {

    private final static String PATH_YZ = "elvano";
    private final static String FILE_NAME = "elvano_yzid";
    public static YZIDFactory instance;
    private ThreadExecutor accountWriteExecutor = new YZIDWriteExecutor();
    /**
     * Handed out by getYZIDBean; YZIDStoreCallback and rebuildYZID push JSON into it.
     */
    private YZIDspPropertyChange yzidBean = new YZIDspPropertyChange();

    private String getUUZUPath() {
        return YZIDFileUtils.getSdcardPath() + File.separator + PATH_YZ;
    }

    public static YZIDFactory getInstance() {
        if (instance == null) {
            instance = new YZIDFactory();
        }
        return instance;
    }

    /**
     * The IMEI is read only when isForeign is false and odid is fixed at "0". The bare ID goes
     * under ELVANO_ID before the JSON goes to the YZID key and the file.
     */
    private void buildYZID(Context context, boolean isForeign) {
        YZIDBean yzidBean = new YZIDBean();
        if (!isForeign) {
            yzidBean.setImei(YZIDUtils.getPhoneImei(context));
        }
        yzidBean.setAndroid_id(YZIDUtils.getANDROID_ID(context));
        yzidBean.setMac_address(YZIDUtils.getMacFromHardware(context));
        yzidBean.setSerial_number(Build.SERIAL);
        yzidBean.setOdid("0");
        yzidBean.build();
        YZIDSharedPreferences.saveString(context, YZIDSharedPreferences.ELVANO_ID, yzidBean.getYzid());
        saveYZID(context, yzidBean.toJsonString());
    }

    /**
     * Does nothing once preferences hold an ID; otherwise the file copy wins over a new ID, so the
     * ID survives cleared preferences. Errors are swallowed with no retry.
     */
    synchronized void initYZID(Context context,boolean isForeign) {
        String spString = YZIDSharedPreferences.getString(context, YZIDSharedPreferences.ELVANO_ID, "");
        if (spString.isEmpty()) {
            try {
                File file = new File(buildFilePath(FILE_NAME, getUUZUPath()));
                String content = YZIDFileUtils.readFileContent(file);
                if (!content.isEmpty()) {
                    YZIDSharedPreferences.saveString(context, YZIDSharedPreferences.YZID, content);
                    // The preference key ELVANO_ID holds the bare ID, while the key YZID holds the
                    // full JSON.
                    YZIDSharedPreferences.saveString(context, YZIDSharedPreferences.ELVANO_ID, new YZIDBean().toBean(content).getYzid());
                } else {
                    buildYZID(context,isForeign);
                }
            } catch (Throwable e) {
            }
        }
    }

    private void saveYZID(Context context, String yzidJson) {
        if (yzidJson == null || yzidJson.isEmpty()) {
            return;
        }
        YZIDSharedPreferences.saveString(context, YZIDSharedPreferences.YZID, yzidJson);
        saveYZIDToFile(context, yzidJson);
    }

    /**
     * A plain file at the folder's path is deleted and replaced by a directory; mkdir creates only
     * the last level, so the storage root must already exist.
     */
    private void saveYZIDToFile(Context context, String yzidJson) {
        File folder = new File(getUUZUPath());
        if (!folder.exists()) {
            folder.mkdir();
        } else if (!folder.isDirectory()) {
            folder.delete();
            folder.mkdir();
        }
        YZIDFileUtils.write(yzidJson, buildFile(FILE_NAME, getUUZUPath()));
    }

    /**
     * The read is queued on accountWriteExecutor through YZIDFileUtils.AccountReader, which hands
     * the file's JSON to the callback.
     */
    void getYZIDFromSdcard(final Context context, final OnYZIDCallback callback) {
        OnYZIDCallback accountCallback = new OnYZIDCallback() {
            @Override
            public void callback(String yzidJson) {
                callback.callback(yzidJson);
            }
        };
        YZIDFileUtils.AccountReader accountReader = new YZIDFileUtils.AccountReader(accountCallback, buildFilePath(FILE_NAME, getUUZUPath()));
        accountWriteExecutor.execute(accountReader);
    }

    YZIDspPropertyChange getYZIDBean() {
        return yzidBean;
    }

    /**
     * The file copy was lost while preferences still hold the ID: the file is written again from
     * preferences.
     */
    static void fallbackInit(YZIDFactory factory, Context context, String spString) {
        // Prefers the full JSON under YZID; only when that is empty is JSON built from the bare ID
        // in spString.
        String json = YZIDSharedPreferences.getString(context, YZIDSharedPreferences.YZID, "");
        if (json.isEmpty()) {
            YZIDspPropertyChange bean = new YZIDspPropertyChange();
            bean.setYzid(spString);
            json = bean.toJsonString();
        }
        factory.saveYZID(context, json);
    }

    /**
     * Builds a new ID and hands its JSON to the bean, whose listeners get the "yzid" event.
     */
    void rebuildYZID(Context context) {
        buildYZID(context, AnalysisSDK.getInstance().isForeign);
        yzidBean.setJson(YZIDSharedPreferences.getString(context, YZIDSharedPreferences.YZID, ""));
    }

    private File buildFile(String name, String path) {
        return new File(buildFilePath(name, path));
    }


    /**
     * The file name is the MD5 digest of name, not name itself.
     */
    private String buildFilePath(String name, String path) {
        StringBuilder builder = new StringBuilder();
        builder.append(path).append(File.separator).append(MD5Utils.md5Decode32(name));
        return builder.toString();
    }

}
