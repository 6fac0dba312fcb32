package com.evrovia.allpointsrewards.view.launcher;

/**
 * Runs screen.animateDots() wherever it is posted, so the refresh can be delayed.
 */
final class FuelingRefreshRunnable
	implements Runnable
{

	final NPCFuelingScreen screen;

	FuelingRefreshRunnable(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void run()
	{
		screen.animateDots();
	}
}
