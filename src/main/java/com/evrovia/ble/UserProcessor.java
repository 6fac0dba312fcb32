/*
 * Reports the current user. When the session is logged in its userID goes into proceeds; otherwise
 * the result becomes RC_USER_IS_NOT_LOGGED_IN, and any exception becomes an error result through
 * setErrorResult.
 */
package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

final class UserProcessor extends BaseCommand {
  public UserProcessor(
      final BteApi api,
      final EnvConfig config,
      final Context context,
      final JSONObject cmdJson) {
    super(api, config, context, cmdJson);
  }

  /** fetch logged-in user info */
  @Override
  public final void onExecute() {
    Log.d("BTEAPI", "UserProcessor!");
    try {
      final Session prefs = getPreferences();
      if (prefs.isLoggedIn()) {
        proceeds.put("userID", prefs.userId);
      } else setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
    } catch (Exception e) {
      e.printStackTrace();
      setErrorResult(e);
    }
  }
}
