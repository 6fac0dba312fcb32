/*
 * Logs the current user out by resetting the Session's userId to 0, clearing the email and birth
 * date, and saving. It reports RC_USER_IS_NOT_LOGGED_IN when nobody is logged in. On Lollipop and
 * later it reports RC_MUST_STOP_SCAN_FIRST while the BleScanner instance is initialized, and then
 * the session stays as it was.
 */
package com.evrovia.ble;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

// Logs the current user out.

final class LogoutProcessor extends BaseCommand
{
    public LogoutProcessor(BteApi host,
                           EnvConfig config,
                           Context appContext,
                           JSONObject params)
    {
        super(host, config, appContext, params);
    }

    @Override
    public final void onExecute()
    {
        Log.d("BTEAPI", "LogoutProcessor!");

        Session session = getPreferences();
        if (session.isLoggedIn())
        {
            // Do not log out while the scanner is running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                BleScanner scanner = BleScanner.getInstance();
                if ((scanner != null) && scanner.isInitialized())
                {
                    setResult(ResultCode.RC_MUST_STOP_SCAN_FIRST);
                    return;
                }
            }
            session.userId = 0;
            session.email = "";
            session.birthDate = "";
            session.save(context);
        }
        else
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
    }
}
