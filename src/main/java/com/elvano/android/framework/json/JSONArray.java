/*
 * Array list of JSON values whose toString prints JSON text through JsonUtils, so printing or
 * concatenating it gives valid JSON rather than the list form.
 */
package com.elvano.android.framework.json;

import com.elvano.android.framework.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array as a list. Nested objects and arrays are JSONObject and JSONArray.
 */
public class JSONArray extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    public JSONArray() {
    }

    public JSONArray(Collection<?> list) {
        super(list);
    }

    public String toJSONString() {
        return JsonUtils.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
