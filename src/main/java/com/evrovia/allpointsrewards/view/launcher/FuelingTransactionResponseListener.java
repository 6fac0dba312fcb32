/*
 * Passes each transaction-result response to the screen's handleTransactionResult, then logs it as
 * RESPONSE with the username from the launching intent's extras.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.npc.NPCGetTransactionResultResponse;

final class FuelingTransactionResponseListener
	implements Response.Listener
{

	final NPCFuelingScreen screen;

	FuelingTransactionResponseListener(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		obj = (NPCGetTransactionResultResponse)obj;
		// Skipped once the screen is finishing, so a late reply neither updates nor logs for a
		// closing screen.
		if(!screen.isFinishing())
		{
			screen.handleTransactionResult(((NPCGetTransactionResultResponse) (obj)));
			com.evrovia.allpointsrewards.core.utility.NpcUtils.sendLog(((NPCGetTransactionResultResponse) (obj)), "RESPONSE", screen.getIntent().getExtras().getString("username"));
		}
	}
}
