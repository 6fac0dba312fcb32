/*
 * Shows the "other communication" alert rows with checkboxes above a street, postal code and
 * country form, all seeded from the static SettingsScreen.otherCommunications and
 * SettingsScreen.saveRequest. onCreate fills the country spinner from a string array and builds
 * the rows. When a network is connected it also queues a country-list request, whose listener
 * objects are given this screen. Leaving goes through onBackPressed. When postalCheckRequired is
 * set, submitAddress validates the form, maps the spinner's country name to an abbreviation
 * through countryList and queues a postal-code search that ends in handlePostalCodeResult.
 * Otherwise the screen closes at once, first blanking the pending address if alertTypeSixChecked
 * is true.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.DialogListener;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.allpointsrewards.core.utility.widget.CustomEditText;
import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;
import com.evrovia.allpointsrewards.model.CountryDetails;
import com.evrovia.allpointsrewards.model.CountryList;
import com.evrovia.allpointsrewards.model.PostalCodeSearch;
import com.evrovia.allpointsrewards.model.Settings;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen for the "other communication" alert switches plus a mailing address. Address edits reach
 * SettingsScreen.saveRequest only through handlePostalCodeResult, after a postal-code lookup
 * succeeds.
 */
public class OtherCommunicationScreen extends BaseActivity implements View.OnClickListener, DialogListener
{
	/**
	 * Read by submitAddress to turn the spinner's country name into an abbreviation; while it is
	 * null or empty, no postal search is sent.
	 */
	CountryList			countryList;
	RelativeLayout		countryLayout;
	/**
	 * The postal code as typed when the search was queued; handlePostalCodeResult saves this
	 * value, not the field's current text.
	 */
	private String		zipCode;
	ScrollView			scrollView;
	CustomEditText		streetAddressEditText;
	EditText			zipCodeEditText;
	Spinner				countrySpinner;
	/**
	 * Abbreviation of the country matched in countryList, passed into the postal-code search URL.
	 */
	private String		countryAbbr;
	/**
	 * When true, back navigation runs address validation and lookup instead of closing the screen.
	 */
	boolean				postalCheckRequired;
	/**
	 * Whether alert type 6 was among the selected ids when the rows were built; only
	 * populateSettingsList assigns it, so later checkbox taps do not change it here.
	 */
	private boolean		alertTypeSixChecked;
	/**
	 * Stays this empty list when any link in the SettingsScreen chain is null, in which case only
	 * the header is built.
	 */
	ArrayList<Settings>	otherAlerts = new ArrayList<Settings>();
	private AlertDialogHelper	alertDialog;
	private LoadingDialogHelper	loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		// Must run before any content is set, because Android rejects window features requested
		// after the content view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.othercommunication_layout);
		loadingDialog = LoadingDialogHelper.getInstance(activityContext);

		if (SettingsScreen.otherCommunications != null &&
				SettingsScreen.otherCommunications.getOtherCommunication() != null &&
				SettingsScreen.otherCommunications.getOtherCommunication().getOtherAlerts() != null)
		{
			otherAlerts = SettingsScreen.otherCommunications.getOtherCommunication().getOtherAlerts();
		}

		countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		showBackNavigation();
		scrollView = (ScrollView) findViewById(R.id.scrollViewOtherComm);

		// The same array supplies both the spinner entries and the last-resort preselection below.
		final String[] countryArray = getResources().getStringArray(R.array.country);
		final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, Arrays.asList(countryArray));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(spinnerArrayAdapter);

		// Preselection order is the pending edit in SettingsScreen.saveRequest, then the section's saved
		// country, then the first array entry.
		String countryText = (SettingsScreen.saveRequest.getCountry() != null) ? SettingsScreen.saveRequest.getCountry() : (SettingsScreen.otherCommunications.getOtherCommunication().getCountry() != null) ? SettingsScreen.otherCommunications.getOtherCommunication().getCountry() : countryArray[0];
		// getPosition matches by equals, so the chosen country must equal an array entry exactly;
		// with no match it returns -1.
		int spinnerPosition = spinnerArrayAdapter.getPosition(countryText);
		countrySpinner.setSelection(spinnerPosition);

		streetAddressEditText = (CustomEditText) findViewById(R.id.street_address_editText);
		zipCodeEditText = (EditText) findViewById(R.id.zipcode_edittext);
		countryLayout = (RelativeLayout) findViewById(R.id.countryLayout);
		countryLayout.setVisibility(View.GONE);

		populateSettingsList();
		AllPointsUtils.executeBackgroundTask("OtherCommunications");

		// Offline, no country list is fetched, countryList stays null, and submitAddress can never
		// match a country.
		if (AllPointsUtils.hasConnectedNetwork(this))
		{
			GsonRequest<CountryList> serviceRequest = new GsonRequest<CountryList>(Request.Method.GET,
																	getString(R.string.country_list_host_uri) + "portal/geo/getcountries",
																	null,
																	CountryList.class,
																	new OtherCommunicationCountryListener(this),
																	new OtherCommunicationErrorListener(this)
																	);
			AllPointRewardsApplication.getInstance().addToRequestQueue(serviceRequest);
		}
	}

	/**
	 * Adds a header and one row per alert, skipping setting id 12. Each checkbox is tagged with
	 * its Settings and starts checked when its alert type id is in selectedAlertTypeIds.
	 */
	private void populateSettingsList()
    {
		setToolbarTitle(SettingsScreen.otherCommunications.getHeaderTitle());

		LinearLayout settingListLayout = (LinearLayout) findViewById(R.id.settingList);
		View convertView = getLayoutInflater().inflate(R.layout.settings_list_header, null);
		TextView headerTitle = (TextView) convertView.findViewById(R.id.settingsHeader);
		headerTitle.setText(SettingsScreen.otherCommunications.getHeaderTitle().toUpperCase(Locale.getDefault()));

		settingListLayout.addView(convertView);

		for (Settings setting : otherAlerts)
		{
			if (setting.getSettingId() != 12)
			{
				try
				{
					convertView = getLayoutInflater().inflate(R.layout.settings_list_item, null);
					TextView title = (TextView) convertView.findViewById(R.id.settingsTitle);
					TextView description = (TextView) convertView.findViewById(R.id.settingsDescription);
					TextView divider = (TextView) convertView.findViewById(R.id.divider);

					CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.settingsCheckbox);
					checkBox.setTag(setting);
					checkBox.setOnCheckedChangeListener(new OtherCommunicationCheckedListener(this));

					if (setting.getAlertTypeId() == 6)
					{
						alertTypeSixChecked = SettingsScreen.selectedAlertTypeIds.contains("" + setting.getAlertTypeId());
					}

					// selectedAlertTypeIds holds ids as strings, so the int is joined to "" first;
					// for example, 6 is looked up as "6".
					checkBox.setChecked(SettingsScreen.selectedAlertTypeIds.contains("" + setting.getAlertTypeId()));

					title.setText(setting.getTitle());
					description.setText(setting.getDescription());

					// indexOf uses equals and still counts a skipped id-12 alert, so if the last
					// alert has id 12, every built row keeps its divider.
					if (otherAlerts != null && otherAlerts.indexOf(setting) == otherAlerts.size() - 1)
					{
						divider.setVisibility(View.GONE);
					}

					// The row's tag and click listener let onClick toggle this row's checkbox when
					// the row itself is tapped.
					convertView.setTag(setting);
					convertView.setOnClickListener(this);
					settingListLayout.addView(convertView);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// A pending edit in saveRequest wins over the saved value; only null falls back.
		streetAddressEditText.setText		(
			SettingsScreen.saveRequest.getStreetAddress() != null ? SettingsScreen.saveRequest.getStreetAddress() :
					SettingsScreen.otherCommunications.getOtherCommunication().getStreetAddress());

		zipCodeEditText.setText		(
				SettingsScreen.saveRequest.getZipCode() != null ? SettingsScreen.saveRequest.getZipCode() :
						SettingsScreen.otherCommunications.getOtherCommunication().getZipCode());

		// Puts the cursor after the restored street text.
		streetAddressEditText.setSelection(streetAddressEditText.getText().toString().length());
	}

	/**
	 * Sets empty strings rather than null, so the non-null checks in populateSettingsList show
	 * blank fields next time instead of falling back to the saved address.
	 */
	static void clearSavedAddress()
	{
		SettingsScreen.saveRequest.setStreetAddress("");
		SettingsScreen.saveRequest.setZipCode("");
		SettingsScreen.saveRequest.setCountry("");
	}

	/**
	 * Returns true only when a fetched country matches the spinner. A false return makes
	 * onBackPressed dismiss the loading dialog, while a queued request leaves that to its
	 * listeners.
	 */
	private boolean submitAddress()
    {
		boolean countrySourceFound = false;
		// isEmpty counts spaces as content, so a street of only spaces is not caught here; the
		// placeholder country is compared ignoring case.
		boolean isEmpty = StringUtils.isEmpty(zipCodeEditText.getText().toString()) || StringUtils.isEmpty(streetAddressEditText.getText().toString()) || countrySpinner.getSelectedItem().toString().equalsIgnoreCase("Select a country.....");

		// The character check comes first, so text with disallowed characters gets that message
		// even when another field is empty.
		if (StringUtils.isNotBlank(streetAddressEditText.getText().toString()) && !ValidationPatterns.isAllowedText(streetAddressEditText.getText().toString()))
		{
			hideLoading();
			showOkDialog(getString(R.string.specialCharacterAddressMsg));
		}
		else if (isEmpty)
		{
			hideLoading();
			showOkDialog(getString(R.string.fieldsEmptyMsg));
		}
		else
		{
			String countryName  = countrySpinner.getSelectedItem().toString();
			ArrayList<CountryDetails> countries = (countryList != null) ? countryList.getCountryList() : null;
			countrySourceFound = (countries != null && !countries.isEmpty());

			if (countrySourceFound)
			{
				for (CountryDetails country : countries)
				{
					// The flag is overwritten for each entry and is left true only by a match; for
					// example, a spinner name absent from the list ends the loop false and sends
					// no request.
					countrySourceFound = (StringUtils.equals(countryName, country.getCountryName()));
					if (countrySourceFound)
					{
						countryAbbr = country.getCountryAbbr();
						break;
					}
				}

				if (countrySourceFound)
				{
					// Captured now so the result handler saves the code that was actually
					// searched.
					zipCode = zipCodeEditText.getText().toString();

					if (AllPointsUtils.hasConnectedNetwork(this))
					{
						GsonRequest<PostalCodeSearch> searchRequest = new GsonRequest<PostalCodeSearch>(Request.Method.GET,
								AllPointsUtils.buildPostalCodeSearchUrl(zipCode, countryAbbr),
								null,
								PostalCodeSearch.class,
								new OtherCommunicationPostalListener(this),
								new OtherCommunicationEmptyErrorListener(this)
						);

						AllPointRewardsApplication.getInstance().addToRequestQueue(searchRequest);
					}
					else
					{
						// Offline after a match, the dialog is hidden here but true is still
						// returned, so nothing is saved and the screen stays open.
						hideLoading();
					}
				}
			}
		}

		return countrySourceFound;
    }

	@Override
	public void onBackPressed()
    {
		if (postalCheckRequired)
		{
			try
			{
				if (loadingDialog != null)
				{
					loadingDialog.show("Loading...");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// A true return leaves the loading dialog up until the postal search answers.
			if (!submitAddress())
			{
				hideLoading();
			}
		}
		else
		{
			if (alertTypeSixChecked)
			{
				clearSavedAddress();
			}

			// Reached only without the postal check, so the address fields are not saved on this
			// path.
			super.onBackPressed();
		}
    }

	@Override
	public void onClick(View clickedView)
    {
		switch (clickedView.getId())
		{
			case R.id.homeImageIcon:
				// The home icon goes through the same back logic, including the address lookup.
				onBackPressed();
			break;

			default:

				// Setting the checkbox here also fires its OnCheckedChangeListener, as a direct
				// tap would; views without a checkbox give null and are ignored.
				CheckBox checkBox = (CheckBox) clickedView.findViewById(R.id.settingsCheckbox);

				if (checkBox != null)
				{
					checkBox.setChecked(!checkBox.isChecked());
				}

			break;
		}
    }

	protected final void showOkDialog(String message)
    {
		showDialog(message, getString(R.string.okDialogBtnText));
	}

	@Override
	public final void onDialogButtonClicked(int dialogCode)
    {
		// alertDialog is assigned in showDialog before any dialog can call back here.
		alertDialog.dismiss();

		switch (dialogCode)
		{
			case 1:
				// Dialog code 1 retries the back path, which runs the address lookup again while
				// postalCheckRequired holds.
				onBackPressed();
			break;
		}
    }

	public final void hideLoading()
	{
		try
		{
			if (loadingDialog != null)
			{
				loadingDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showDialog(String message, String buttonText)
	{
		alertDialog = new AlertDialogHelper(this, this);
		alertDialog.showOkDialog(message, buttonText);
	}

	/**
	 * Success needs a non-null result with a non-empty content list and a true success flag;
	 * anything else shows the invalid-postal-code dialog and keeps the screen open.
	 */
	public final void handlePostalCodeResult(PostalCodeSearch search)
	{
		if (search != null && search.getContentList() != null && !search.getContentList().isEmpty() && search.isSuccess())
		{
			// The street is trimmed, while the zip code is the one captured when the search was
			// sent.
			SettingsScreen.saveRequest.setStreetAddress(streetAddressEditText.getText().toString().trim());
			SettingsScreen.saveRequest.setZipCode(zipCode);
			SettingsScreen.saveRequest.setCountry(countrySpinner.getSelectedItem().toString());
			// Calls the base back handler directly, so this class's onBackPressed is not run again
			// and no second lookup starts.
			super.onBackPressed();
		}
		else
		{
			showDialog(getString(R.string.userProfileInvalidPostalCodeForUser), getString(R.string.okDialogBtnText));
		}

		// Runs after both branches, so the loading dialog closes whether or not the lookup
		// succeeded.
		hideLoading();
	}
}
