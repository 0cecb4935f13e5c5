/*
 * Collects request inputs in insertion order for HttpRequest, which reads the getters to build the
 * URL query, a form-encoded or multipart body and the headers. The lists are returned directly, so
 * callers that add to them change the request. encode is the shared URL-encoding step for both
 * query and form body.
 */
package com.elvano.android.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of one request: query string, body (text and files), headers and the URLs to try
 * after the first one fails.
 */
public class RequestParams {

    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    /**
     * Keyed by part name: adding a second file under the same name replaces the first but keeps
     * its position.
     */
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    /**
     * A list rather than a map, so the same header name may be added more than once.
     */
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<String> retryUrls = new ArrayList<String>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * A file makes the body multipart.
     */
    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /**
     * The text body parameters in the order they were added.
     */
    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public List<String> getRetryUrls() {
        return retryUrls;
    }

    /**
     * name=value pairs URL-encoded (UTF-8) and joined with "&".
     */
    public static String encode(List<NameValuePair> pairs) {
        StringBuilder builder = new StringBuilder();
        try {
            for (NameValuePair pair : pairs) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                // A null value gives 'name=' with nothing after it, e.g. a=1 and b=null encode to
                // 'a=1&b='; URLEncoder turns spaces into '+'.
                if (pair.getValue() != null) {
                    builder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported by every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * The prefix followed by the encoded body parameters, e.g. "?a=1&b=2".
     */
    public String toString(String prefix) {
        return prefix + encode(bodyParams);
    }

    @Override
    public String toString() {
        // Copies the query list so that adding the body params leaves it unchanged.
        List<NameValuePair> all = new ArrayList<NameValuePair>(queryStringParams);
        all.addAll(bodyParams);
        StringBuilder builder = new StringBuilder("?").append(encode(all));
        for (Map.Entry<String, File> file : fileParams.entrySet()) {
            // Files are appended unencoded as name=path. The length check skips '&' while only the
            // leading '?' is present, so one file alone gives '?f=' followed by its path, and no
            // parameters at all give just '?'.
            builder.append(builder.length() > 1 ? "&" : "").append(file.getKey()).append("=").append(file.getValue());
        }
        return builder.toString();
    }
}
