/*
 * Registers a new user: it refuses while a session is logged in, requires seven non-empty detail
 * fields, normalizes the birth date to yyyy/MM/dd, and posts everything as form fields to
 * "/consumers" with basic auth built from the email and password. A reply with a non-zero id
 * updates and saves the session and returns userID in proceeds; an empty reply becomes
 * RC_HOST_RESPONSE_ERROR with the poster's response message.
 */
package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

final class RegistrationProcessor extends BaseCommand {
    public RegistrationProcessor(BteApi host, EnvConfig config, Context context, JSONObject command) {
        super(host, config, context, command);
    }

    @Override
    public void onExecute() {
        Log.d("BTEAPI", "RegistrationProcessor!");

        // Make sure no user is logged in
        Session session = getPreferences();

        if (session.isLoggedIn()) {
            setResult(ResultCode.RC_MUST_LOGOUT_FIRST);
            return;
        }

        String firstName    = detailsReader.getString("firstName").trim();
        String lastName     = detailsReader.getString("lastName").trim();
        String email        = detailsReader.getString("email").trim();
        String password     = detailsReader.getString("password").trim();
        String dateOfBirth  = detailsReader.getString("birthDate").trim();
        String postalCode   = detailsReader.getString("zipCode").trim();
        String sex          = detailsReader.getString("sex").trim();

        if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() ||
                password.isEmpty() || dateOfBirth.isEmpty() || sex.isEmpty() || postalCode.isEmpty()) {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Exactly 10 characters keeps every charAt and substring below in range.
        if (dateOfBirth.length() != 10) {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Validate DateOfBirth field and convert it to yyyy/MM/dd
        if (dateOfBirth.charAt(2) == '-' || dateOfBirth.charAt(2) == '/') {
            // Only separator positions are checked, '-' or '/' in any mix; "07/04/1990" becomes
            // "1990/07/04".
            if (!(dateOfBirth.charAt(5) == '-' || dateOfBirth.charAt(5) == '/')) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
            // Format: MM/DD/YYYY
            dateOfBirth = dateOfBirth.substring(6,10) + "/" +
                    dateOfBirth.substring(0,2)  + "/" +
                    dateOfBirth.substring(3,5);
        } else if (dateOfBirth.charAt(4) == '-' || dateOfBirth.charAt(4) == '/') {
            // Here "1990-07-04" becomes "1990/07/04"; a string with no separator at index 2 or 4
            // is rejected below.
            if (!(dateOfBirth.charAt(7) == '-' || dateOfBirth.charAt(7) == '/')) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
            // Format: YYYY-MM-DD
            dateOfBirth = dateOfBirth.substring(0,4) + "/" +
                    dateOfBirth.substring(5,7) + "/" +
                    dateOfBirth.substring(8,10);
        } else {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }


        // Send the request to host
        HttpPoster post = new HttpPoster(config, "/consumers");
        // Basic auth uses the same email and password that are also sent as form fields.
        post.setBasicAuth(email, password);

        post.addFormField("firstName", firstName);
        post.addFormField("lastName", lastName);
        post.addFormField("email", email);
        post.addFormField("password", password);
        post.addFormField("birthDate", dateOfBirth);
        post.addFormField("sex", sex);
        post.addFormField("postalCode", postalCode);

        String results = post.send();

        // An empty result is treated as failure, and responseMessage is both logged and attached
        // to the result code.
        if (results.isEmpty())
        {
            Log.d("BTEAPI", post.responseMessage);
            setResultMessage(ResultCode.RC_HOST_RESPONSE_ERROR, post.responseMessage);
        }
        else
        {
            try {
                JsonObjectReader reader = new JsonObjectReader(results);

                // Read User ID from response
                int userId = reader.getInt("id");

                // getInt returns 0 when id is missing or not a number, so 0 is reported as a bad
                // response format.
                if (userId != 0) {
                    // Update session
                    session.userId = userId;
                    session.email = email;
                    session.birthDate = dateOfBirth;
                    // The session is saved only after userId, email and birthDate are all set.
                    session.save(context);

                    // A JSON failure from put lands in the catch below and is reported through
                    // setErrorResult.
                    proceeds.put("userID", userId);
                }
                else
                    setResult(ResultCode.RC_INVALID_HOST_RESPONSE_FORMAT);

            } catch (Exception e) {
                e.printStackTrace();
                setErrorResult(e);
            }
        }
    }
}
