/*
 * Dialog click handler that forwards the click's which value and the confirm flag fixed at
 * construction to PMBeaconAddEditScreen.onPickerItemSelected, then dismisses the dialog.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class PMBeaconConfirmClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final PMBeaconAddEditScreen screen;
	final boolean confirm;

	PMBeaconConfirmClickListener(PMBeaconAddEditScreen pmbeaconaddeditscreen, boolean flag)
	{
		screen = pmbeaconaddeditscreen;
		confirm = flag;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		PMBeaconAddEditScreen.onPickerItemSelected(screen, i, confirm);
		dialoginterface.dismiss();
	}
}
