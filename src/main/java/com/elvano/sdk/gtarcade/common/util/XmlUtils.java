/*
 * Parses a flat XML map into a thread-safe map from each string element's name attribute to its
 * text. Other elements are ignored. A null stream gives an empty map, and a later duplicate name
 * replaces the earlier value.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读取语言文件：{@code <map><string name="key">text</string>...</map>}
 */
public final class XmlUtils {

    public static ConcurrentHashMap<String, ?> readMapXml(InputStream in) throws XmlPullParserException, IOException {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        if (in == null) {
            return map;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                // nextText leaves the parser on the element's END_TAG, so the loop's next()
                // continues after that element.
                String text = parser.nextText();
                // Elements without a name are skipped; ConcurrentHashMap would reject a null key
                // or value anyway.
                if (name != null && text != null) {
                    map.put(name, text);
                }
            }
        }
        return map;
    }
}
