/*
 * Looks up localized strings for the Google payment flow from XML files in the app assets. A
 * single shared instance picks a language: the one passed to setPath, else the device locale, else
 * English. It opens googlestring/google_strings_<lang>_<country>.xml, falls back to
 * google_strings_<lang>.xml and then to the English file, and parses the result into a map. Later
 * lookups are served from that cached map. clear() drops the cache and the chosen language so the
 * next getString reloads, so setPath only takes effect at the next load.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.sdk.gtarcade.common.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class LanguageReader {

    /**
     * Fallback language, used when the locale gives none or when no file for the chosen language
     * can be opened.
     */
    private static final String DEFAULT_LANGUAGE = "en";
    private static final LanguageReader INSTANCE = new LanguageReader();
    private String mCountry;
    private String mLanguage;
    private String gameLanguage;
    /**
     * Cached parsed strings; null means not yet loaded or cleared, and getString then reloads on
     * its next call.
     */
    private ConcurrentHashMap<String, ?> mMap;

    private LanguageReader() {
    }

    public void setPath(String language){
        gameLanguage=language;
    }
    public static final LanguageReader getInstance() {
        return INSTANCE;
    }

    public void clear(){
        this.mLanguage="";
        this.mCountry="";
        this.mMap=null;
    }

    /**
     * Returns the string for name, or "" if loading failed or any exception occurs; a key absent
     * from the map yields null, which is returned unchanged.
     */
    public String getString(Context context, String name) {
        String message = "";
        try {
            if (mMap != null) {
                message = (String) mMap.get(name);
            } else {
                // The locale is read only while mLanguage is empty, that is on first use or after
                // clear(); otherwise the earlier choice is reused when the map is re-read.
                if (TextUtils.isEmpty(mLanguage)) {
                    loadLocalLanguage(context);
                }

                // If parsing fails, readFromAsset returns null, so mMap stays null and the next
                // call tries to load again.
                mMap = readFromAsset(context);
                if (mMap == null) {
                    message = "";
                } else {
                    message = (String) mMap.get(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "";
        }
        return message;
    }

    /**
     * Sets mLanguage to the lowercased locale language, or to "en" if there is none. mCountry is
     * set only when the locale has a country and is left unchanged otherwise. It is then
     * overridden to "cn" or "tw" when the display name contains 简体中文 or 繁體中文. For example, a zh-TW
     * locale whose display name contains 繁體中文 gives language "zh" and country "tw".
     */
    private void loadLocalLanguage(Context context) {
        try {
            mLanguage = DEFAULT_LANGUAGE;
            Locale local = context.getResources().getConfiguration().locale;
            String language = local.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }

            String country = local.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mCountry = country.toLowerCase();
            }

            BCoreLog.d( "系统语言参数, DisplayName = " + local.getDisplayName() + " ,Language = " + local.getLanguage() + " ,Country = " + local.getCountry());


            if (!TextUtils.isEmpty(local.getDisplayName()) && local.getDisplayName().contains("简体中文")) {
                mCountry = "cn";
            }

            if (!TextUtils.isEmpty(local.getDisplayName()) && local.getDisplayName().contains("繁體中文")) {
                mCountry = "tw";
            }

            BCoreLog.d( "语言 = " + mLanguage + " ,地区 = " + mCountry);
        } catch (Exception e) {
            BCoreLog.d("获取语言异常:" + e.getMessage());
        }
    }


    /**
     * Any parse or read exception is printed and turned into a null result.
     */
    private ConcurrentHashMap<String, ?> readFromAsset(Context context) {
        InputStream is = this.getStreamFromAsset(context);
        try {
            return readXml(is);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ConcurrentHashMap<String, ?> readXml(InputStream is) throws XmlPullParserException, IOException {
        return XmlUtils.readMapXml(is);

    }


    /**
     * Tries up to three asset paths in order: language plus country, then language alone, then
     * English. It returns the first stream that opens, or null when none does. A game language set
     * through setPath replaces mLanguage and clears mCountry, so the country-specific file is
     * skipped. For example, with "zh" and "tw" the first path tried is
     * googlestring/google_strings_zh_tw.xml.
     */
    private InputStream getStreamFromAsset(Context context) {
        final String FILE_NAME = "google_strings_%s.xml";
        if (!TextUtils.isEmpty(gameLanguage)) {
            mLanguage = gameLanguage;
            mCountry = "";
            BCoreLog.d("游戏设置的语言 = " + mLanguage);
        }
        AssetManager am = context.getAssets();
        String name;
        if (!TextUtils.isEmpty(mCountry)) {
            name = String.format(FILE_NAME, mLanguage + "_" + mCountry);
            name = "googlestring/" + name;
            BCoreLog.d("谷歌提示语言文件name = " + name);
            try {
                return am.open(name);
            } catch (Exception e) {
                BCoreLog.d("解析谷歌提示语言文件 " + name + " 出错 = " + e.getMessage());
            }
        }

        name = String.format(FILE_NAME, mLanguage);
        name = "googlestring/" + name;
        InputStream is = null;
        try {
            is = am.open(name);
        } catch (Exception e) {
            BCoreLog.d("解析谷歌提示语言文件 " + name + " 出错 = " + e.getMessage());
            // The fallback also rewrites mLanguage and mCountry, so these fields hold the language
            // of the file actually tried.
            mLanguage = DEFAULT_LANGUAGE;
            mCountry = "";
            name = String.format(FILE_NAME, mLanguage);
            name = "googlestring/" + name;
            try {
                is = am.open(name);
            } catch (Exception ex) {
                BCoreLog.d("解析谷歌提示语言文件 " + name + " 出错 = " + ex.getMessage());
            }
        }
        return is;

    }
}
