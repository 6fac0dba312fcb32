/*
 * Stores a received CountryList on the screen; a null response leaves the previous countryList in
 * place.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.CountryList;

final class OtherCommunicationCountryListener
	implements Response.Listener
{

	final OtherCommunicationScreen screen;

	OtherCommunicationCountryListener(OtherCommunicationScreen othercommunicationscreen)
	{
		screen = othercommunicationscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		if(obj != null) 
			screen.countryList = ((CountryList) (obj));
	}
}
