/*
 * Attaches a user identity to the stored session. It refuses if someone is already logged in,
 * requires userID, email and birthDate, and normalises the birth date to a year-first slash form.
 * It then saves the three values through the session and returns the user ID in proceeds. Any
 * missing or badly laid out field ends with RC_INVALID_DETAIL_FIELD and leaves the session
 * untouched.
 */
package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

final class AttachProcessor extends BaseCommand {
  public AttachProcessor(
      final BteApi api,
      final EnvConfig config,
      final Context context,
      final JSONObject cmdJson) {
    super(api, config, context, cmdJson);
  }

  @Override
  public final void onExecute() {
    Log.d("BTEAPI", "AttachProcessor!");

    final Session prefs = getPreferences();
    if (getPreferences().isLoggedIn())
      setResult(ResultCode.RC_MUST_LOGOUT_FIRST); // user already logged-in
    else {
      final int userId = detailsReader.getInt("userID");
      final String email = detailsReader.getString("email").trim();
      final String birthDate = detailsReader.getString("birthDate").trim();
      // A userID of 0 counts as missing, matching Session.isLoggedIn, which also treats 0 as no
      // user.
      if (userId == 0 || email.isEmpty() || birthDate.isEmpty())
        setResult(ResultCode.RC_INVALID_DETAIL_FIELD); // required fields are missing
      else {
        // store birthdate in a yyyy/mm/dd format
        final String storedBirthDate;
        // Only the length and separators are checked, not the digits. A '-' or '/' at index 2
        // selects the year-last layout, so "12-31-1990" becomes "1990/12/31". Otherwise the
        // year-first layout is assumed, and "1990-12-31" also becomes "1990/12/31".
        if (birthDate.length() == 10) {
          if (birthDate.charAt(2) == '-' || birthDate.charAt(2) == '/') {
            if (birthDate.charAt(5) != '-' && birthDate.charAt(5) != '/') {
              setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
              return;
            } else {
              storedBirthDate =
                  birthDate.substring(6, 10)
                      + "/"
                      + birthDate.substring(0, 2)
                      + "/"
                      + birthDate.substring(3, 5);
            }
          } else {
            if (birthDate.charAt(4) != '-' && birthDate.charAt(4) != '/') {
              setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
              return;
            } else {
              if (birthDate.charAt(7) != '-' && birthDate.charAt(7) != '/') {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
              } else {
                storedBirthDate =
                    birthDate.substring(0, 4)
                        + "/"
                        + birthDate.substring(5, 7)
                        + "/"
                        + birthDate.substring(8, 10);
              }
            }
          }
          // The normalised date, not the raw input, is what gets assigned and saved. Write
          // failures inside Session.save are caught there and do not reach this catch.
          try {
            prefs.userId = userId;
            prefs.email = email;
            prefs.birthDate = storedBirthDate;
            prefs.save(context);
            proceeds.put("userID", userId);
          } catch (Exception e) {
            e.printStackTrace();
            setErrorResult(e);
          }
        } else setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
      }
    }
  }
}
