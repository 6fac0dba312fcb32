package com.evrovia.allpointsrewards.core.baseclasses;

import android.view.View;

/**
 * Sends a toolbar navigation click to the activity's onBackPressed, the same path as the system
 * back key.
 */
final class BackClickListener
        implements View.OnClickListener {
    BackClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    final BaseActivity baseActivity;

    @Override
    public final void onClick(View view) {
        this.baseActivity.onBackPressed();
    }
}
