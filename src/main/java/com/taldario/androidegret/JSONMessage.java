/*
 * Holds either a raw JSON string or a parsed JSONObject; toJSON parses the string and caches the
 * result in jsonObject, and toString serialises that cached object. A string-built message
 * therefore prints null until toJSON succeeds.
 */
package com.taldario.androidegret;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONMessage {
    public JSONObject jsonObject;
    public String message;
    public JSONMessage (String message) {
        this.message = message;
    }
    
    public JSONMessage (JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
    
    public JSONObject toJSON() {
        
        // An object-built message has no string, so toJSON returns null rather than the object it
        // holds.
        if(message!=null) {
            JSONTokener jsonParser = new JSONTokener(message);
            JSONObject JsonObject = null;
            try {
                // On a parse error the trace is printed, null is returned and jsonObject keeps its
                // earlier value.
                JsonObject = (JSONObject) jsonParser.nextValue();
                this.jsonObject = JsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return JsonObject;
            
        }
        else {
            return null;
        }
    }

    @Override
    public String toString() {
        if(this.jsonObject != null) {
            return this.jsonObject.toString();
        } else {
            return null;
        }
    }
}
