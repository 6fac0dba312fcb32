/*
 * Runs a BLE connection that sends a phone or tag ID command once the key is verified.
 * readMacAddress extends the base check by taking userID and tag from the details, onKeyVerified
 * writes the command, onDataWritten then reads secure data, and a repeated key or empty data both
 * end in onSucceeded. A write or read that does not return RC_SUCCESS goes to the matching failure
 * handler.
 */
package com.evrovia.ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

final class PersonateProcessor extends BleConnectProcessor {
    String tagId;

    public PersonateProcessor(BteApi host, EnvConfig config, Context context, JSONObject command) {
        super(host, config, context, command);
        ready = true;
    }

    @Override
    protected boolean readMacAddress() {
        boolean isValid = super.readMacAddress();
        if (isValid) {
            // getInt gives 0 for a missing userID, so 0 keeps the current userId.
            int userId = detailsReader.getInt("userID");
            if (userId != 0) this.userId = userId;
            tagId = detailsReader.getString("tag");
        }
        return isValid;
    }

    @Override
    public void onExecute() {
        Log.d("BTEAPI", "PersonateProcessor!");
        super.onExecute();
    }

    @Override
    protected void onKeyVerified() {
        // Send the phone ID command, or the tag ID command when a tag is given
        String command = tagId.isEmpty() ? "PHONEID" : "PRTRFID " + tagId;
        // Tag "A1" gives the command "PRTRFID A1"; an empty tag gives "PHONEID".
        ResultCode rc = writeString(command);
        if (rc != ResultCode.RC_SUCCESS) onWriteFailure(rc);
    }

    @Override
    protected void onKeyRepeat() {
        onSucceeded();
    }

    @Override
    protected void onEmptyData() {
        onSucceeded();
    }

    @Override
    protected void onDataWritten() {
        ResultCode rc = readSecureData();
        if (rc != ResultCode.RC_SUCCESS) onReadFailure(rc);
    }
}
