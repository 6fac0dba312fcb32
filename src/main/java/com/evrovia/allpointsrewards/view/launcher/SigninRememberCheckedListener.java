/*
 * Copies the remember-me checkbox state into the screen's rememberMe field on every change, so the
 * screen can read it later.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.widget.CompoundButton;

final class SigninRememberCheckedListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final NPCSigninScreen screen;

	SigninRememberCheckedListener(NPCSigninScreen npcsigninscreen)
	{
		screen = npcsigninscreen;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		screen.rememberMe = flag;
	}
}
