/*
 * Receiver of autocomplete results, called with the parsed prediction list, or with null when the
 * search text is blank.
 */
package com.evrovia.allpointsrewards.core.autocomplete;

import com.evrovia.allpointsrewards.model.api.googleprediction.Prediction;

import java.util.List;

public interface PredictionCallback {

    public abstract void onPredictionsReceived(final List<Prediction> predictions);

}
