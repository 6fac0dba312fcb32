/*
 * Wraps a JSONArray so string reads by index never throw: any failure or null value gives an empty
 * string.
 */
package com.evrovia.ble;

import org.json.JSONArray;

final class JsonArrayReader {
    private JSONArray json;

    public JsonArrayReader(JSONArray source) {
        json = source;
    }

    final public String getString(int index) {
        String value = "";
        try {
            value = json.getString(index);
            if (value == null) value = "";
        } catch (Exception ignored) {}
        return value;
    }
}
