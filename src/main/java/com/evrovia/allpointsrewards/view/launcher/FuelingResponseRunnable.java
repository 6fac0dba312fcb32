/*
 * Carries one transaction-result response so that screen.openReceipt can run with it later,
 * wherever this runnable is posted.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.model.npc.NPCGetTransactionResultResponse;

final class FuelingResponseRunnable
	implements Runnable
{

	final NPCFuelingScreen screen;
	final NPCGetTransactionResultResponse response;

	FuelingResponseRunnable(NPCFuelingScreen npcfuelingscreen, NPCGetTransactionResultResponse npcgettransactionresultresponse)
	{
		screen = npcfuelingscreen;
		response = npcgettransactionresultresponse;
	}

	@Override
	public final void run()
	{
		screen.openReceipt(response);
	}
}
