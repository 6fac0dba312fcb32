/*
 * Host side of BteApi: it supplies the Android Context and receives asynchronous JSON command
 * results.
 */
package com.evrovia.ble;

import android.content.Context;

import org.json.JSONObject;

public interface ApiHost {
  JSONObject deliver(JSONObject json);

  Context getContext();
}
