/*
 * Holds device identifier strings, hashes them into a combined yzid, and moves them to and from
 * flat JSON. build reads the identifier fields, so set them first through the setters, toBean or
 * copy. toJsonString and toBean use the same six keys, so the output of one can be read back by
 * the other. setJson is the only method that notifies listeners.
 */
package com.elvano.analysis.yzid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.json.JSONObject;

/**
 * <pre>
 * [设备标识]
 * <p/>
 */

class YZIDspPropertyChange {
    /**
     * yzid
     */
    private String yzid = "";
    /**
     * imei
     */
    private String imei = "";
    /**
     * odid
     */
    private String odid = "";
    /**
     * mac地址
     */
    private String mac_address = "";
    /**
     * android id
     */
    private String android_id = "";
    /**
     * 设备串号序列
     */
    private String serial_number = "";
    /**
     * Last value passed to setJson. It is used only as the old value in the change event; the JSON
     * methods never read or write it.
     */
    private String yzidJson = "";
    /**
     * 备份值变化监听
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void build() {
        // Blank fields still keep their underscore slot: with imei "1" and the rest blank, this
        // gives "1_____" followed by the pseudo id.
        String yzidTemp = imei + "_"
                + odid + "_"
                + mac_address + "_"
                + android_id + "_"
                + serial_number + "_"
                + YZIDUtils.getPesudoUniqueID();
        // This overwrites any yzid loaded earlier, so calling build after toBean or copy discards
        // a stored yzid.
        yzid = MD5Utils.md5Decode32(yzidTemp);
        if (yzid.isEmpty()) {
            yzid = "";
        }
    }

    /**
     * A field here is filled only when it is blank and the other instance's value is not, so
     * existing values win. Example: imei "" here and "123" there becomes "123", while odid "a"
     * here and "b" there stays "a". yzidJson and listeners are left alone.
     */
    public YZIDspPropertyChange copy(YZIDspPropertyChange yzidspPropertyChange) {
        if (yzid.isEmpty() && !yzidspPropertyChange.yzid.isEmpty()) {
            yzid = yzidspPropertyChange.yzid;
        }
        if (imei.isEmpty() && !yzidspPropertyChange.imei.isEmpty()) {
            imei = yzidspPropertyChange.imei;
        }
        if (odid.isEmpty() && !yzidspPropertyChange.odid.isEmpty()) {
            odid = yzidspPropertyChange.odid;
        }
        if (mac_address.isEmpty() && !yzidspPropertyChange.mac_address.isEmpty()) {
            mac_address = yzidspPropertyChange.mac_address;
        }
        if (android_id.isEmpty() && !yzidspPropertyChange.android_id.isEmpty()) {
            android_id = yzidspPropertyChange.android_id;
        }
        if (serial_number.isEmpty() && !yzidspPropertyChange.serial_number.isEmpty()) {
            serial_number = yzidspPropertyChange.serial_number;
        }
        return this;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }

    public String getImei() {
        return imei;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getOdid() {
        return odid;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getYzid() {
        return yzid;
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    /**
     * Listeners added before the replacement stay on the old object and stop receiving setJson
     * events.
     */
    public void setChangeSupport(PropertyChangeSupport changeSupport) {
        this.changeSupport = changeSupport;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * PropertyChangeSupport skips the event when old and new values are equal and non-null, so
     * repeating the same string notifies nobody.
     */
    public void setJson(String _json) {
        String oldYzidJson = yzidJson;
        yzidJson = _json;
        changeSupport.firePropertyChange("yzid", oldYzidJson, yzidJson);
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setYzid(String yzid) {
        this.yzid = yzid;
    }

    /**
     * Only keys present in the JSON overwrite fields, so saved data is layered over the current
     * values. Unparsable text is printed and the object is returned unchanged.
     */
    public YZIDspPropertyChange toBean(String data) {
        try {
            JSONObject rawObject = new JSONObject(data);
            if (rawObject.has("yzid") && rawObject.optString("yzid") != null) {
                setYzid(rawObject.optString("yzid"));
            }
            if (rawObject.has("imei") && rawObject.optString("imei") != null) {
                setImei(rawObject.optString("imei"));
            }
            if (rawObject.has("odid") && rawObject.optString("odid") != null) {
                setOdid(rawObject.optString("odid"));
            }
            if (rawObject.has("mac_address") && rawObject.optString("mac_address") != null) {
                setMac_address(rawObject.optString("mac_address"));
            }
            if (rawObject.has("android_id") && rawObject.optString("android_id") != null) {
                setAndroid_id(rawObject.optString("android_id"));
            }
            if (rawObject.has("serial_number") && rawObject.optString("serial_number") != null) {
                setSerial_number(rawObject.optString("serial_number"));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return this;
    }

    /**
     * yzidJson is left out. Any failure yields an empty string rather than an exception.
     */
    public String toJsonString() {
        try {
            JSONObject object = new JSONObject();
            object.put("yzid", yzid);
            object.put("imei", imei);
            object.put("odid", odid);
            object.put("mac_address", mac_address);
            object.put("android_id", android_id);
            object.put("serial_number", serial_number);
            return object.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
