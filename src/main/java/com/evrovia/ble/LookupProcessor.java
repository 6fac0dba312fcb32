/*
 * Turns a detected UPC, NFC tag, iBeacon ID or BLE MAC into a host path, fetches it with
 * NfcUrlFetcher and the configured API key, and passes the JSON reply to handleHostResponse. That
 * method copies the place and device fields into proceeds, then walks the beaconAction entries.
 * Each URL is skipped for age or "nooffer", opened by the OS when its scheme is unsupported, sent
 * back through host.execute as an interpret command, or collected for the app. The identifierType
 * and identifierText fields set in onExecute feed showNotification, which runs on fetch failures
 * and when nothing is available.
 */
package com.evrovia.ble;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

// Takes a BLE-MAC address, an iBeacon ID, or a UPC or NFC tag value and returns, if appropriate,
// URLs the software that's using this API can display.

final class LookupProcessor extends BaseCommand
{
    /**
     * Title and body of the notification; every path that calls showNotification sets both first.
     */
    private String identifierType = "";
    private String identifierText = "";
    /**
     * Scheme names this API handles, matched case-insensitively in isSupportedUrl; when null, only
     * http-style URLs and colon-less ones count as supported.
     */
    private ArrayList<String> schemes;
    private int demoCycle;
    /**
     * When false, showNotification does nothing.
     */
    private boolean notifyUser;

    public LookupProcessor(BteApi host,
                           EnvConfig config,
                           Context appContext,
                           JSONObject params,
                           ArrayList<String> schemes,
                           boolean makeNotification)
    {
        super(host, config, appContext, params);

        this.schemes = schemes;
        notifyUser = makeNotification;
    }

    @Override
    public final void onExecute()
    {
        Log.d("BTEAPI", "LookupProcessor!");

        if (!getPreferences().isLoggedIn())
        {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        // Perform initial validation.
        demoCycle = detailsReader.getInt("demoCycle");
        identifierType = detailsReader.getString("type").trim();
        String payload;
        NfcUrlFetcher fetcher;
        String hostResponse;
        // Type matching ignores case. Each branch validates its own details, sets identifierText,
        // builds its path, and reports an empty fetch result as a host error with a notification.
        if (identifierType.compareToIgnoreCase("UPC") == 0)
        {
            // This is a UPC.
            String subType = detailsReader.getString("subtype").trim();
            String barcode = detailsReader.getString("barcode").trim();
            if (subType.isEmpty() || barcode.isEmpty())
            {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
            identifierText = barcode;

            String path;
            // With a MAC, the purchase-actions path is used: MAC "M" and barcode "B" give
            // "/purchase/MAC/M/upc/B/actions". Without one, only the product URLs for the barcode
            // are requested.
            String macAddress = detailsReader.getString("macAddress").trim();
            if (!macAddress.isEmpty())
            {
                // Hit the URL Server for a URL, per the given UPC and MAC.
                path = "/purchase/MAC/" + macAddress + "/upc/" + barcode + "/actions";
            }
            else
            {
                // The MAC's unknown, so just return URLs for the given UPC.
                path = "/products/upc/" + identifierText + "/urls";
            }
            fetcher = new NfcUrlFetcher(config, path);
            fetcher.apiKey = config.apiKey;
            payload = fetcher.fetch();

            if (payload.isEmpty())
            {
                // Report this to the caller.
                Log.d("BTEAPI", fetcher.responseMessage);
                setResultMessage(ResultCode.RC_HOST_RESPONSE_ERROR, fetcher.responseMessage);
                showNotification();
                return;
            }
            hostResponse = payload;
        }
        else if (identifierType.compareToIgnoreCase("NFC") == 0)
        {
            // This is an NFC tag.
            String tag = detailsReader.getString("tag").trim();
            if (tag.isEmpty())
            {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
            identifierText = tag;

            String path = "/beacons/NFC/" + identifierText + "/actions";

            // Hit the URL Server for a URL, per the given NFC tag.
            fetcher = new NfcUrlFetcher(config, path);
            fetcher.apiKey = config.apiKey;
            payload = fetcher.fetch();
            if (payload.isEmpty())
            {
                // Report this to the caller.
                Log.d("BTEAPI", fetcher.responseMessage);
                setResultMessage(ResultCode.RC_HOST_RESPONSE_ERROR, fetcher.responseMessage);
                showNotification();
                return;
            }
            hostResponse = payload.startsWith("{")
                               ? payload
                               : "{ \"beacon\":{\"beaconAction\":[{\"url\":\"" + payload + "\"}]}}";
        }
        else if (identifierType.compareToIgnoreCase("IBEACON") == 0)
        {
            // This is an iBeacon.
            String uuid = detailsReader.getString("uuid").trim();
            if (uuid.isEmpty())
            {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
            String majId = Integer.toString(detailsReader.getInt("major"));
            String minId = Integer.toString(detailsReader.getInt("minor"));
            // The iBeacon text spans several lines, which the BigTextStyle in showNotification
            // shows when the notification is expanded.
            identifierText = "Expand this notification to see ID:\n" + uuid + "\nmajor: " + majId + "\nminor: " + minId;

            // For example, uuid "U" with major 1 and minor 2 gives
            // "/beacons/IBEACON/U-1-2/actions".
            String path = "/beacons/IBEACON/" + uuid + "-" + majId + "-" + minId + "/actions";

            // Hit the URL Server for a URL, per the given iBeacon ID.
            fetcher = new NfcUrlFetcher(config, path);
            fetcher.apiKey = config.apiKey;
            payload = fetcher.fetch();
            if (payload.isEmpty())
            {
                // Report this to the caller.
                Log.d("BTEAPI", fetcher.responseMessage);
                setResultMessage(ResultCode.RC_HOST_RESPONSE_ERROR, fetcher.responseMessage);
                showNotification();
                return;
            }
            hostResponse = payload;
        }
        else if (identifierType.compareToIgnoreCase("MAC") == 0)
        {
            // This is a BLE device MAC address.
            String macAddress = detailsReader.getString("macAddress").trim();
            if (macAddress.isEmpty())
            {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
            identifierText = macAddress;

            String path = "/beacons/MAC/" + identifierText + "/actions";

            // Hit the URL Server for a URL, per the given MAC address.
            fetcher = new NfcUrlFetcher(config, path);
            fetcher.apiKey = config.apiKey;
            payload = fetcher.fetch();
            if (payload.isEmpty())
            {
                // Report this to the caller.
                Log.d("BTEAPI", fetcher.responseMessage);
                setResultMessage(ResultCode.RC_HOST_RESPONSE_ERROR, fetcher.responseMessage);
                showNotification();
                return;
            }
            hostResponse = payload;
        }
        else
        {
            // Unknown types fail before any fetch and without a notification.
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }
        handleHostResponse(hostResponse);
    }

    /**
     * Receives an already lowercased URL. A listed scheme is supported, and so is any scheme
     * starting with "http", which covers http and https; "tel:123" is unsupported unless "tel" is
     * listed. A URL without a colon after its first character counts as supported and goes on to
     * the processor checks.
     */
    private boolean isSupportedUrl(String url)
    {
        int colon = url.indexOf(":");
        if (colon > 0)
        {
            String scheme = url.substring(0, colon);
            int index = -1;
            if (schemes != null)
                for (int i = 0; i < schemes.size(); i++)
                {
                    String supported = schemes.get(i);
                    if (supported.compareToIgnoreCase(scheme) == 0)
                    {
                        index = i;
                        break;
                    }
                }
            // Schemes we handle and web URLs are supported.
            return (index >= 0) ? true : scheme.startsWith("http");
        }
        return true;
    }

    /**
     * Reads fields from the "beacon" object when present, otherwise from the top level, so both
     * wrapped and flat replies work. An exception anywhere, including a JSON parse failure or a
     * non-numeric birth date, ends in setErrorResult for the whole reply.
     */
    private void handleHostResponse(String hostResponse)
    {
        // Get the URL Server's response, and analyze the URLs we're to check out.
        try
        {
            JSONObject beaconObj;
            JsonObjectReader reader = new JsonObjectReader(hostResponse);
            beaconObj = reader.getJsonObject("beacon");
            if (beaconObj != null)
                reader = new JsonObjectReader(beaconObj);
            int placeID = reader.getInt("placeID");
            int instance = reader.getInt("sequenceNumber");
            String deviceTypeName = reader.getString("itemTypeCode");
            String location = reader.getString("locationTypeCode");
            int locCode;
            // REGISTER maps to 1, PUMP or DISPENSER to 2, and anything else, including a missing
            // value, to 0; all comparisons ignore case.
            if (location.compareToIgnoreCase("REGISTER") == 0)
                locCode = 1;
            else if ((location.compareToIgnoreCase("PUMP") == 0)
                      || (location.compareToIgnoreCase("DISPENSER") == 0))
                locCode = 2;
            else
                locCode = 0;
            this.proceeds.put("deviceType", deviceTypeName);
            this.proceeds.put("placeID", placeID);
            this.proceeds.put("location", locCode);
            this.proceeds.put("instance", instance);
            // The raw reply goes back to the caller and is also forwarded in every nested
            // interpret command.
            this.proceeds.put("hostResponse", hostResponse);

            boolean handledByApi = false;
            boolean developerMustHandle = false;
            JSONArray urls = new JSONArray();
            boolean restrictedContent = false;

            JSONArray arrayObj = reader.getJsonArray("beaconAction");
            if (arrayObj != null)
                for (int i = 0; i < arrayObj.length(); i++)
                {
                    JSONObject actionObj = arrayObj.getJSONObject(i);
                    if (actionObj != null)
                    {
                        JsonObjectReader actionReader = new JsonObjectReader(actionObj);

                        // Skip age-restricted content unless the user is 21 or older.
                        if (actionReader.getBoolean("isAgeRestricted"))
                        {
                            // The session's birth date is yyyy/MM/dd, as LoginProcessor stores it.
                            // Age is the difference in years, less one if this year's birthday
                            // hasn't come yet: for a birthday of month 6 day 15, on month 6 day 14
                            // the count drops by one. Calendar.MONTH counts from 0, hence the +1.
                            // A date that doesn't split into three parts, such as the empty one
                            // left by logout, counts as under 21.
                            boolean is21 = false;
                            Session session = getPreferences();
                            String birthDate = session.birthDate;
                            String[] parts = birthDate.split("/");
                            if (parts.length == 3)
                            {
                                int month = Integer.parseInt(parts[1]);
                                int day = Integer.parseInt(parts[2]);
                                int year = Integer.parseInt(parts[0]);
                                GregorianCalendar today = new GregorianCalendar();
                                int currentMonth = today.get(Calendar.MONTH) + 1;
                                int currentDay = today.get(Calendar.DAY_OF_MONTH);
                                int age = today.get(Calendar.YEAR) - year;
                                if ((currentMonth < month) || ((currentMonth == month) && (currentDay < day)))
                                    age--;
                                is21 = age >= 21;
                            }
                            if (!is21)
                            {
                                restrictedContent = true;
                                continue;
                            }
                        }

                        // Act upon the URL.
                        String url = actionReader.getString("url");
                        if (!url.isEmpty())
                        {
                            Log.d("BTEAPI", "URL from Host: " + url);
                            String lowUrl = url.toLowerCase();

                            // Do not process no-offer URLs.
                            if (lowUrl.contains("nooffer"))
                                continue;

                            // Unknown URL types go to the OS for a chance to handle them.
                            if (!isSupportedUrl(lowUrl))
                            {
                                Log.d("BTEAPI", "Can't handle this URL; giving it to O/S!");
                                openUrl(url);
                                continue;
                            }

                            // Handle what we can.
                            String processing = actionReader.getString("processor");
                            // An empty processor or API means the API only, APP means the app
                            // only, and BOTH means both. Any other value selects neither, so the
                            // URL is dropped.
                            boolean doApi = processing.isEmpty() || (processing.compareToIgnoreCase("API") == 0);
                            boolean doDeveloper = processing.compareToIgnoreCase("APP") == 0;
                            if (processing.compareToIgnoreCase("BOTH") == 0)
                            {
                                doDeveloper = true;
                                doApi = true;
                            }
                            if (doApi)
                            {
                                Log.d("BTEAPI", "API must process URL.");
                                // Set before the call, so a failing nested command still counts as
                                // handled.
                                handledByApi = true;
                                try
                                {
                                    JSONObject params = new JSONObject();
                                    JsonObjectReader ejr = new JsonObjectReader(this.params);
                                    String echo = ejr.getString("echo");
                                    // The "/lookup" suffix on echo makes InterpretProcessor open
                                    // URLs with schemes it doesn't handle instead of returning
                                    // them.
                                    params.put("echo", echo + "/lookup");
                                    params.put("command", "interpret");
                                    JSONObject details = new JSONObject();
                                    details.put("type", "URL");
                                    details.put("url", url);
                                    details.put("hostResponse", hostResponse);
                                    params.put("details", details);

                                    // Execute the command.
                                    JSONObject results = host.execute(params);
                                    JsonObjectReader jr = new JsonObjectReader(results);
                                    int result = jr.getInt("result");
                                    if (result != ResultCode.RC_SUCCESS.ordinal())
                                        Log.d("BTEAPI", jr.getString("message"));
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                            if (doDeveloper)
                            {
                                Log.d("BTEAPI", "APP must process URL.");
                                developerMustHandle = true;
                                urls.put(url);
                            }
                        }
                    }
                }

            // URLs for the app take precedence over API handling, which takes precedence over age
            // restriction. Only when none of these applied is RC_NO_PROCEEDS_AVAILABLE set and the
            // notification shown. With app URLs, the result code is left as it stands.
            if (developerMustHandle)
                this.proceeds.put("urls", urls);
            else if (handledByApi)
                setResult(ResultCode.RC_HANDLED_BY_API);
            else if (restrictedContent)
                setResult(ResultCode.RC_AGE_RESTRICTED);
            else
            {
                setResult(ResultCode.RC_NO_PROCEEDS_AVAILABLE);
                showNotification();
            }
        }
        catch (Exception excp)
        {
            excp.printStackTrace();
            setErrorResult(excp);
        }
    }

    /**
     * Shows the detected identifier only when notifications were requested, the identifier text is
     * set, and the OS is Jelly Bean or later, which Notification.Builder.build and BigTextStyle
     * need. Because id 1 is used every time, a new notification replaces the previous one, and
     * auto-cancel removes it when tapped.
     */
    private void showNotification()
    {
        // If the user wants a notification in this case, show the detected identifier.
        if (notifyUser && !identifierText.isEmpty() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN))
        {
            NotificationManager notificationMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationMgr != null)
                notificationMgr.notify(1, new Notification.Builder(context.getApplicationContext())
                                                               .setContentTitle(identifierType + " Identifier Detected")
                                                               .setContentText(identifierText)
                                                               .setAutoCancel(true)
                                                               .setSmallIcon(IconIds.ic_id_detected)
                                                               .setStyle(new Notification.BigTextStyle().bigText(identifierText))
                                                               .build());
        }
    }
}
