/*
 * Handles the edit and delete choices of a beacon's popup menu, taking the beacon from the tag of
 * the view the menu was opened from. Edit opens the add/edit screen with the place id and that
 * beacon as extras. Delete stores the beacon as the list screen's selected beacon and shows the
 * delete confirmation; the delete reply listener later reads that selected beacon.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.evrovia.allpointsrewards.model.PMBeaconDetails;
import com.evrovia.circlekarizona.R;

/**
 * Listener for handling edit or delete menu item click events
 */
final class BeaconMenuItemClickListener implements
        PopupMenu.OnMenuItemClickListener {
    final PMBeaconListScreen beaconListScreen;
    final View anchorView;

    /**
     * Constructor
     *
     * @param beaconListScreen
     * @param anchorView
     */
    BeaconMenuItemClickListener(PMBeaconListScreen beaconListScreen, View anchorView) {
        this.beaconListScreen = beaconListScreen;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.beacon_edit:
                Intent i = new Intent(beaconListScreen.context,
                        PMBeaconAddEditScreen.class);
                i.putExtra("beaconForPlaceId", beaconListScreen.placeId);
                i.putExtra("beaconList", (PMBeaconDetails) anchorView.getTag());
                beaconListScreen.startActivity(i);
                break;

            case R.id.beacon_delete:
                beaconListScreen.selectedBeacon = (PMBeaconDetails) anchorView.getTag();
                beaconListScreen.showDeleteDialog();
                break;

            default:
                break;
        }
        // Returning true marks every click as handled, including unknown items.
        return true;
    }
}
