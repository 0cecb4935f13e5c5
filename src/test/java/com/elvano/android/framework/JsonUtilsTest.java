/*
 * Checks JsonUtils and its JSONObject and JSONArray types. The first test covers bean binding:
 * fields renamed by JSONField, a List field whose element type must come from the field's generic
 * signature, and a write-then-read round trip. The second test covers tree parsing: nested values
 * keep their JSON types, typed getters convert or default, and output text stays unescaped. Input
 * that is empty or not a JSON object is handled as shown at the end.
 */
package com.elvano.android.framework;

import static org.junit.Assert.*;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.web.view.LeftButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * The list is read from the "data" key, and its elements must be built as LeftButton from the
     * field's generic type.
     */
    public static class Buttons {
        @JSONField(name = "data")
        private List<LeftButton> buttons;
        private int status;
    }

    @Test
    public void beanWithJsonFieldNamesAndAGenericListRoundTrips() {
        // The second array element is an empty object, so every field of that button stays null.
        String text = "{\"status\":1,\"data\":[{\"style\":3,\"close_confirm\":1,\"close_title\":\"Leave?\",\"inherit\":2},{}]}";
        Buttons bean = JsonUtils.parseObject(text, Buttons.class);
        assertEquals(1, bean.status);
        assertEquals(2, bean.buttons.size());
        LeftButton first = bean.buttons.get(0);
        assertEquals(Integer.valueOf(3), first.getStyle());
        assertEquals("Leave?", first.getCloseTitle());
        // The JSON key "inherit" is the value getExtend returns, and close_confirm 1 makes
        // needConfirm true.
        assertEquals(Integer.valueOf(2), first.getExtend());
        assertTrue(first.needConfirm());
        assertNull(bean.buttons.get(1).getStyle());

        first.setShowClose(true);
        JSONObject written = JsonUtils.parseObject(JsonUtils.toJSONString(bean));
        JSONObject button = (JSONObject) ((JSONArray) written.get("data")).get(0);
        assertEquals("Leave?", button.getString("close_title"));
        assertEquals(2, button.getIntValue("inherit"));
        // Output uses only the annotated key names: there is no camel-case closeTitle, and
        // showClose is not written even after being set.
        assertFalse(button.containsKey("closeTitle"));
        assertFalse(button.containsKey("showClose"));
        // Parsing the written text again yields the same title, which closes the round trip.
        assertEquals("Leave?", JsonUtils.parseObject(written.toJSONString(), Buttons.class).buttons.get(0).getCloseTitle());
    }

    @Test
    public void treesKeepNestedTypesAndRejectWhatIsNotAnObject() {
        JSONObject object = JsonUtils.parseObject("{\"a\":{\"b\":[1,\"x\"]},\"n\":\"7\",\"url\":\"https://h/p?a=1&b=2\"}");
        assertTrue(object.get("a") instanceof JSONObject);
        assertTrue(object.getJSONObject("a").get("b") instanceof JSONArray);
        // getString on a nested object returns its compact JSON text.
        assertEquals("{\"b\":[1,\"x\"]}", object.getString("a"));
        // getIntValue converts the string "7" to 7 and gives 0 for a missing key, where getString
        // gives null.
        assertEquals(7, object.getIntValue("n"));
        assertEquals(0, object.getIntValue("missing"));
        assertNull(object.getString("missing"));
        // toString and parseObject round-trip to an equal object.
        assertEquals(object, JsonUtils.parseObject(object.toString()));
        // The & and = in the URL value are written unescaped.
        assertTrue(object.toJSONString().contains("a=1&b=2"));
        // Even with HashMap as the target class, nested objects come back as JSONObject.
        assertTrue(JsonUtils.parseObject("{\"m\":{\"k\":1}}", HashMap.class).get("m") instanceof JSONObject);
        assertEquals("x", JsonUtils.parseArray("[1,\"x\"]").get(1));
        // Empty text parses to null without throwing, while non-JSON text such as an HTML page
        // throws JSONException.
        assertNull(JsonUtils.parseObject(""));
        try {
            JsonUtils.parseObject("<html>busy</html>");
            fail();
        } catch (JSONException expected) {
        }
    }
}
