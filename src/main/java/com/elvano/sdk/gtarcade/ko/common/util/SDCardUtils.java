/*
 * Keeps login data as Base64-encoded JSON in two files: one username and password record in the
 * app's files directory, and a list of remembered GTA usernames on external storage. Each public
 * method first calls init as a storage-permission gate. Reads go through getData, which picks one
 * of the two files, reads its single line and decodes it; the to* helpers then turn the JSON into
 * a User, an Account or a list of Account. Writers build the JSON, encode it without line breaks,
 * delete and recreate the target file, and write it in one piece. The static dir and file fields
 * are shared between calls: getData repoints file on every read, and deleteGtaAccount depends on
 * that.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存取SDCard工具类
 */
public class SDCardUtils {

    /**
     * JSON keys. USERNAME is used in both files, PASSWORD only in the single record, and USERTYPE
     * only in the GTA list.
     */
    private static final String USERNAME = "userName";
    private static final String USERTYPE = "userType";

    private static final String PASSWORD = "password";

    /**
     * These fragments are appended straight onto base directories, so each one keeps its leading
     * slash; FILE_NAME is followed by the package name with no separator.
     */
    private static String DIR = "/gtako/cache/temporary";
    private static String FILE_NAME = "/guest";
    private static String GTA_FILE_NAME = "/temporary";

    /**
     * Last directory and file touched. Every read and write overwrites them, so their value
     * depends on the most recent call.
     */
    private static File dir;
    private static File file;

    /**
     * 获取用户缓存
     */
    public static User getUser(Context context) {
        // Returns null when init fails and also when the record file is missing, empty or not
        // valid JSON.
        if (!init(context)) {
            return null;
        }
        return toUser(getData(context));
    }

    /**
     * 获取用户缓存
     */
    public static Account getAccount(Context context) {
        if (!init(context)) {
            return null;
        }
        return toAccount(getData(context));
    }

    /**
     * 删除用户缓存
     */
    public static boolean delete(Context context) {
        boolean result = false;
        if (!init(context)) {
            return false;
        }

        if (context == null) {
            return false;
        }

        file = new File(getFilePath(context));

        // Only the single-record file is removed and the GTA list is left alone. The result is
        // true whenever the file existed, even if File.delete itself returned false.
        if (file.exists()) {
            file.delete();
            result = true;
        }

        return result;

    }

    /**
     * 保存GTA 账号缓存
     */
    public static boolean saveGtaAccount(Context context, String gtaUserName) {
        boolean result = false;
        if (!init(context)) {
            return false;
        }

        if (gtaUserName == null) {
            return false;
        }

        // The list lives on external storage, so saving is refused unless the medium is mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return false;
        }

        // 父路径
        dir = new File(getDirPath(context));
        // On the first save, mkdirs creates the whole gtako/cache/temporary chain.
        if (!dir.exists()) {// 创建文件夹
            dir.mkdirs();
        }

        file = new File(getGtaFilePath(context)); // 格式化过的新文件路径
        // The existing list must be read before the file is deleted below. Doing these steps the
        // other way round would always start from an empty list and lose the names already
        // remembered.
        List<Account> list = getGtaAccount(context);

        // 存在过期文件则删除
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                file.createNewFile(); // 创建新的文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A name is appended only if no entry matches it exactly (case-sensitive equals). Saving
        // "bob" twice keeps one entry, but the file is still rewritten.
        boolean isUserExist = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUsername().equals(gtaUserName)) {
                    isUserExist = true;
                }
            }
        }

        if (list != null && !isUserExist) {
            Account account = new Account();
            account.setUsername(gtaUserName);
            list.add(account);
        }

        String jsonData = encode(toJSONArray(list));

        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(jsonData);
            fw.flush();
            fw.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取用户缓存
     */
    public static List<Account> getGtaAccount(Context context) {
        if (!init(context)) {
            return null;
        }
        // Type 1 selects the GTA list file. toAccountList turns a missing or unreadable file into
        // an empty list, so once init passes the result is never null.
        return toAccountList(getData(context, 1));
    }

    /**
     * 删除用户缓存
     */
    public static boolean deleteGtaAccount(Context context, String gtaUserName) {
        boolean result = false;
        if (!init(context)) {
            return false;
        }

        // Through getData, getGtaAccount also points the shared file field at the GTA list path,
        // and that is the file deleted and rewritten below. Any call that reads the other file in
        // between would change which file gets touched.
        List<Account> list = getGtaAccount(context); // 获取历史账号列表

        // 存在过期文件则删除
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                file.createNewFile(); // 创建新的文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only the first match is removed, and break stops the index loop right after the removal.
        // For example, deleting "a" from [a, b, a] leaves [b, a].
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUsername().equals(gtaUserName)) {
                    list.remove(i);
                    break;
                }
            }
        }

        // An emptied list is written as the encoded form of "[]", so the file stays in place
        // rather than disappearing.
        String jsonData = encode(toJSONArray(list));

        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(jsonData);
            fw.flush();
            fw.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存用户缓存
     */
    public static boolean save(Context context, User user) {
        if (context == null) {
            return false;
        }
        // Delegates to the three-argument save, so only the username and password are stored.
        return save(context, user.getUsername(), user.getPassword());
    }

    /**
     * 保存用户缓存
     */
    public static boolean save(Context context, Account account) {
        if (context == null) {
            return false;
        }
        return save(context, account.getUsername(), account.getPassword());
    }

    /**
     * 保存用户缓存
     */
    public static boolean save(Context context, String username, String password) {

        boolean result = false;
        if (!init(context)) {
            return false;
        }

        // A null value for either one aborts before any file is touched, so an existing record
        // survives.
        if (username == null || password == null) {
            return false;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return false;
        }

        // 父路径
        dir = new File(getDirPath(context));
        if (!dir.exists()) {
            // 创建文件夹
            dir.mkdirs();
        }

        file = new File(getFilePath(context));

        // 存在过期文件则删除
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                file.createNewFile(); // 创建新的文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // For username "a" and password "b", this stores an object with userName "a" and password
        // "b" as one line of Base64 text.
        String jsonData = encode(toJson(username, password));

        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }

        try {
            FileWriter fw = new FileWriter(file);
            fw.write(jsonData);
            fw.flush();
            fw.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Returns false for a null context. Below API 23 (M) storage permission is granted at install,
     * so the check passes; from M onward WRITE_EXTERNAL_STORAGE must have been granted at runtime.
     */
    private static boolean init(Context context) {
        if (context == null) {
            return false;
        }
        // 判断权限 . 6.0 动态申请
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Base64 编码
     */
    private static String encode(String jsonData) {
        // Base64.DEFAULT breaks its output into lines of 76 characters. Removing the newlines
        // keeps the payload on one line, which getData needs because it reads only the first line.
        String result = Base64.encodeToString(jsonData.getBytes(), Base64.DEFAULT);
        return result.replace("\n", "").replace(" ", "");
    }

    /**
     * Base64 解码
     */
    private static String decode(String data) {
        String result;
        try {
            // If decoding throws, the input is returned unchanged and passed on to the JSON
            // parsers as it is.
            result = new String(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            result = data;
        }
        return result;
    }

    /**
     * 获取用户默认数据
     */
    private static String getData(Context context) {
        return getData(context, 0);
    }

    /**
     * 获取用户数据 type:0 默认账号
     */
    private static String getData(Context context, int type) {
        if (context == null) {
            return null;
        }

        String result = null;

        // Type 1 selects the GTA list on external storage; any other value selects the
        // single-record file.
        if (type == 1) { // GTA 账号
            file = new File(getGtaFilePath(context));
        } else {
            file = new File(getFilePath(context));
        }

        if (file.exists() && !file.isDirectory()) {
            BufferedReader br = null;
            String line = null;
            try {
                br = new BufferedReader(new FileReader(file));
                // Only the first line is read. If reading fails, line stays null and is still
                // handed to decode.
                line = br.readLine();
                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = decode(line);
        }
        return result;
    }

    private static String toJson(String username, String password) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(USERNAME, username);
            jo.put(PASSWORD, password);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jo.toString();
    }

    private static String toJSONArray(List<Account> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++ ) {
                JSONObject jo = new JSONObject();
                jo.put(USERNAME, list.get(i).getUsername());
                // userType is always written as 1, but toAccountList never reads it back and sets
                // type 1 itself.
                jo.put(USERTYPE, 1);
                jsonArray.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonArray.toString();
    }

    private static User toUser(String data) {
        // getString throws when a key is absent, so a record without a password also returns null
        // rather than a partly filled User.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        User cache = new User();
        try {
            JSONObject jo = new JSONObject(data);
            cache.setUsername(jo.getString(USERNAME));
            cache.setPassword(jo.getString(PASSWORD));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cache;
    }

    private static Account toAccount(String data) {
        // Same parsing as toUser, but it fills an Account. A missing key or bad JSON gives null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Account cache = new Account();
        try {
            JSONObject jo = new JSONObject(data);
            cache.setUsername(jo.getString(USERNAME));
            cache.setPassword(jo.getString(PASSWORD));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cache;
    }

    private static List<Account> toAccountList(String data) {
        List<Account> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++ ) {
                JSONObject jo = jsonArray.getJSONObject(i);
                Account cache = new Account();
                cache.setUsername(jo.getString(USERNAME));
                cache.setType(1);
                list.add(cache);
            }
        } catch (JSONException e) {
            // Entries parsed before a bad element are kept. For example, if the third object lacks
            // userName, the first two are returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取缓存的父路径
     */
    private static String getDirPath(Context context) {
        // Example: the external storage root followed by /gtako/cache/temporary.
        return Environment.getExternalStorageDirectory() + DIR;
    }

    /**
     * 获取缓存的文件路径
     * The file holds the password, so it stays in the app's private files, not on the SD card.
     */
    private static String getFilePath(Context context) {
        // Example: files directory /data/data/a.b/files and package a.b give
        // /data/data/a.b/files/guesta.b.
        return context.getFilesDir() + FILE_NAME + context.getPackageName();
    }

    /**
     * 获取缓存的GTA账号文件路径
     */
    private static String getGtaFilePath(Context context) {
        // Resolves to the external storage root followed by /gtako/cache/temporary/temporary.
        return getDirPath(context) + GTA_FILE_NAME;
    }

}
