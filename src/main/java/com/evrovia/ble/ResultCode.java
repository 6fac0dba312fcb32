/*
 * Defines 30 result constants, each with a fixed numeric code from 0 to 29, and builds the JSON
 * reply for one with "result" and "message" keys. The message is the constant's name, followed by
 * a newline and the given text when that is non-empty. fromException uses RC_UNEXPECTED_EXCEPTION
 * with "Exception: " before the exception's message, and exceptionToString serializes that object.
 */
package com.evrovia.ble;

import org.json.JSONObject;

public enum ResultCode {
    RC_SUCCESS (0),
    RC_UNEXPECTED_EXCEPTION (1),
    RC_API_IS_NOT_OPEN (2),
    RC_FUNCTION_NOT_IMPLEMENTED (3),
    RC_API_KEY_IS_INVALID (4),
    RC_API_IS_ALREADY_OPEN(5),
    RC_INVALID_COMMAND (6),
    RC_USER_IS_NOT_LOGGED_IN(7),
    RC_MUST_LOGOUT_FIRST(8),
    RC_INVALID_DETAIL_FIELD(9),
    RC_HOST_RESPONSE_ERROR(10),
    RC_AGE_RESTRICTED(11),
    RC_INVALID_HOST_RESPONSE_FORMAT(12),
    RC_SCAN_ALREADY_IN_PROGRESS(13),
    RC_NO_SCAN_IN_PROGRESS(14),
    RC_BLUETOOTH_IS_DISABLED(15),
    RC_MUST_STOP_SCAN_FIRST(16),
    RC_BLE_IS_NOT_SUPPORTED(17),
    RC_CANT_CONNECT_TO_BLE_DEVICE(18),
    RC_CANT_DISCOVER_BLE_SERVICES(19),
    RC_CANT_OBTAIN_BLE_SERVICE(20),
    RC_CANT_OBTAIN_BLE_CHARACTERISTIC(21),
    RC_CANT_READ_FROM_BLE_DEVICE(22),
    RC_CANT_WRITE_TO_BLE_DEVICE(23),
    RC_SCRAMBLE_KEY_IS_INVALID(24),
    RC_CANT_WRITE_TO_NFC_TAG(25),
    RC_HANDLED_BY_API(26),
    RC_NO_PROCEEDS_AVAILABLE(27),
    RC_CANT_READ_FROM_NFC_TAG(28),
    RC_CANT_FORMAT_NFC_TAG(29);

    private int code;

    ResultCode(int result) {
        code = result;
    }

    public final JSONObject toJson(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            String label = name();
            // RC_HOST_RESPONSE_ERROR with "timeout" gives result 10 and message
            // "RC_HOST_RESPONSE_ERROR\ntimeout"; a null or empty message keeps the bare name.
            if (message != null && !message.isEmpty()) label = label + "\n" + message;
            json.put("message", label);
        } catch (Exception ignored) {}
        return json;
    }

    public final static JSONObject fromException(Exception ex) {
        return RC_UNEXPECTED_EXCEPTION.toJson("Exception: " + ex.getMessage());
    }

    public final static String exceptionToString(Exception ex) {
        return fromException(ex).toString();
    }

}
