/*
 * Process-wide singleton holding the logged-in user's ID, email and birth date plus a per-install
 * phone ID. It is loaded from the private "BTEAPI" shared preferences on first access and written
 * back by save.
 */
package com.evrovia.ble;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

final class Session {
  private static Session instance;
  int userId;
  String email;
  String birthDate = "";
  String phoneId = "";
  private boolean phoneIdNew = true;

  private Session() {
    super();
  }

  /**
   * The first successful call needs a non-null context; until then a null context returns null. On
   * first load a missing phoneID is generated as a random UUID and committed at once, so later
   * loads read the same value.
   */
  public static synchronized Session getInstance(
      final Context context) {
    if (instance == null) {
      if (context != null) {
        instance = new Session();
        try {
          SharedPreferences prefs = context.getSharedPreferences("BTEAPI", Context.MODE_PRIVATE);
          if (prefs != null) {
            instance.userId = prefs.getInt("userID", 0);
            instance.email = prefs.getString("email", "");
            instance.birthDate = prefs.getString("birthDate", "");
            instance.phoneId = prefs.getString("phoneID", "");
            if (instance.phoneId.isEmpty()) {
              instance.phoneId = UUID.randomUUID().toString();
              final SharedPreferences.Editor editor = prefs.edit();
              editor.putString("phoneID", instance.phoneId);
              editor.commit();
            } else instance.phoneIdNew = false;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return instance;
  }

  /**
   * All three fields must be set; a userID of 0, an empty email or an empty birth date means
   * logged out.
   */
  public final boolean isLoggedIn() {
    return (userId != 0 && !birthDate.isEmpty() && !email.isEmpty());
  }

  /**
   * phoneID is not written here; it is persisted only when generated in getInstance. commit writes
   * synchronously before returning.
   */
  public final void save(final Context context) {
    try {
      SharedPreferences prefs = context.getSharedPreferences("BTEAPI", Context.MODE_PRIVATE);
      if (prefs != null) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userID", userId);
        editor.putString("email", email);
        editor.putString("birthDate", birthDate);
        editor.commit();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
