/*
 * Handles the response to the location report. On success it records the push-notification
 * setting, then either stops LocationService or stores the restart delay and broadcasts to
 * ServiceStartReceiver.
 */
package com.evrovia.allpointsrewards.core.location;

import android.content.Intent;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.receivers.ServiceStartReceiver;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

import org.apache.commons.lang3.StringUtils;

final class SetAttributesListener implements Response.Listener {
	final LocationService service;

	SetAttributesListener(LocationService service) {
		this.service =service;
	}

	/**
	 * Settings are applied only when both the error code and the error message pass StringUtils.isEmpty.
	 */
	@Override
	public final void onResponse(Object responseObject) {
		SetAttributesResponse response = (SetAttributesResponse) responseObject;
		// A null response is ignored and leaves all settings unchanged.
		if (response != null) {
			LocationService locationService = service;
			if (StringUtils.isEmpty(response.getErrorCode()) && StringUtils.isEmpty(response.getErrorMessage())) {
				AllPointRewardsApplication.pushNotificationsOn = response.isPushNotificationOn();
				if (!AllPointRewardsApplication.pushNotificationsOn) {
					// Stopping the service triggers its onDestroy, which disconnects the tracker.
					locationService.stopService(new Intent(locationService, LocationService.class));
				} else {
					// A null or non-numeric interval makes parseInt throw before the broadcast is
					// sent. For example, "300" gives 300 seconds.
					AllPointRewardsApplication.serviceRestartDelaySeconds = Integer.parseInt(response.getTimeInterval());
					// The intent is explicit, so it reaches only ServiceStartReceiver.
					locationService.sendBroadcast(new Intent(locationService, ServiceStartReceiver.class));
				}
			}
		}
	}
}
