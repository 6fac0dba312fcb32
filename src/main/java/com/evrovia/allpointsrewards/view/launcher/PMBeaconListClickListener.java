/*
 * Click handler for the beacon list screen. The home icon finishes the screen, and the add-beacon
 * view opens PMAddNewBeaconScreen with the current placeId under the extra beaconForPlaceId. Other
 * view IDs are ignored.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

import com.evrovia.circlekarizona.R;

final class PMBeaconListClickListener
	implements android.view.View.OnClickListener
{

	final PMBeaconListScreen screen;

	PMBeaconListClickListener(PMBeaconListScreen pmbeaconlistscreen)
	{
		screen = pmbeaconlistscreen;
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.homeImageIcon: 
			screen.finish();
			return;

		case R.id.addNewBeacon: 
			Intent intent = new Intent(screen.context, PMAddNewBeaconScreen.class);
			intent.putExtra("beaconForPlaceId", screen.placeId);
			screen.startActivity(intent);
			return;
		}
	}
}
