/*
 * On any Volley error, only hides the sign-in screen's loading indicator; the error itself is
 * neither shown nor logged.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SigninErrorListener
	implements Response.ErrorListener
{

	final NPCSigninScreen screen;

	SigninErrorListener(NPCSigninScreen npcsigninscreen)
	{
		screen = npcsigninscreen;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror)
	{
		screen.hideLoading();
	}
}
