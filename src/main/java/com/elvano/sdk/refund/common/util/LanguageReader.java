/*
 * Loads a localized string table from XML files under assets/refundstring and serves lookups
 * through a process-wide singleton. The first getString call resolves the language, either from
 * the device locale or from a language set through setPath. It then opens the most specific file
 * that exists, parses it into a map and caches that map; later calls only read from it. clear()
 * drops the cache and the resolved locale, so the next lookup repeats the whole resolution.
 */
package com.elvano.sdk.refund.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.sdk.refund.common.RefundLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParserException;
import com.elvano.sdk.gtarcade.common.util.XmlUtils;

/**
 * 国际化语言包读取
 * 注意
 * 1.读取失败时，使用英文语言包
 * 2.读取出错时，返回空字符串
 * 3.默认语言包文件命名规则 refund_strings_en.xml
 * 4.区域语言包文件命名规则 refund_strings_zh_cn.xml ，存在时优先加载
 */
public final class LanguageReader {
    private static final LanguageReader INSTANCE = new LanguageReader();

    private String gameLanguage; //游戏设置的语言

    private String mLanguage; //系统语言

    private String mCountry; //系统语言国家

    /**
     * Cached key-to-value table; it is null until the first successful load and again after
     * clear().
     */
    private ConcurrentHashMap<String, ?> mMap;

    private static final String DEFAULT_LANGUAGE = "en"; //默认语言，英文


    private LanguageReader() {
    }

    /**
     * 游戏设置语言
     */
    public void setPath(String language) {
        // This value is only read when the file is chosen, so once a table is cached a new value
        // takes effect only after clear().
        gameLanguage = language;
    }

    public static final LanguageReader getInstance() {
        return INSTANCE;
    }

    public void clear() {
        mLanguage = "";
        mCountry = "";
        mMap = null;
    }


    public String getString(Context context, String key) {
        String value = "";
        try {
            // If loading failed, mMap stays null and each later call retries opening the file, but
            // the locale is not reread because mLanguage is already set.
            if (mMap != null) {
                // A value that isn't a String makes the cast throw ClassCastException, which is
                // caught, leaving the empty-string default.
                value = (String) mMap.get(key);
            } else {
                if (TextUtils.isEmpty(mLanguage)) {//如果没有读取过语言
                    loadLocalLanguage(context); //加载系统语言
                }
                mMap = readFromAsset(context);
                if (mMap != null) {
                    value = (String) mMap.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 加载系统语言
     */
    private void loadLocalLanguage(Context context) {
        try {

            // Set first so the language stays "en" even if the locale lookup below throws.
            mLanguage = DEFAULT_LANGUAGE;

            Locale locale = context.getResources().getConfiguration().locale;

            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }

            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mCountry = country.toLowerCase();
            }

            RefundLog.d("系统语言参数, DisplayName = " + locale.getDisplayName() + " ,Language = " + locale.getLanguage() + " ,Country = " + locale.getCountry());

            // Display names that contain the Chinese word for "Chinese" are sorted by region:
            // those that also name China map to cn, all others to tw.
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {//表示中文
                if (locale.getDisplayName().contains("中国")) {//表示中文简体
                    mCountry = "cn";
                } else {//表示中文繁体
                    mCountry = "tw";
                }
            }

            // These explicit Simplified and Traditional checks run after the block above and
            // override its choice.
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {//表示中文简体
                mCountry = "cn";
            }
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {//表示中文繁体
                mCountry = "tw";
            }
            RefundLog.d("语言 = " + mLanguage + " ,地区 = " + mCountry);

        } catch (Exception error) {
            RefundLog.d("获取语言异常:" + error.getMessage());
        }
    }

    public ConcurrentHashMap<String, ?> readFromAsset(Context context) {
        InputStream is = getStreamFromAsset(context);
        try {
            return readXml(context, is);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ConcurrentHashMap<String, ?> readXml(Context context, InputStream is) throws XmlPullParserException, IOException {
        return XmlUtils.readMapXml(is);
    }

    public InputStream getStreamFromAsset(Context context) {
        final String FILE_NAME = "refund_strings_%s.xml";

        // A language set by the game replaces the locale result and drops the region, so only the
        // language-only file and the English fallback are tried.
        if (!TextUtils.isEmpty(gameLanguage)) {//如果设置游戏的语言参数，以游戏的为准
            mLanguage = gameLanguage;
            mCountry = "";
            RefundLog.d("游戏设置的语言 = " + mLanguage);
        }

        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;

        String fileName;

        // Lookup order, e.g. for a zh/cn locale: refund_strings_zh_cn.xml, then
        // refund_strings_zh.xml, then refund_strings_en.xml; the first file that opens is
        // returned.
        if (!TextUtils.isEmpty(mCountry)) {//需要加载区域语言
            fileName = "refundstring/" + String.format(FILE_NAME, mLanguage + "_" + mCountry); //根据国家加载语言文件
            RefundLog.d("退款补单SDK语言文件name = " + fileName);
            try {
                inputStream = assetManager.open(fileName);
                return inputStream;
            } catch (IOException error) {
                RefundLog.d("退款补单SDK语言文件 " + fileName + " 出错 = " + error.getMessage());
            }
        }

        fileName = "refundstring/" + String.format(FILE_NAME, mLanguage);
        try {
            inputStream = assetManager.open(fileName);
        } catch (IOException e) {
            RefundLog.d("退款补单SDK语言文件 " + fileName + " 出错 = " + e.getMessage());

            //获取语言文件失败，默认取英文
            mLanguage = DEFAULT_LANGUAGE;
            mCountry = "";
            fileName = "refundstring/" + String.format(FILE_NAME, mLanguage);
            try {
                inputStream = assetManager.open(fileName);
            } catch (IOException e2) {
                RefundLog.d("退款补单SDK语言文件 " + fileName + " 出错 = " + e2.getMessage());
                // Returns null when even the English file can't be opened.
                inputStream = null;
            }
        }

        return inputStream;
    }
}
