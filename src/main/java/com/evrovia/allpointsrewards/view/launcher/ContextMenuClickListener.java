/*
 * Click handler that passes the tapped view to the dashboard screen's openContextMenu, so a tap
 * opens that view's context menu.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class ContextMenuClickListener implements View.OnClickListener {

    private final MyDashboardScreen screen;

    ContextMenuClickListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openContextMenu(v);
    }
}
