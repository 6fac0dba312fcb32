/*
 * Posted by OtherCommunicationCheckedListener when the postal-address option changes; it reaches
 * the screen through that listener's screen field to scroll and focus.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.view.View;

final class OtherCommunicationScrollRunnable
	implements Runnable
{

	final OtherCommunicationCheckedListener owner;

	OtherCommunicationScrollRunnable(OtherCommunicationCheckedListener othercommunicationcheckedlistener)
	{
		owner = othercommunicationcheckedlistener;
	}

	@Override
	public final void run()
	{
		// Scroll to the bottom, then focus the street field.
		owner.screen.scrollView.fullScroll(View.FOCUS_DOWN);
		owner.screen.streetAddressEditText.requestFocus();
	}
}
