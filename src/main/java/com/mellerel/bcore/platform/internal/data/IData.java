/*
 * Base holder for string data: a flat key/value map and an outer map of per-endId maps, each
 * created only when first needed. Getters fall back to a default for missing or empty values, and
 * setters ignore null values. Touching an endId creates an empty inner map for it as a side
 * effect.
 */
package com.mellerel.bcore.platform.internal.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IData {
    /**
     * Null until createMap or getMap first runs; subclasses such as GameParams reach it through
     * getMap.
     */
    protected Map<String, String> map = null;
    protected Map<String, Map<String, String>> mapArray = null;

    protected final void createMap() {
        if (map == null) {
            map = new HashMap<String, String>();
        }
    }

    /**
     * Ensures the outer map exists and, for a non-null endId, adds an empty inner map if none is
     * there; a null endId only creates the outer map.
     */
    protected final void createMapArray(String endId) {
        if (mapArray == null) {
            mapArray = new HashMap<String, Map<String, String>>();
        }
        if (endId != null) {
            if (!mapArray.containsKey(endId)) {
                Map<String, String> endMap = new HashMap<String, String>();
                mapArray.put(endId, endMap);
            }
        }
    }

    public final String getData(String key, String defaultValue) {
        createMap();
        String value = null;
        try {
            value = map.get(key);
        } catch (Exception e) {
            value = defaultValue;
        }
        // Empty strings count as missing: with map {"level": ""}, getData("level", "1") returns
        // "1".
        value = TextUtils.isEmpty(value) ? defaultValue : value;
        return value;
    }

    /**
     * A first-seen endId gets an empty inner map before the lookup, so the result is defaultValue;
     * a null endId has no inner map and also yields the default.
     */
    public final String getData(String endId, String key, String defaultValue) {
        createMapArray(endId);
        String value = null;
        try {
            if (mapArray.get(endId) != null) {
                value = mapArray.get(endId).get(key);
            } else {
                value = defaultValue;
            }
        } catch (Exception e) {
            value = defaultValue;
        }
        value = TextUtils.isEmpty(value) ? defaultValue : value;
        return value;
    }

    public final Map<String, String> getMap() {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        return map;
    }

    /**
     * Returns the live inner map: empty for a first-seen endId and null only when endId is null.
     */
    public final Map<String, String> getMap(String endId) {
        createMapArray(endId);
        Map<String, String> newMap = null;
        try {
            newMap = mapArray.get(endId);
        } catch (Exception e) {
            newMap = null;
        }

        return newMap;
    }

    public final Map<String, Map<String, String>> getMaps() {
        createMapArray(null);
        return mapArray;
    }

    public final void setData(String key, String value) {
        createMap();
        // Null values are skipped, so this cannot clear a key; its old value stays.
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * createMapArray guarantees an inner map for a non-null endId; with a null endId the value is
     * dropped. The second put stores the same instance again.
     */
    public final void setData(String endId, String key, String value) {
        createMapArray(endId);
        if (value != null) {
            Map<String, String> map = mapArray.get(endId);
            if (map != null) {
                map.put(key, value);
                mapArray.put(endId, map);
            }
        }
    }

    /**
     * Merges into the existing flat map instead of replacing it. Keys absent from the argument
     * keep their values, and a null argument changes nothing.
     */
    public final void setMap(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        Set<String> keys = map.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = map.get(key);
            this.setData(key, value);
        }
    }

    /**
     * Stores the caller's map itself under endId, so later changes to it show through. A null map
     * still leaves the empty inner map that createMapArray added.
     */
    public final void setMap(Map<String, String> map, String endId) {
        createMapArray(endId);
        if (map == null || endId == null) {
            return;
        }
        mapArray.put(endId, map);
    }

}
