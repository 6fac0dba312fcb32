/*
 * Wraps a JSONObject with typed getters that swallow every exception and return a fallback
 * instead: false, 0, the caller's default, an empty string, or null for arrays and objects.
 * Callers can chain reads without try blocks, but getInt cannot tell a missing key from a stored
 * 0, while getIntOrDefault lets a sentinel mark absence.
 */
package com.evrovia.ble;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonObjectReader {
    private JSONObject json;

    public JsonObjectReader(JSONObject source) {
        json = source;
    }

    public JsonObjectReader(String source) {
        try {
            json = new JSONObject(source);
        } catch (Exception e) {
            // Unparseable text logs the stack trace and falls back to an empty object, so every
            // getter then returns its fallback.
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    final public boolean getBoolean(String name) {
        boolean value = false;
        try { value = json.getBoolean(name); } catch (Exception ignored) {}
        return value;
    }

    final public int getIntOrDefault(String name, int defVal) {
        int value = defVal;
        try { value = json.getInt(name); } catch (Exception ignored) {}
        return value;
    }

    final public int getInt(String name) {
        int value = 0;
        try { value = json.getInt(name); } catch (Exception ignored) {}
        return value;
    }

    final public String getString(String name) {
        String value = "";
        try {
            value = json.getString(name);
            if (value == null) value = "";
        } catch (Exception ignored) {}
        return value;
    }

    final public JSONArray getJsonArray(String name) {
        JSONArray value = null;
        try { value = json.getJSONArray(name); } catch (Exception ignored) {}
        return value;
    }

    final public JSONObject getJsonObject(String name) {
        JSONObject value = null;
        try { value = json.getJSONObject(name); } catch (Exception ignored) {}
        return value;
    }
}
