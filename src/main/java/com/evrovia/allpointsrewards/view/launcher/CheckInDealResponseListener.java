/*
 * Handles the reply to a deal-claimability check. It first hides the loading indicator. If the
 * reply has no error code, no error message and says the device is within the store radius, it
 * posts a check-in request to the check-in URL, built from the current location. That request's
 * result goes to CheckInResponseListener and its failure to CheckInScreenErrorListener. Otherwise
 * it shows the reply's error message, or, for a null reply, sets pendingErrorCode to 1 and shows
 * the data-not-available text.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.config.ServiceUrls;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;
import com.evrovia.allpointsrewards.model.CheckInRequest;
import com.evrovia.allpointsrewards.model.DealClaimabilityResponse;
import com.evrovia.circlekarizona.R;

final class CheckInDealResponseListener
	implements Response.Listener
{

	final CheckInScreen screen;

	CheckInDealResponseListener(CheckInScreen checkinscreen)
	{
		screen = checkinscreen;
	}

	@Override
	public final void onResponse(Object obj)
	{
		obj = (DealClaimabilityResponse)obj;
		screen.hideLoading();
		if(obj != null) 
		{
			// All three conditions must hold; a reply with no error but outside the radius takes
			// the else branch and shows whatever getErrorMessage() holds.
			if(org.apache.commons.lang3.StringUtils.isEmpty(((DealClaimabilityResponse) (obj)).getErrorCode()) && org.apache.commons.lang3.StringUtils.isEmpty(((DealClaimabilityResponse) (obj)).getErrorMessage()) && ((DealClaimabilityResponse) (obj)).isDeviceWithinStoreRadius())
			{
				// s holds the place ID here and is reused below for the JSON body.
				String s = screen.selectedPlace.getPlaceID();
				String url = ServiceUrls.checkInPlaceUrl;
				Object obj1 = new CheckInRequest();
				// Coordinates are sent as strings and accuracy is multiplied by 3.28, so a 10 m
				// accuracy is sent as about 32.8.
				Location location = LocationUtils.getCurrentLocation();
				((CheckInRequest) (obj1)).setLatitude(String.valueOf(location.getLatitude()));
				((CheckInRequest) (obj1)).setLongitude(String.valueOf(location.getLongitude()));
				// accuracy is given in metres
				((CheckInRequest) (obj1)).setGpsAccuracyInFeet(String.valueOf(3.28F * location.getAccuracy()));
				((CheckInRequest) (obj1)).setPlaceId(s);
				((CheckInRequest) (obj1)).setLoginId(AllPointRewardsApplication.loginUserKey);
				s = AllPointsUtils.toJson(((CheckInRequest) (obj1)));
				// The JSON string is the POST body, and the reply is parsed as
				// CheckInPlaceResponse.
				obj1 = new GsonRequest(Request.Method.POST, url, s, CheckInPlaceResponse.class, new CheckInResponseListener(screen), new CheckInScreenErrorListener(screen));
				AllPointRewardsApplication.getInstance().addToRequestQueue(((GsonRequest) (obj1)));
			} else
			{
				screen.showOkDialog(((DealClaimabilityResponse) (obj)).getErrorMessage());
			}
		} else
		{
			// Set before the dialog is shown, as CheckInErrorListener also does.
			screen.pendingErrorCode = 1;
			screen.showOkDialog(screen.activityContext.getString(R.string.dataNotAvailableText));
		}
	}
}
