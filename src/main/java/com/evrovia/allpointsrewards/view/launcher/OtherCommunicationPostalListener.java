/*
 * Casts each postal-code search reply to PostalCodeSearch and hands it to the screen's
 * handlePostalCodeResult; no null check is made here.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;

final class OtherCommunicationPostalListener
	implements Response.Listener
{

	final OtherCommunicationScreen screen;

	OtherCommunicationPostalListener(OtherCommunicationScreen othercommunicationscreen)
	{
		screen = othercommunicationscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		screen.handlePostalCodeResult(((PostalCodeSearch) (obj)));
	}
}
