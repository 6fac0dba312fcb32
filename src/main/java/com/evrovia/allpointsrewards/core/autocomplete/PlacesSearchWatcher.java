/*
 * Turns each change in a search field into a Google Places autocomplete GET request and sends the
 * reply to a PredictionCallback. onTextChanged cancels the previous request if there is one and
 * wraps the new text in a PredictionRequest. It then builds the URL from a string resource, the
 * encoded text and an API key, and queues a GsonRequest whose listeners hold that
 * PredictionRequest. The fields request and lastRequest carry state from one keystroke to the
 * next. beforeTextChanged and afterTextChanged do nothing.
 */
package com.evrovia.allpointsrewards.core.autocomplete;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.api.googleprediction.GooglePlacesPredictionResult;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import org.apache.commons.lang3.StringUtils;

public final class PlacesSearchWatcher implements TextWatcher {

    PredictionRequest request;
    private final Context context;
    private final PredictionCallback callback;
    private Request lastRequest;
    private boolean skipNextChange;

    public PlacesSearchWatcher(final Context context, final PredictionCallback callback) {
        super();

        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {


    }

    @Override
    public final void beforeTextChanged(final CharSequence seq, final int start, final int count, final int after) {


    }

    @Override
    public final void onTextChanged(final CharSequence seq, final int start, final int before, final int count) {

        String query = seq.toString();

        this.skipNextChange = false;

        if (StringUtils.isNotBlank(query)) {


            // On the first keystroke both fields are null. After a keystroke made while offline,
            // lastRequest is null. In either case there is nothing to cancel.
            if ((this.request == null) || (this.lastRequest == null)) {


            } else {

                // cancels the previous prediction request
                this.lastRequest.cancel();
            }

            // A new PredictionRequest per keystroke, so each reply's listeners call back through
            // the request they were built for; the callback is the same for all of them.
            this.request = new PredictionRequest(this.context, seq.toString(), this.callback);

            final PredictionRequest currentRequest;

            currentRequest = this.request;

            String apiKey = AllPointsUtils.getGooglePlaceApiKey(currentRequest.context);
            // falls back to the built-in key when none is configured
            if (apiKey == null || StringUtils.isBlank(apiKey)) {
                apiKey = "YOUR_GOOGLE_PLACES_API_KEY";
            }



            // Example: the query "gas station" gives the resource base followed by
            // maps/api/place/autocomplete/json?input=gas%20station&sensor=true&key= and then the
            // key. Uri.encode has already escaped the query.
            String requestUrl = new StringBuilder(context.getString(com.evrovia.circlekarizona.R.string.google_maps_api_uri) + "maps/api/place/autocomplete/json?input=").append(Uri.encode(currentRequest.query)).append("&sensor=true&key=").append(apiKey).toString();

            // Escapes any spaces left in the resource base or the key, which Uri.encode did not
            // process.
            requestUrl = requestUrl.replace(" ", "%20");

            // When offline, nothing is queued and currentRequest.request stays null.
            if (AllPointsUtils.hasConnectedNetwork(currentRequest.context)) {

                currentRequest.request = new GsonRequest(Request.Method.GET, requestUrl, null, GooglePlacesPredictionResult.class, new PredictionSuccessListener(currentRequest), new PredictionErrorListener(currentRequest));
                AllPointRewardsApplication.getInstance().addToRequestQueue(currentRequest.request);
            }


            // Stores null after an offline keystroke, so the next keystroke skips the cancel step.
            this.lastRequest = currentRequest.request;
        } else {

            // A blank or whitespace-only query sends no request and cancels none. It calls back
            // with null rather than an empty list, so callbacks must handle null.
            this.skipNextChange = true;
            Log.d("Search", query);
            this.callback.onPredictionsReceived(null);
        }
    }
}
