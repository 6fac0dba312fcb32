package com.evrovia.allpointsrewards.core.presenters;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.evrovia.allpointsrewards.api.PlacesApi;
import com.evrovia.allpointsrewards.model.FeedBackFormEntity;
import com.evrovia.allpointsrewards.model.FeedBackQuestionOptions;
import com.evrovia.allpointsrewards.model.FeedBackQuestions;
import com.evrovia.allpointsrewards.model.PlaceDetails;
import com.evrovia.allpointsrewards.view.launcher.GooglePlacesDetailScreen;
import com.evrovia.allpointsrewards.view.launcher.PlacesDetailScreen;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * This Class is useful to encapsulate methods
 */

public final class AppActions {
    /**
     * @param feedBackQuestions parameter is used to find the feedbackOption checked or not
     * @param ans               parameter is used to set the checkedId in option
     * @param id                parameter is used to find the options of the questions
     * @param checkBox          parameter is used to check the checkbox option
     */
    public static void appendCheckedOptionId(FeedBackQuestions feedBackQuestions, StringBuffer ans,
                                             int id, CheckBox checkBox)
    {
        // If the questionOption is checked
        if (checkBox.isChecked()) {
            // Append the id of the checked option
            ans.append(((FeedBackQuestionOptions) feedBackQuestions.getFeedbackQuestionOptions().get(id)).getOptionId());
            // Every appended id is followed by a comma, so two checked options give a string like
            // "3,7," with a trailing separator. The id argument is an index into the question's
            // option list and must be in range.
            ans.append(",");
        }
    }

    /**
     * @param answer            parameter is used to set the checkedId in option
     * @param feedBackQuestions parameter is used to find the feedbackOption checked or not
     * @param comment           parameter is the text of the selected option
     */
    public static void fillFeedbackEntity(FeedBackFormEntity answer, FeedBackQuestions feedBackQuestions,
                                          String comment)
    {
        // The comment argument only selects options here. If several options share the same text,
        // their ids are joined with no separator between them.
        StringBuffer optionId = new StringBuffer();
        // Iterate the options to find the ones whose text matches
        for (int i = 0; i < feedBackQuestions.getFeedbackQuestionOptions().size(); i++) {
            // If the option text matches the selected text
            if (((FeedBackQuestionOptions) feedBackQuestions.getFeedbackQuestionOptions().get(i)).getOptionText()
                .equalsIgnoreCase(comment))
            {
                // Append the id of the matching option
                optionId.append(((FeedBackQuestionOptions) feedBackQuestions.getFeedbackQuestionOptions().get(i)).getOptionId());
            }
        }
        // Add the questionId in entity class
        if (StringUtils.isNotBlank(optionId.toString())) {
            // The entity is written only when this check on the collected ids passes. Otherwise it
            // is left exactly as it came in. The stored comment is always the empty string.
            answer.setQuestionId(feedBackQuestions.getQuestionId());
            // Add the optionId in entity class
            answer.setOptionId(optionId);
            // Add the comment in entity class
            answer.setComments("");
        }
    }

    /*
     * This method opens the place details screen for the place at the given index,
     * if its name matches the given placeName
     */
    public static void openPlaceDetails(String[] titleParts, ArrayList<PlaceDetails> placesList,
                                        Context context)
    {
        // A null or empty list means nothing is opened and no request is made.
        if ((placesList != null) && (!placesList.isEmpty())) {
            PlaceDetails currentPlace;
            // titleParts[0] must be a decimal index into placesList and titleParts[1] the
            // expected place name. A non-numeric or out-of-range index throws before any screen
            // opens.
            int searchDataId = Integer.parseInt(titleParts[0]);

            // The screen opens only when the name at that index still matches, so a stale index
            // whose entry has changed opens nothing.
            if (titleParts[1].equals(placesList.get(searchDataId).getPlaceName())) {
                // The details request starts before the screen is launched.
                new PlacesApi().fetchPlaceDetails(placesList.get(searchDataId));

                Intent placesDetailIntent;
                // An isOtherVendor value that is not "true" (ignoring case), including null, is
                // treated as false and opens PlacesDetailScreen.
                if (!Boolean.parseBoolean(placesList.get(Integer.parseInt(titleParts[0])).getIsOtherVendor()))
                { // Starts PlacesDetailScreen activity
                    placesDetailIntent = new Intent(context, PlacesDetailScreen.class);
                } else { // Starts GooglePlacesDetailScreen activity for other vendor places
                    placesDetailIntent = new Intent(context, GooglePlacesDetailScreen.class);
                }
                // collect the previously selected place details
                currentPlace = placesList.get(Integer.parseInt(titleParts[0]));

                // Both screens receive the same extras, read by these exact key names.
                placesDetailIntent.putExtra("screenMode", 1);
                placesDetailIntent.putExtra("placeId", currentPlace.getPlaceID());
                placesDetailIntent.putExtra("GooglePlaceReferenceId", currentPlace.getGooglePlaceReferenceId());
                context.startActivity(placesDetailIntent);
            }
        }
    }

    public static void stopServiceOf(final Context context, final Class<?> serviceClass) {
        final Intent serviceIntent = new Intent(context, serviceClass);
        context.stopService(serviceIntent);
    }

    /**
     * Any service class can be passed. Every start explicitly sends isAppMinimising as false.
     */
    public static void startServiceOf(final Context context, final Class<?> serviceClass) {
        final Intent serviceIntent = new Intent(context, serviceClass);
        serviceIntent.putExtra("isAppMinimising", false);
        context.startService(serviceIntent);
    }
}
