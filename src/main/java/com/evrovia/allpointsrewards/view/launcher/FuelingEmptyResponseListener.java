/*
 * Accepts a successful response and does nothing with it, so the request's result is dropped.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;

final class FuelingEmptyResponseListener
	implements Response.Listener
{

	final NPCFuelingScreen screen;

	FuelingEmptyResponseListener(NPCFuelingScreen npcfuelingscreen)
	{
		screen = npcfuelingscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
	}
}
