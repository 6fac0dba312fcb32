/*
 * Next button on the pump screen. An empty or blank pump ID brings up the select-a-pump alert, and
 * any other text opens the confirmation dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.text.TextUtils;
import android.view.View;

import com.evrovia.circlekarizona.R;

final class NpcPumpNextClickListener implements View.OnClickListener {
    final NPCFuelPumpScreen screen;

    NpcPumpNextClickListener(NPCFuelPumpScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty.
        if (TextUtils.isEmpty(this.screen.pumpIdField.getText().toString().trim())) {
            this.screen.showAlert(this.screen.getString(R.string.please_select_pump));
        } else {
            this.screen.showConfirmDialog();
        }
    }
}
