package com.evrovia.allpointsrewards.core.location;

import android.content.Intent;

import com.android.volley.z;
import com.evrovia.allpointsrewards.core.receivers.ServiceStartReceiver;
import com.evrovia.allpointsrewards.model.SetAttributesResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

import d.a.a.a.b_2;

final class SetAttributesListener implements z {
	final LocationService service;

	SetAttributesListener(LocationService service) {
		this.service =service;
	}

	/**
	 * Settings are applied only when both the error code and the error message pass b_2.a.
	 */
	@Override
	public final void a(Object responseObject) {
		SetAttributesResponse objRes = (SetAttributesResponse) responseObject;
		if (objRes != null) {
			LocationService locationService = service;
			if (b_2.a(objRes.getErrorCode()) && b_2.a(objRes.getErrorMessage())) {
				AllPointRewardsApplication.isPushNotificationOn = objRes.isPushNotificationOn();
				if (!AllPointRewardsApplication.isPushNotificationOn) {
					// When the server turns push notifications off, location tracking stops.
					locationService.stopService(new Intent(locationService, LocationService.class));
				} else {
					// timeInterval must be a decimal integer string, because parseInt throws on
					// null or non-numeric text.
					AllPointRewardsApplication.timeInterval = Integer.parseInt(objRes.getTimeInterval());
					locationService.sendBroadcast(new Intent(locationService, ServiceStartReceiver.class));
				}
			}
		}
	}
}
