/*
 * Resolves a host name to IPv4 and then IPv6 addresses over HTTP, choosing a plain-text resolver
 * or a JSON resolver by the SDK's isForeign flag. getHttpDNSV4 starts the chain; its callback
 * builds a JSON object holding the host and an "ipv4" array and hands that same object to
 * getHttpDNSV6, which adds an "ipv6" array and delivers the final string. Both requests go through
 * ReportHandler's httpRequest callback, so results arrive asynchronously. An exception in either
 * step ends the chain with an empty string instead of JSON.
 */
package com.elvano.analysis.internal;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnHttpRequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsHelper {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static HttpDnsHelper instance;

    public static HttpDnsHelper getInstance() {
        if (instance == null) {
            instance = new HttpDnsHelper();
        }
        return instance;
    }

    /**
     * The callback gets {"host":"h","ipv4":[...],"ipv6":[...]}, or just {"host":"h"} when the
     * plain-text resolver returns nothing, or "" after an error.
     */
    public void getHttpDNSV4(final String host, final OnHttpDnsCallback onHttpDnsCallback) {
        AnalysisLog.i("analysis", "getHttpDNS  host:" + host);
        String url = "";
        if (!AnalysisSDK.getInstance().isForeign) {
            url = "http://119.29.29.29/d?dn=" + host;
        } else {
            url = "https://8.8.8.8/resolve?name=" + host + "&type=A";
        }

        ReportHandler.getInstance().httpRequest(url, new OnHttpRequestCallback() {
            @Override
            public void onResult(String result) {
                AnalysisLog.i("analysis", "getHttpDNS  onResult:" + result);
                try {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("host", host);
                    if (!AnalysisSDK.getInstance().isForeign) {
                        if (!result.isEmpty()) {
                            JSONArray jsonArray = new JSONArray();
                            // The plain-text resolver answers with addresses separated by
                            // semicolons, so "a;b" becomes the two-element array ["a","b"].
                            String[] hosts = result.split(";");
                            for (String host : hosts) {
                                jsonArray.put(host);
                            }
                            resultObject.put("ipv4", jsonArray);
                            // The IPv6 lookup starts only after IPv4 gave addresses and reuses
                            // resultObject, so the final JSON carries both arrays.
                            getHttpDNSV6(host, resultObject, onHttpDnsCallback);
                        } else {
                            // An empty answer skips the IPv6 lookup and reports only the host.
                            onHttpDnsCallback.onResult(resultObject.toString());
                        }
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject object=new JSONObject(result);
                        JSONArray answers = object.optJSONArray("Answer");
                        // The answer list may mix record types; only entries of type 1, the DNS A
                        // record, are kept, taking their "data" field as the address.
                        for (int i = 0; i < answers.length(); i++) {
                            JSONObject answer = answers.optJSONObject(i);
                            int type = answer.optInt("type");
                            if (type == 1) {
                                AnalysisLog.i("analysis", "getHttpDNS  new host:" + answer.optString("data"));
                                jsonArray.put(answer.optString("data"));
                            }
                        }
                        resultObject.put("ipv4", jsonArray);
                        // Unlike the plain-text branch, the IPv6 lookup runs here even when no A
                        // records were found, so "ipv4" may be an empty array.
                        getHttpDNSV6(host, resultObject, onHttpDnsCallback);
                    }
                } catch (Throwable e) {
                    AnalysisLog.i("analysis", "getHttpDNS  error");
                    e.printStackTrace();
                    // A failure here reports an empty string rather than partial JSON, and the
                    // IPv6 step is not reached.
                    onHttpDnsCallback.onResult("");
                }
            }
        });

    }

    /**
     * Adds an "ipv6" array to v4JSONObject in place and finishes the chain through the callback.
     */
    public void getHttpDNSV6(final String host, final JSONObject v4JSONObject, final OnHttpDnsCallback onHttpDnsCallback) {
        AnalysisLog.i("analysis", "getHttpDNS  host:" + host);
        String url = "";
        if (!AnalysisSDK.getInstance().isForeign) {
            url = "http://119.29.29.29/d?dn=" + host + "&type=AAAA";
        } else {
            // The JSON resolver is addressed by an IPv6 literal here, so this request needs IPv6
            // connectivity.
            url = "https://[2001:4860:4860::8888]/resolve?name=" + host + "&type=AAAA";
        }
        ReportHandler.getInstance().httpRequest(url, new OnHttpRequestCallback() {
            @Override
            public void onResult(String result) {
                AnalysisLog.i("analysis", "getHttpDNS  onResult:" + result);
                try {
                    if (!AnalysisSDK.getInstance().isForeign) {
                        // An empty plain-text answer still returns the IPv4 JSON, just without an
                        // "ipv6" key.
                        if (!result.isEmpty()) {
                            JSONArray jsonArray = new JSONArray();
                            for (String ip : result.split(";")) {
                                jsonArray.put(ip);
                            }
                            v4JSONObject.put("ipv6", jsonArray);
                            onHttpDnsCallback.onResult(v4JSONObject.toString());
                        } else {
                            onHttpDnsCallback.onResult(v4JSONObject.toString());
                        }
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject object=new JSONObject(result);
                        JSONArray answers = object.optJSONArray("Answer");
                        // A missing "Answer" array yields an empty "ipv6" array; only type 28, the
                        // DNS AAAA record, is kept.
                        for (int i = 0; answers != null && i < answers.length(); i++) {
                            JSONObject answer = answers.optJSONObject(i);
                            int type = answer.optInt("type");
                            if (type == 28) {
                                AnalysisLog.i("analysis", "getHttpDNS  new host:" + answer.optString("data"));
                                jsonArray.put(answer.optString("data"));
                            }
                        }
                        v4JSONObject.put("ipv6", jsonArray);
                        onHttpDnsCallback.onResult(v4JSONObject.toString());
                    }
                } catch (Throwable e) {
                    AnalysisLog.i("analysis", "getHttpDNS  error");
                    e.printStackTrace();
                    // On error the IPv4 data already gathered is dropped and only an empty string
                    // is reported.
                    onHttpDnsCallback.onResult("");
                }
            }
        });

    }
}
