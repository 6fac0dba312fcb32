/*
 * Copies four int constants into public static fields of a final class for other code to use.
 */
package com.evrovia.ble;

public final class ConfigResIds {
    public static final int app_name = R.string.app_name;
    public static final int live_db_prefix = R.string.live_db_prefix;
    public static final int qa_db_prefix = R.string.qa_db_prefix;
    public static final int uat_db_prefix = R.string.uat_db_prefix;
}
