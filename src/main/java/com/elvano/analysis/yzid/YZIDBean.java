/*
 * Holds the device identifiers that make up an ID and the ID itself, all starting as empty
 * strings. build() hashes the identifiers into the ID; toBean and toJsonString move the six values
 * to and from JSON under the same key names, and copy merges another bean's values into empty
 * fields.
 */
package com.elvano.analysis.yzid;

import org.json.JSONObject;

class YZIDBean {
    private String yzid = "";
    private String imei = "";
    private String odid = "";
    private String mac_address = "";
    private String android_id = "";
    private String serial_number = "";
    /**
     * Kept apart from the other fields: neither toJsonString writes it nor toBean reads it.
     */
    private String yzidJson="";

    /**
     * Only stores the JSON text; the other fields are not parsed from it.
     */
    public void setJson(String json) {
        String oldJson=this.yzidJson;
        this.yzidJson = json;
    }

    public String getYzid() {
        return yzid;
    }

    public void setYzid(String yzid) {
        this.yzid = yzid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOdid() {
        return odid;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }

    /**
     * Joins six parts with underscores and takes their MD5 digest, so a change in any identifier
     * gives a new ID; for example imei "" and odid "0" give a source starting with "_0_".
     */
    public void build() {
        String idSource = imei + "_" + odid + "_" + mac_address + "_" + android_id + "_" + serial_number + "_" + YZIDUtils.getPesudoUniqueID();
        yzid = MD5Utils.md5Decode32(idSource);
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Overwrites only fields whose key is present, keeping the rest, and returns this bean; text
     * that fails to parse changes nothing and is only printed as a stack trace.
     */
    public YZIDBean toBean(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("yzid")) {
                if (jsonObject.optString("yzid") != null) {
                    this.setYzid(jsonObject.optString("yzid"));
                }
            }
            if (jsonObject.has("imei")) {
                if (jsonObject.optString("imei") != null) {
                    this.setImei(jsonObject.optString("imei"));
                }
            }
            if (jsonObject.has("odid")) {
                if (jsonObject.optString("odid") != null) {
                    this.setOdid(jsonObject.optString("odid"));
                }
            }
            if (jsonObject.has("mac_address")) {
                if (jsonObject.optString("mac_address") != null) {
                    this.setMac_address(jsonObject.optString("mac_address"));
                }
            }
            if (jsonObject.has("android_id")) {
                if (jsonObject.optString("android_id") != null) {
                    this.setAndroid_id(jsonObject.optString("android_id"));
                }
            }
            if (jsonObject.has("serial_number")) {
                if (jsonObject.optString("serial_number") != null) {
                    this.setSerial_number(jsonObject.optString("serial_number"));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Fills only this bean's empty fields from the other bean: this imei "" and other "x" gives
     * "x", while this "y" stays "y"; empty values from the other bean are never copied.
     */
    public YZIDBean copy(YZIDBean yzidBean) {
        if (this.yzid.isEmpty()) {
            if (!yzidBean.yzid.isEmpty()) {
                this.yzid = yzidBean.yzid;
            }
        }
        if (this.imei.isEmpty()) {
            if (!yzidBean.imei.isEmpty()) {
                this.imei = yzidBean.imei;
            }
        }
        if (this.odid.isEmpty()) {
            if (!yzidBean.odid.isEmpty()) {
                this.odid = yzidBean.odid;
            }
        }
        if (this.mac_address.isEmpty()) {
            if (!yzidBean.mac_address.isEmpty()) {
                this.mac_address = yzidBean.mac_address;
            }
        }
        if (this.android_id.isEmpty()) {
            if (!yzidBean.android_id.isEmpty()) {
                this.android_id = yzidBean.android_id;
            }
        }
        if (this.serial_number.isEmpty()) {
            if (!yzidBean.serial_number.isEmpty()) {
                this.serial_number = yzidBean.serial_number;
            }
        }
        return this;
    }

    /**
     * Uses the same keys toBean reads, so the two round-trip; returns an empty string if building
     * the JSON fails.
     */
    public String toJsonString() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("yzid", yzid);
            jsonObject.put("imei", imei);
            jsonObject.put("odid", odid);
            jsonObject.put("mac_address", mac_address);
            jsonObject.put("android_id", android_id);
            jsonObject.put("serial_number", serial_number);
            result = jsonObject.toString();
        } catch (Throwable e) {
        }
        return result;
    }
}
