/*
 * Resolves a table of localized strings for one language and looks keys up in it, through a single
 * shared instance. loadLocalLanguage chooses the strings directory and the language: Korean by
 * default, then the device locale, then the GameConfig language when a config exists, plus the
 * locale country. getString loads the table on its first call, preferring a matching file in the
 * directory over a bundled asset with the same naming, and falls back to English. The table stays
 * cached until clear empties the language, country and table, so the next lookup detects and loads
 * everything again.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;
import com.elvano.sdk.gtarcade.common.util.XmlUtils;

public final class LanguageReader {

    /**
     * The %s becomes a language or language_country code, so "ko" with country "kr" gives
     * gta_strings_ko_kr.xml.
     */
    private final String FILE_NAME = "gta_strings_%s.xml";
    /**
     * Null means the table is not loaded yet; getString fills it and clear resets it.
     */
    private ConcurrentHashMap<String, ?> mMap;
    private String mPath, gameLanguage;

    /**
     * 设置文件的路径
     */
    public void setPath(String s) {
        mPath = s;
        // The same value is used as the strings directory in loadLocalLanguage and as the language
        // code that replaces the detected one when assets are read.
        gameLanguage = s;
    }

    /**
     * 默认语言为韩语, 英语作为备用语言
     */
    private static final String DEFAULT_LANGUAGE = "ko";
    private static final String DEFAULT_DIR = "GTAStrings";

    private static final LanguageReader INSTANCE = new LanguageReader();

    private LanguageReader() {
    }

    public static final LanguageReader getInstance() {
        return INSTANCE;
    }

    /**
     * 文件存放目录
     */
    private File mDir;

    /**
     * 加载本地语言
     */
    public void loadLocalLanguage(Context context) {
        try {
            if (TextUtils.isEmpty(mPath)) {
                mDir = new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + DEFAULT_DIR);
            } else {
                mDir = new File(mPath);
            }
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            // Later steps override earlier ones: the locale language replaces the Korean default,
            // and a non-null config replaces both with whatever language it holds.
            mLanguage = DEFAULT_LANGUAGE;
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }
            GameConfig config = SdkManager.getInstance().getConfig();
            if (config != null) {
                mLanguage = config.getLanguage();
            }
            // Country is only assigned when the locale has one, so an earlier value is kept
            // otherwise.
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mCountry = country.toLowerCase();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The context is unused. Emptying mLanguage makes getNameFromFiles run loadLocalLanguage again
     * on the next lookup.
     */
    public void clear(Context context) {
        mLanguage = "";
        mCountry = "";
        mMap = null;
    }

    /**
     * 获取多语言
     */
    public String getString(Context context, String key) {
        String value = null;
        try {
            if (mMap != null) {
                // A key missing from the table yields null here. A null key makes
                // ConcurrentHashMap throw, and the catch below turns that into an empty string.
                value = (String) mMap.get(key);
            } else {
                String name = getNameFromFiles(context);
                // An empty name means no file exists in the strings directory, so the bundled
                // assets are used instead.
                if (TextUtils.isEmpty(name)) {
                    mMap = readFromAsset(context);
                } else {
                    mMap = readFromFile(context, name);
                }
                if (mMap == null) {
                    value = "";
                } else {
                    value = (String) mMap.get(key);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }



    /**
     * 本地语言
     */
    private String mLanguage;

    /**
     * 地区
     */
    private String mCountry;

    public String getNameFromFiles(Context context) {
        String name = "";
        // Detects the language lazily, so lookups work even when loadLocalLanguage was never
        // called.
        if (TextUtils.isEmpty(mLanguage)) {
            loadLocalLanguage(context);
        }
        // Tries the country file before the plain one: language ko with country kr checks
        // gta_strings_ko_kr.xml, then gta_strings_ko.xml. It returns the absolute path of the
        // first file that exists, or an empty string.
        if (!TextUtils.isEmpty(mCountry)) {
            name = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            File file = new File(mDir, name);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        name = String.format(FILE_NAME, mLanguage);
        File file = new File(mDir, name);
        if (file.exists()) {
            name = file.getAbsolutePath();
        } else {
            name = "";
        }
        return name;
    }

    /**
     * 本地文件
     */
    public ConcurrentHashMap<String, ?> readFromFile(Context context, String path) {
        ConcurrentHashMap<String, ?> map = null;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            map = readXml(context, is);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not parsing succeeds; on a parse or read error the
            // result stays null.
            IOUtils.closeQuietly(is);
        }
        return map;
    }

    /**
     * 读取资源文件
     */
    public ConcurrentHashMap<String, ?> readFromAsset(Context context) {
        ConcurrentHashMap<String, ?> map = null;
        InputStream is = getStreamFromAsset(context);
        try {
            map = readXml(context, is);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public ConcurrentHashMap<String, ?> readXml(Context context, InputStream is) throws XmlPullParserException, IOException {
        return XmlUtils.readMapXml(is);
    }

    public InputStream getStreamFromAsset(Context context) {
        InputStream is = null;
        if (!TextUtils.isEmpty(gameLanguage)) {
            // A language set by the game discards the country, so only the plain language file is
            // looked up.
            mLanguage = gameLanguage;
            mCountry = "";
            GtaLog.d("游戏设置的语言 = " + mLanguage);
        }
        AssetManager am = context.getAssets();

        if (!TextUtils.isEmpty(mCountry)) {
            String name = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            GtaLog.d("语言文件name = " + name);
            try {
                // A missing asset throws IOException, and the code falls through to the
                // language-only name.
                return am.open(name);
            } catch (IOException e) {
                // 没有地区文件时使用语言文件
            }
        }
        String name = String.format(FILE_NAME, mLanguage);
        try {
            is = am.open(name);
        } catch (IOException e) {
            // 英语作为备用语言
            mLanguage = "en";
            mCountry = "";
            name = String.format(FILE_NAME, mLanguage);
            try {
                is = am.open(name);
            } catch (IOException e1) {
                e1.printStackTrace();
                is = null;
            }
        }
        return is;
    }
}
