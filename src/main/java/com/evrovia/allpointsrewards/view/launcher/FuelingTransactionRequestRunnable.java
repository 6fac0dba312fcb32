/*
 * Each run sends one transaction-result request: the screen's transactionRequest as JSON, with the
 * NPC auth headers, to the transaction-result URL. Replies go to
 * FuelingTransactionResponseListener and errors to FuelingErrorListener, which polls again.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.evrovia.allpointsrewards.core.config.NpcUrls;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.npc.NPCGetTransactionResultResponse;

final class FuelingTransactionRequestRunnable
	implements Runnable
{

	final NPCFuelingScreen screen;

	FuelingTransactionRequestRunnable(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void run()
	{
		GsonRequest request = new GsonRequest<>(NpcUrls.transactionResultUrl, AllPointsUtils.toJson(screen.transactionRequest), com.evrovia.allpointsrewards.core.utility.NpcUtils.getAuthHeaders(), NPCGetTransactionResultResponse.class, new FuelingTransactionResponseListener(screen), new FuelingErrorListener(screen));
		AllPointRewardsApplication.getInstance().addToImageQueue(request, "npc_fueling_screen_request");
	}
}
