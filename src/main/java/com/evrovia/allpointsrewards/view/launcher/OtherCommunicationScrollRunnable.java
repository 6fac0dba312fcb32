package com.evrovia.allpointsrewards.view.launcher;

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
		// 130 is View.FOCUS_DOWN: scroll to the bottom, then focus the street field.
		owner.screen.scrollView.fullScroll(130);
		owner.screen.streetAddressEditText.requestFocus();
	}
}
