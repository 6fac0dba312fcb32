/*
 * Casts each auth-token reply to NPCGetAuthTokenResponse and hands it to the sign-in screen's
 * onAuthTokenResponse, with no null check here.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.npc.NPCGetAuthTokenResponse;

final class SigninAuthTokenResponseListener
	implements Response.Listener
{

	final NPCSigninScreen screen;

	SigninAuthTokenResponseListener(NPCSigninScreen npcsigninscreen)
	{
		screen = npcsigninscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		screen.onAuthTokenResponse((NPCGetAuthTokenResponse)obj);
	}
}
