/*
 * Opens the place list screen when a dashboard count entry is tapped, choosing extras by the
 * entry's display type. The scan-link type adds "fromScan" set to true, the beacon type adds
 * "fromBeacon" set to true, and the fuel type adds no extra. Any other display type, including
 * null, does nothing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.view.View;

import com.evrovia.allpointsrewards.model.CountInfoList;
import org.apache.commons.lang3.StringUtils;

/**
 * Listener for handling click event on count info
 */
final class CountInfoClickListener implements View.OnClickListener {
    final PlaceManagerFragmentActivity activity;
    final CountInfoList countInfoList;

    /**
     * Constructor
     *
     * @param activity
     * @param countInfoList
     */
    CountInfoClickListener(PlaceManagerFragmentActivity activity, CountInfoList countInfoList) {
        this.activity = activity;
        this.countInfoList = countInfoList;
    }

    @Override
    public void onClick(View v) {

        // StringUtils.equals matches case exactly and returns false for null, so a value such as
        // "pmds_fuel" falls through every branch.
        if (StringUtils.equals(countInfoList.getDisplayType(),
                "PMDS_ScanLink")) {
            Intent placeListScreen = new Intent(activity,
                    PMPlaceListScreen.class);
            placeListScreen.putExtra("fromScan", true);
            activity.startActivity(placeListScreen);
        } else if (StringUtils.equals(countInfoList.getDisplayType(),
                "PMDS_Fuel")) {
            Intent placeListScreen = new Intent(activity,
                    PMPlaceListScreen.class);
            activity.startActivity(placeListScreen);
        } else if (StringUtils.equals(countInfoList.getDisplayType(),
                "PMDS_Beacon")) {
            Intent placeListScreen = new Intent(activity,
                    PMPlaceListScreen.class);
            placeListScreen.putExtra("fromBeacon", true);
            activity.startActivity(placeListScreen);
        }
    }

}
