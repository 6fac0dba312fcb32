/*
 * Fills a beacon row from a PMBeaconDetails item. The name shows the beacon type followed by its
 * number, a label reads the last-updated date, and the beacon itself is attached to the row's menu
 * button as a tag. Items of any other type leave the row untouched.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovia.allpointsrewards.model.PMBeaconDetails;
import com.evrovia.circlekarizona.R;

public final class BeaconHolder extends ViewBinder {
	TextView nameText;
	TextView lastUpdatedText;
    ImageButton menuButton;

	public BeaconHolder(Context context) {
		super(context);
		this.context = context;
	}

	// Binds an object to the view and populates the views within according to its value
	@Override
	public void bind(Object item) {
		// Because the finally block clears these two fields, each bind looks them up again from
		// this.view. The menu button stays cached.
		if (nameText == null)
			nameText = (TextView)this.view.findViewById(R.id.beaconName);
		if (lastUpdatedText == null)
			lastUpdatedText = (TextView)this.view.findViewById(R.id.beaconLastUpdated);
        if (menuButton == null) {
            menuButton = (ImageButton) this.view.findViewById(R.id.beaconMenu);
        }

		if (item instanceof PMBeaconDetails) {
			PMBeaconDetails beacon = (PMBeaconDetails) item;

			try {
				// A row is named only when the type is non-empty. For example, type "Door" and
				// number 3 give "Door 3". With an empty type, the text view keeps whatever it
				// showed before.
				if (!TextUtils.isEmpty(beacon.getBeaconType())) {
					String nameStr = beacon.getBeaconType() + " " + beacon.getBeaconNumber();
					nameText.setText(nameStr);
				}
				if (!TextUtils.isEmpty(beacon.getLastUpdatedDate())) {
					// The label is the resource string, a space, then the date as returned by
					// getLastUpdatedDate.
					String lastUpdatedStr = context.getString(R.string.beaconLastUpdatedText) + " " + beacon.getLastUpdatedDate();
					lastUpdatedText.setText(lastUpdatedStr);
				}
                // Code that reads the button's tag gets the beacon bound to this row.
                menuButton.setTag(beacon);
			} catch (Exception e) {
				e.printStackTrace();
			}

			finally {
				// Null views to maintain state;
				nameText = null;
				lastUpdatedText = null;
			}
		}
	}

	// Creates an instance of the binder class
	@Override
	public ViewBinder createInstance() {
		return new BeaconHolder(context);
	}
}
