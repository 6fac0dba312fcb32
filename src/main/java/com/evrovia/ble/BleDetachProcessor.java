/*
 * Detaches the logged-in user: after checking the session and, on Lollipop and later, that no BLE
 * scan is running, it clears the stored user ID, email and birth date and saves the session. A
 * user ID of 0 is what BleConnectProcessor treats as no user.
 */
package com.evrovia.ble;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

final class BleDetachProcessor extends BaseCommand
{
    public BleDetachProcessor(BteApi host,
                              EnvConfig envConfig,
                              Context context,
                              JSONObject jobj)
    {
        super(host, envConfig, context, jobj);
    }

    @Override
    public final void onExecute() {
        Log.d("BTEAPI", "DetachProcessor!");

        // Validate session
        Session session = getPreferences();
        // The same session object is both checked and cleared, so the saved changes apply to it.
        if (!session.isLoggedIn()) {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        // Detaching is refused while a scan is in progress
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScanner scanner = BleScanner.getInstance();
            if (null != scanner) {
                if (scanner.isInitialized()) {
                    setResult(ResultCode.RC_MUST_STOP_SCAN_FIRST);
                    return;
                }
            }
        }

        // Clear the stored user and save the session
        session.userId = 0;
        session.email = "";
        session.birthDate = "";
        session.save(context);
    }
}
