/*
 * Clear button of a pump-number dialog: it dismisses the dialog and empties the pump ID field.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evrovia.circlekarizona.R;

final class NpcPumpClearDialogListener implements DialogInterface.OnClickListener {
    final NPCFuelPumpScreen screen;

    NpcPumpClearDialogListener(NPCFuelPumpScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When the field is not yet set, it is looked up once and cached on the screen, so later
        // listeners reuse the same reference.
        if (this.screen.pumpIdField != null) {
            this.screen.pumpIdField.setText("");
            return;
        }
        this.screen.pumpIdField = (EditText) this.screen.findViewById(R.id.pump_id_EditText);
        this.screen.pumpIdField.setText("");
    }
}
