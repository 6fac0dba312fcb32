/*
 * Accepts a successful response and discards it; the sign-in screen is held but not used.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;

final class SigninEmptyResponseListener
	implements Response.Listener
{

	final NPCSigninScreen screen;

	SigninEmptyResponseListener(NPCSigninScreen npcsigninscreen)
	{
		screen = npcsigninscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
	}
}
