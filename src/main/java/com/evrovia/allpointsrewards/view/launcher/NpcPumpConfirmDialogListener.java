/*
 * Confirms the chosen pump. It stores the pump number on the pending pump request, dismisses the
 * dialog, shows a non-cancelable loading dialog, and then submits the pump ID through the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.evrovia.circlekarizona.R;

final class NpcPumpConfirmDialogListener implements DialogInterface.OnClickListener {
    final NPCFuelPumpScreen screen;

    NpcPumpConfirmDialogListener(NPCFuelPumpScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The trimmed field text must be a decimal integer. Otherwise Integer.valueOf throws
        // NumberFormatException before the dialog is dismissed or anything is submitted.
        this.screen.pumpRequest.getNpcStore().setPumpID(Integer.valueOf(this.screen.pumpIdField.getText().toString().trim()).intValue());
        dialog.dismiss();
        NPCFuelPumpScreen npcFuelPumpScreen = this.screen;
        try {
            // Above API level 10 the dialog uses the Holo light theme; older versions use the
            // constructor without a theme parameter.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                npcFuelPumpScreen.progressDialog = new ProgressDialog(npcFuelPumpScreen.activityContext, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                npcFuelPumpScreen.progressDialog = new ProgressDialog(npcFuelPumpScreen.activityContext);
            }
            npcFuelPumpScreen.progressDialog.setProgressStyle(3);
            npcFuelPumpScreen.progressDialog.setMessage(npcFuelPumpScreen.getString(R.string.npc_signin_loading_txt));
            npcFuelPumpScreen.progressDialog.setCancelable(false);
            npcFuelPumpScreen.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.screen.submitPumpId();
    }
}
