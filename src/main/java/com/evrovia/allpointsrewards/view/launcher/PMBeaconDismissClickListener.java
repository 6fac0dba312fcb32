/*
 * Dialog click handler that only dismisses the dialog, whatever was clicked; the stored screen is
 * not used.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.DialogInterface;

final class PMBeaconDismissClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final PMBeaconAddEditScreen screen;

	PMBeaconDismissClickListener(PMBeaconAddEditScreen pmbeaconaddeditscreen)
	{
		screen = pmbeaconaddeditscreen;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
