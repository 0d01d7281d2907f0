/*
 * A JSONObject whose optString turns JSON null values, and the literal strings "null" and "NULL",
 * into empty strings. Only a missing key yields the fallback.
 */
package com.draririx.k9app.appframe.okhttpframe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 JSONObjectSub
 * @描述 JSON字符串转对象
 */

public class JSONObjectSub extends JSONObject {
    public JSONObjectSub(String strResp) throws JSONException {
        super(strResp);
    }

    @Override
    public String optString(String name) {
        // Uses an empty-string fallback, so a missing key also reads as "".
        return optString(name, "");
    }

    @Override
    public String optString(String name, String fallback) {
        Object object = null;
        object = opt(name);
        String value = toString(object);
        // Example: {"a":null} returns "", because opt gives JSONObject.NULL and its text is
        // "null". {"a":5} returns "5". A missing key returns fallback. A stored string "NULL" also
        // becomes "", even when fallback is not empty.
        if ((value != null && value.equals("null")) || (value != null && value.equals("NULL"))) {
            value = "";
        } else {
            if (value == null) {
                value = fallback;
            }
        }
        return value;
    }

    /**
     * An overload taking an argument, not an override of Object.toString. It returns null only for
     * null input, which optString reads as a missing key.
     */
    public String toString(Object object) {
        String result = null;
        if (object instanceof String) {
            return (String) object;
        } else if (object != null) {
            return String.valueOf(object);
        }
        return result;
    }

}
