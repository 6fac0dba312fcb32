/*
 * Opens a list dialog of the pump choices given at construction. Picking an entry is handled by
 * NpcPumpSelectDialogListener, which writes the entry's one-based position into the pump field.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

final class NpcPumpListClickListener implements View.OnClickListener {
    final NPCFuelPumpScreen screen;
    final ArrayList list;

    NpcPumpListClickListener(NPCFuelPumpScreen parent, ArrayList list) {
        this.screen = parent;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Every element of list must be a CharSequence, or toArray throws ArrayStoreException.
        CharSequence[] pumpList = (CharSequence[]) this.list.toArray(new CharSequence[this.list.size()]);
        NPCFuelPumpScreen npcFuelPumpScreen = this.screen;
        AlertDialog.Builder builder = Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? new AlertDialog.Builder(this.screen, AlertDialog.THEME_HOLO_LIGHT) : new AlertDialog.Builder(this.screen);
        builder.setItems(pumpList, new NpcPumpSelectDialogListener(npcFuelPumpScreen));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
