/*
 * Holds a pay request parsed from a JSON string, with every field kept as a string, price
 * included.
 */
package com.taldario.androidegret;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's pay request, as it sends it with "__pay".
 */
public class PayInfo {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    public String pointRate;
    public String pointName;
    public String orderTitle;
    public String payExtra;

    /**
     * A missing key becomes an empty string through optString. If the text is not a JSON object,
     * the error is printed and every field stays null.
     */
    public PayInfo(String aJson) {
        try {
            JSONObject json = new JSONObject(aJson);
            productId = json.optString("productId");
            productName = json.optString("productName");
            productDesc = json.optString("productDesc");
            price = json.optString("price");
            pointRate = json.optString("pointRate");
            pointName = json.optString("pointName");
            orderTitle = json.optString("orderTitle");
            payExtra = json.optString("payExtra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
