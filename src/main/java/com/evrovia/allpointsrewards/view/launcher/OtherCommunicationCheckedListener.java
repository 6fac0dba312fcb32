/*
 * Reacts to a communication-preference toggle whose Settings item sits in the button's tag. It
 * cancels pending settings requests. For alert type 6 it shows the postal-address fields when
 * checked, or clears and hides them when unchecked, and scrolls to the address. It then adds or
 * removes the alert type ID, as a string, in the shared SettingsScreen.selectedAlertTypeIds,
 * without adding a duplicate.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.evrovia.allpointsrewards.model.Settings;

final class OtherCommunicationCheckedListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final OtherCommunicationScreen screen;

	OtherCommunicationCheckedListener(OtherCommunicationScreen othercommunicationscreen)
	{
		screen = othercommunicationscreen;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// A button without a Settings tag skips all the work; the list update below also needs the
		// tag.
		Settings settings = (Settings)compoundbutton.getTag();
		if(settings != null)
		{
			AllPointRewardsApplication.getInstance().cancelSettingsRequests();
			// alert type 6 needs a postal address
			if(settings.getAlertTypeId() == 6)
			{
				screen.postalCheckRequired = flag;
				// Posted so it runs after this handler returns, once the visibility change below
				// has been applied.
				screen.scrollView.post(new OtherCommunicationScrollRunnable(this));
				if(flag)
				{
					screen.countryLayout.setVisibility(View.VISIBLE);
				} else
				{
					// Unchecking wipes the saved address and both fields, resets the country to
					// the first entry and hides the keyboard if a view has focus.
					OtherCommunicationScreen.clearSavedAddress();
					screen.zipCodeEditText.setText("");
					screen.streetAddressEditText.setText("");
					screen.countrySpinner.setSelection(0);
					screen.countryLayout.setVisibility(View.GONE);
					if(screen.getCurrentFocus() != null)
						((InputMethodManager)screen.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(screen.getCurrentFocus().getWindowToken(), 0);
				}
			}
		}
		if(!flag)
		{
			// IDs are kept as decimal strings, so type 6 is stored as "6".
			if(settings != null && SettingsScreen.selectedAlertTypeIds.contains((new StringBuilder()).append(settings.getAlertTypeId()).toString()))
				SettingsScreen.selectedAlertTypeIds.remove((new StringBuilder()).append(settings.getAlertTypeId()).toString());
		} else
		if(settings != null && !SettingsScreen.selectedAlertTypeIds.contains((new StringBuilder()).append(settings.getAlertTypeId()).toString()))
		{
			SettingsScreen.selectedAlertTypeIds.add((new StringBuilder()).append(settings.getAlertTypeId()).toString());
			return;
		}
	}
}
