package com.evrovia.allpointsrewards.core.utility.dialog;

/**
 * AlertDialogHelper sends 0 for the first button and 1 for the second.
 */
public interface DialogListener {

	/**
	 * Called when button of the dialog is clicked.
	 * 
	 * @param which index of the clicked button
	 */
	 void onDialogButtonClicked(int which);

}
