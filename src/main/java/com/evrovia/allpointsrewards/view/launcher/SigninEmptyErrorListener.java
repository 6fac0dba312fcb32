/*
 * Ignores every error of the request it is attached to; no loading state changes and no message is
 * shown.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SigninEmptyErrorListener
	implements Response.ErrorListener
{

	final NPCSigninScreen screen;

	SigninEmptyErrorListener(NPCSigninScreen npcsigninscreen)
	{
		screen = npcsigninscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
	}
}
