package com.evrovia.allpointsrewards.core.presenters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.model.CountryDetails;
import com.evrovia.allpointsrewards.model.CountryList;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * This Class is useful to encapsulate methods of UI Views
 */

public final class UiHelper {

    /**
     * @param mContext       Context is used to get the density of screen.
     * @param name           String is the label to pad.
     * @param countrySpinner Spinner is resized on extra high density screens.
     * @param phnoSetValue   EditText is resized on extra high density screens.
     * @param streetSetValue EditText is resized on extra high density screens.
     * @return String is the padded label
     */
    public static String padLabelForDensity(Context mContext, String name, Spinner countrySpinner,
                                            EditText phnoSetValue, EditText streetSetValue)
    {
        // Pads the label with fewer spaces as density rises: 5 at low and medium, 3 at high, 2 at
        // extra-high and any other density. For example, at high density "Name" becomes "Name"
        // plus three spaces.
        switch (AllPointsUtils.getScreenDensityDpi(mContext)) {

            case DisplayMetrics.DENSITY_MEDIUM:
                name = name + "     ";
                break;

            case DisplayMetrics.DENSITY_LOW:
                name = name + "     ";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                name = name + "   ";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                name = name + "  ";
                int HeightPhone = (int) AllPointsUtils.dpToPx(32, mContext);
                int WidthPhone = (int) AllPointsUtils.dpToPx(222, mContext);
                // One LayoutParams instance is shared by all three views, so they keep the same
                // size and margin.
                android.widget.TableRow.LayoutParams params = new android.widget.TableRow.LayoutParams(WidthPhone, HeightPhone);
                params.setMargins(-2, 0, 0, 0);
                phnoSetValue.setLayoutParams(params);
                streetSetValue.setLayoutParams(params);
                countrySpinner.setLayoutParams(params);
                break;

            default:
                name = name + "  ";
                break;
        }
        return name;
    }

    /**
     * @param country         String is containing country name
     * @param countryResponse CountryList is used for iterating it's list
     * @return String is returning the abbreviation of country
     */
    public static String findCountryAbbr(String country, CountryList countryResponse)
    {
        // Retrieve data from countryList
        ArrayList<CountryDetails> countryList = null;

        // A null response or an empty list gives null.
        if (countryResponse != null) {
            countryList = countryResponse.getCountryList();
        }

        String findAbbreviation = null;

        // Check whether the countryList have data
        if ((countryList != null) && (!countryList.isEmpty())) {
            // Iterate the list to get abbr. of selectedCountry
            for (CountryDetails item : countryList) {
                // Compare with selectedCountry
                if (StringUtils.equals(country, item.getCountryName())) {
                    // Get the abbr. of country
                    findAbbreviation = item.getCountryAbbr();
                }
            }
        }
        return findAbbreviation;
    }

    /**
     * @param activityContext Context of activity
     * @param birthDate       String is used to set date
     * @return DatePickerDialog
     */
    public static DatePickerDialog createBirthDatePicker(Context activityContext,
                                                         String birthDate)
    {
        final Calendar targetCalendar;
        int year;
        int month;
        int day;

        // use the given date when available
        if ((birthDate != null) && (StringUtils.isNotEmpty(birthDate))) {

            targetCalendar = Calendar.getInstance();
            // The birth date must be in "MMM dd, yyyy" form in the default locale.
            targetCalendar.setTime(DateUtils.parseDate("MMM dd, yyyy", birthDate));

            year = targetCalendar.get(Calendar.YEAR);
            // Calendar months are zero-based (January is 0), the same as DatePickerDialog expects,
            // so the value is passed through unchanged.
            month = targetCalendar.get(Calendar.MONTH);
            day = targetCalendar.get(Calendar.DAY_OF_MONTH);
        }
        else
        {
            // no date available, use the current date
            targetCalendar = Calendar.getInstance();

            year = targetCalendar.get(Calendar.YEAR);
            month = targetCalendar.get(Calendar.MONTH);
            day = targetCalendar.get(Calendar.DAY_OF_MONTH);
        }

        // No date-set listener is attached here. The chosen date has to be read through the
        // buttons added in configureDatePicker.
        return new DatePickerDialog(activityContext, null, year, month, day);
    }

    /**
     * @param birthDatePickerDialog to select the birth date by using spinner (wheel).
     * @param setBirthDate          set birth date string.
     * @param dialogCancel          click listener for cancel button.
     */
    public static void configureDatePicker(DatePickerDialog birthDatePickerDialog, DialogInterface.OnClickListener setBirthDate,
                                           DialogInterface.OnClickListener dialogCancel) 
    {
        birthDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Set",
                setBirthDate);
        birthDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                "Cancel", dialogCancel);
        // Touching outside and the back key are both disabled, so the dialog closes only through
        // Set or Cancel.
        birthDatePickerDialog.setCanceledOnTouchOutside(false);
        birthDatePickerDialog.setCancelable(false);
    }

    /**
     * The shareApp method render HTML body to messaging app choosed by users.
     * @param context Context of activity.
     */
    public static void shareApp(Context context) {
        // These defaults are used whenever the cached messages lack the matching keys.
        String subject = "Great new app for deals and savings!";
        String body = "I'm saving money and earning rewards with the PerkTrail Club mobile app. You can too!";
        /*
         * get invite a friend message configuration from cache.
         */
        ArrayList defaultMessages = (ArrayList) CacheFiles.loadList(context,
                context.getString(R.string.defaultMessagesDetail));
        String androidAppDownloadURL = MessageLookup.findMessage(defaultMessages, "AndroidAppDownloadURL");
        String appDownloadURL = MessageLookup.findMessage(defaultMessages, "App_Download_URL");
        String getTheAppMessage = MessageLookup.findMessage(defaultMessages, "GetTheAppMessage");
        // GetTheAppMessage holds the two link labels separated by '|'
        String[] urlNamePair = null;
        if (getTheAppMessage != null) {
            // Splits on a literal '|'. For example, "Android|iPhone" gives the two labels
            // "Android" and "iPhone", used in that order below.
            urlNamePair = getTheAppMessage.split("[|]");
        }
        if (MessageLookup.findMessage(defaultMessages, "InviteAFriendSubject") != null) {
            // Your Invite a Friend Subject IS
            subject = MessageLookup.findMessage(defaultMessages, "InviteAFriendSubject");
        }

        // Both download links are appended only when GetTheAppMessage holds both labels. Otherwise
        // the body is sent without them.
        if (urlNamePair != null && urlNamePair.length > 1) {
            if (MessageLookup.findMessage(defaultMessages, "InviteAFriendBody") != null) {
                body = MessageLookup.findMessage(defaultMessages, "InviteAFriendBody");
            }
            // Append both labels with their download links
            body += "<br/>" + urlNamePair[0] + "<br/><a href=\"" + androidAppDownloadURL + "\">" +
                    androidAppDownloadURL + "</a><br/>" +
                    urlNamePair[1] + "<br/><a href=\"" + appDownloadURL + "\">" + appDownloadURL + "</a>";
        } else {
            if (MessageLookup.findMessage(defaultMessages, "InviteAFriendBody") != null) {
                // You HTML Body
                body = MessageLookup.findMessage(defaultMessages, "InviteAFriendBody");
            }
        }
        // Ask to choose the messaging app which you want to send message.
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/html");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        // The HTML body is converted to styled text, so the <br/> and <a> tags become line breaks
        // and links in the shared message.
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
        context.startActivity(sendIntent);
    }
}
