/*
 * Logs a user in against the host and records the result in the shared Session. It refuses when a
 * user is already logged in, or when the email or password is blank after trimming. Otherwise it
 * sends both as basic auth and as form fields to "/memberships/<email>/authentication". An empty
 * reply reports RC_HOST_RESPONSE_ERROR with the poster's message. Otherwise the reply's birthDate
 * and id are stored, with the date rewritten as yyyy/MM/dd, which LookupProcessor's age check
 * later splits on "/".
 */
package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

// Performs a host-server login given email address and password, and updates the
// current session's information properly based on the result.

final class LoginProcessor extends BaseCommand
{
    public LoginProcessor(BteApi host,
                          EnvConfig config,
                          Context appContext,
                          JSONObject params)
    {
        super(host, config, appContext, params);
    }

    @Override
    public final void onExecute()
    {
        Log.d("BTEAPI", "LoginProcessor!");

        Session session = getPreferences();
        if (session.isLoggedIn())
        {
            setResult(ResultCode.RC_MUST_LOGOUT_FIRST);
            return;
        }
        String email = detailsReader.getString("email").trim();
        String password = detailsReader.getString("password").trim();
        if (email.isEmpty() || password.isEmpty())
        {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Hit the host for login info.
        String path = "/memberships/" + email + "/authentication";
        HttpPoster poster = new HttpPoster(config, path);
        poster.setBasicAuth(email, password);
        poster.addFormField("email", email);
        poster.addFormField("password", password);
        String hostResponse = poster.send();
        // An empty string stands for a failed request; the poster's responseMessage carries the
        // reason.
        if (hostResponse.isEmpty())
        {
            Log.d("BTEAPI", poster.responseMessage);
            setResultMessage(ResultCode.RC_HOST_RESPONSE_ERROR, poster.responseMessage);
            return;
        }

        // Verify and process the response values we received.
        try
        {
            JsonObjectReader reader = new JsonObjectReader(hostResponse);
            String birthDate = reader.getString("birthDate");
            // Accepts '-' or '/' as separators at positions 4 and 7 and drops anything past
            // position 10, so "YYYY-MM-DDThh:mm" becomes "YYYY/MM/DD". Shorter or differently
            // shaped values reject the whole reply before the session is touched.
            if (    (birthDate.length() < 10)
                 || ((birthDate.charAt(4) != '-') && (birthDate.charAt(4) != '/'))
                 || ((birthDate.charAt(7) != '-') && (birthDate.charAt(7) != '/')))
            {
                setResultMessage(ResultCode.RC_INVALID_HOST_RESPONSE_FORMAT, hostResponse);
                return;
            }
            birthDate = birthDate.substring(0, 4)
                        + "/"
                        + birthDate.substring(5, 7)
                        + "/"
                        + birthDate.substring(8, 10);
            int userId = reader.getInt("id");

            // Everything looks good, and it seems we're now logged in.
            session.userId = userId;
            session.email = email;
            session.birthDate = birthDate;
            session.save(context);
            this.proceeds.put("userID", userId);
        }
        catch (Exception excp)
        {
            excp.printStackTrace();
            setErrorResult(excp);
        }
    }
}
