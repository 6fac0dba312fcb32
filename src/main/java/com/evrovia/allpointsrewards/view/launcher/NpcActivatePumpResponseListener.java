/*
 * Handles the reply to a pump-activation request, dismissing progress first. A missing reply, a
 * missing error block or a nonzero error number stores a mapped error code on the screen and shows
 * the error. Error number 0 opens the fueling screen with the auth token, place name, card id and
 * username carried over, then closes the pump screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;

import com.evrovia.allpointsrewards.core.utility.NpcUtils;
import com.evrovia.allpointsrewards.model.npc.ActivateStorePumpResponse;

final class NpcActivatePumpResponseListener implements com.android.volley.Response.Listener {
    final NPCFuelPumpScreen screen;

    NpcActivatePumpResponseListener(NPCFuelPumpScreen parent) {
        this.screen = parent;
    }

    @Override
    public final void onResponse(Object obj) {
        ActivateStorePumpResponse response = (ActivateStorePumpResponse) obj;
        this.screen.dismissProgress();
        if (response == null || response.getNpcError() == null || response.getNpcError().getErrorNumber() != 0) {
            // A null reply or a null error block is mapped as error number 1. Otherwise the
            // reply's own number is mapped, so error 7 becomes findErrorCode(7).
            this.screen.errorCode = NpcUtils.findErrorCode((response == null || response.getNpcError() == null) ? 1 : response.getNpcError().getErrorNumber());
            if (response != null) {
                // Only a non-null reply is logged, with the username taken from this screen's
                // intent extras.
                NpcUtils.sendLog(response, "RESPONSE", this.screen.getIntent().getExtras().getString("username"));
            }
            this.screen.showError();
            return;
        }
        Intent intent = new Intent(this.screen, NPCFuelingScreen.class);
        intent.putExtra("npcGetAuthTokenResponse", this.screen.getIntent().getExtras().getSerializable("npcGetAuthTokenResponse"));
        intent.putExtra("npcPlaceName", this.screen.getIntent().getExtras().getString("npcPlaceName"));
        intent.putExtra("npcCardID", this.screen.getIntent().getExtras().getInt("npcCardID"));
        intent.putExtra("username", this.screen.getIntent().getExtras().getString("username"));
        this.screen.startActivity(intent);
        // finish removes the pump screen, so back navigation does not return to it.
        this.screen.finish();
    }
}
