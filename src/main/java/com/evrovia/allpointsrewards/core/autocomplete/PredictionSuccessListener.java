/*
 * Volley success listener that passes the prediction list from a parsed
 * GooglePlacesPredictionResult to the callback of the PredictionRequest it was built for.
 */
package com.evrovia.allpointsrewards.core.autocomplete;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.api.googleprediction.GooglePlacesPredictionResult;

final class PredictionSuccessListener implements Response.Listener {

    final PredictionRequest owner;

    PredictionSuccessListener(final PredictionRequest owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object object) {
        GooglePlacesPredictionResult prediction;

        prediction = (GooglePlacesPredictionResult) object;

        // When the parsed result is null the callback is not called at all. Otherwise
        // predictionsList is passed on as is, and that list may itself be null.
        if ((prediction) == null) {
            return;
        } else {

            owner.callback.onPredictionsReceived(prediction.predictionsList);
            return;
        }
    }
}
