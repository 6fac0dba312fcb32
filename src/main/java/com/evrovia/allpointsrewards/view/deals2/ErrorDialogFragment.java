package com.evrovia.allpointsrewards.view.deals2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Defines a dialog fragment to display an error dialog.
 */
public final class ErrorDialogFragment extends DialogFragment {

    // The error dialog to display
    public Dialog dialog;

    /**
     * Default constructor. Sets the dialog field to null
     */
    public ErrorDialogFragment() {
        super();
        dialog = null;
    }

    /*
     * Returns the dialog to the DialogFragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system, the fragment has lost its dialog (the field is not saved), so
        // it shows nothing rather than a null dialog.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    /**
     * Called after the dialog field is set and before show: the fragment shows that dialog as its
     * window rather than a view of its own.
     */
    public final void prepare() {
        setShowsDialog(true);
    }
}
