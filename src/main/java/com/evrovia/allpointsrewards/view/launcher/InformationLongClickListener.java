/*
 * Consumes long clicks on the information view so that nothing else responds to them.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class InformationLongClickListener
        implements android.view.View.OnLongClickListener {
    final InformationScreen screen;

    InformationLongClickListener(InformationScreen informationscreen) {
        screen = informationscreen;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true marks the long press as handled, so the view's default long-press
        // behavior does not run.
        return true;
    }
}
