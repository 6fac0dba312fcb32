/*
 * Writes the chosen pump entry's number into the pump ID field. If the field is not set yet, it is
 * looked up and cached on the screen.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evrovia.circlekarizona.R;

final class NpcPumpSelectDialogListener implements DialogInterface.OnClickListener {
    final NPCFuelPumpScreen screen;

    NpcPumpSelectDialogListener(NPCFuelPumpScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (this.screen.pumpIdField != null) {
            // Positions are zero-based and pumps are one-based, so picking the first entry, index
            // 0, writes "1".
            this.screen.pumpIdField.setText("" + (item + 1));
        } else {
            this.screen.pumpIdField = (EditText) this.screen.findViewById(R.id.pump_id_EditText);
            this.screen.pumpIdField.setText("" + (item + 1));
        }
    }
}
