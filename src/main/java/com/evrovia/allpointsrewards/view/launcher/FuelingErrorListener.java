package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Drops the error details; every failure is handled by startPolling() (polls again after 1 s).
 */
final class FuelingErrorListener
	implements Response.ErrorListener
{

	final NPCFuelingScreen screen;

	FuelingErrorListener(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		// A failed poll is sent again a second later, as an InProgress answer is.
		screen.startPolling();
	}
}
