/*
 * Copies a single int constant into one public static field.
 */
package com.evrovia.ble;

public final class IconIds {
    public static final int ic_id_detected = R.drawable.ic_id_detected;
}
