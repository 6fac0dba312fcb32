package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.util.Log;
import android.widget.Toast;

import com.evrovia.ble.ApiHost;
import com.evrovia.ble.BteApi;
import com.evrovia.ble.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Intercepts NFC tag and deep-link URL intents and drives the API commands
// (getcfg, lookup, interpret, scan, detach) needed to act upon them.
final public class TagInterceptor implements ApiHost {
  Activity activity;
  /**
   * Set outside this class. deliver() closes it and sets it to null when no detach is sent, so it
   * must be assigned again before the next command.
   */
  BteApi dispatcher;
  /**
   * Pending inputs, where empty means none. clearPending() empties both, and the lookup and
   * interpret commands use each value once.
   */
  String nfcTagId = "";
  String url = "";

  //
  // Constructor -- depend upon a context (Activity) object
  //
  public TagInterceptor(Activity activity) {
    super();
    //
    this.activity = activity; // To be used as a context
  }

  // Activity context
  @Override
  public Context getContext() {
    return activity;
  }

  /**
   * Records the NFC tag ID or the URL carried by the given intent.
   */
  public void handleIntent(Intent intent) {
    // Default to empty, one of these may be set by subsequent processing
    nfcTagId = "";
    url = "";
    try {
      final String action = intent.getAction();
      if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
        final byte[] bytes = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (bytes != null && (bytes.length > 0)) {
          // Each byte becomes two lowercase hex digits, so {0x04, (byte)0xA1} gives "04a1". The
          // builder is sized at two characters per byte.
          final StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
          for (final byte byteValue: bytes) {
            stringBuilder.append(String.format("%02x", byteValue & 0xFF));
          }
          nfcTagId = stringBuilder.toString();
          Log.d("Interceptor", "Using NFC tag: " + nfcTagId);
        }
        // Keep this tag intent on the activity
        Log.d("Interceptor", "Setting tag intent");
        activity.setIntent(intent);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // This runs separately from the tag step, so a URL is still read when the tag step threw. Both
    // values can be set by one intent.
    try {
      Uri data = intent.getData();
      if (data != null) {
        url = data.toString().trim();
        Log.d("Interceptor", "Using URL: " + data.toString().trim());
        Log.d("Interceptor", "Clearing URL intent");
      // Clear this intent
        activity.setIntent(new Intent());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Were we notified by the system of a tag or a URL?
    if (!nfcTagId.isEmpty() || !url.isEmpty()) {
      showToast("One moment please...");
    }
  }
  //
  // Called with each API response or event. Depending upon the answered command,
  // this either continues the tag processing with a further command or ends it by
  // detaching (or by closing the API when the detach cannot be sent).
  //
  @Override
  public JSONObject deliver(JSONObject response) {
    int rc;
    boolean blockingRespond = false, keepBteApi = false;
    try {
      // A missing or non-integer result reads as 0.
      rc = getIntOrZero(response, "result");

      Log.d("Interceptor", response.toString());
      String cmd = getStringOrEmpty(response, "command");
      String echo = getStringOrEmpty(response,"echo");
      // Command names are compared ignoring case. An echo containing "scan" marks responses from
      // startBeaconScan().
      if (cmd.compareToIgnoreCase("lookup") == 0) {
        if (echo.contains("scan")) {
          showToast("Purchase item detected");
        }
        // The API handled it itself, so this returns with no detach and no close.
        if (rc == ResultCode.RC_HANDLED_BY_API.ordinal()) {
          clearPending();
          return null;
        }
        else {
          try {
            // Pick up our optional proceeds
            JSONObject proceeds = response.getJSONObject("proceeds");
            if (proceeds != null) {
              JSONArray ja = proceeds.getJSONArray("urls");
              if (ja != null) {
                for (int ix = 0; ix < ja.length(); ++ix) {
                  openUrl(ja.getString(ix));
                }
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          // Responses from the scan return before the detach, so the scan keeps the API attached.
          if (echo.contains("scan")) {
            return null;
          }
          blockingRespond = true;
        }
      }
      else if (cmd.compareToIgnoreCase("interpret") == 0) {
        if (rc != ResultCode.RC_HANDLED_BY_API.ordinal()) {
          try {
            // Pick up our optional proceeds
            String operation, type;
            JSONObject proceeds = response.getJSONObject("proceeds");
            if (proceeds != null) {
              operation = proceeds.getString("operation");
              if (operation != null) {
                if (operation.compareToIgnoreCase("show") == 0) {
                  type = proceeds.getString("type");
                  if (type != null) {
                    if (type.compareToIgnoreCase("URL") == 0) {
                      openUrl(proceeds.getString("url"));
                    }
                    else if (type.compareToIgnoreCase("DEAL") == 0) {
                      String hostResponse;
                      // The beacon position comes from details.hostResponse and is 0, 0 when that
                      // cannot be parsed. The entity ID goes into the extra as a string.
                      int entityID = proceeds.getInt("entityID");
                      // Host available information, present it along with the entityID
                      JSONObject details = response.getJSONObject("details");
                      hostResponse = details.optString("hostResponse");
                      Location beaconlocation = parseBeaconLocation(hostResponse);
                      double beaconLatitude = beaconlocation.getLatitude();
                      double beaconLongitude = beaconlocation.getLongitude();
                      Intent intent = new Intent(activity, DealDetailScreen.class);
                      intent.putExtra("isFromDashboard", true);
                      intent.putExtra("dealId", Integer.toString(entityID));
                      intent.putExtra("fromBeaconDetection", true);
                      intent.putExtra("beaconLatitude", beaconLatitude);
                      intent.putExtra("beaconLongitude", beaconLongitude);
                      activity.startActivity(intent);
                    }
                    else if (type.compareToIgnoreCase("REWARD") == 0) {
                      int entityID = proceeds.getInt("entityID");
                      Intent intent = new Intent(activity, MyRewardsDetailsScreen.class);
                      intent.putExtra("isFromDashboard", true);
                      intent.putExtra("rewardId", Integer.toString(entityID));
                      activity.startActivity(intent);
                    }
                  }
                }
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        if (echo.contains("scan")) {
          return null;
        }
        blockingRespond = true;
      }
      else if (cmd.compareToIgnoreCase("getcfg") == 0) {
        // getcfg never sets blockingRespond. Every path here that does not start a scan or a
        // lookup closes the API without a detach.
        if (rc == ResultCode.RC_SUCCESS.ordinal()) {
          try {
            // Pick up our optional proceeds
            JSONObject proceeds = response.getJSONObject("proceeds");
            if (proceeds != null) {
              if (proceeds.length() > 0) {
                if (getIntOrZero(proceeds, "location") == 1) {
                      if (startBeaconScan(proceeds.getString("posMacAddress"))) {
                        return null; // Host moved into Beacon scan state
                      }
                } else {
                  // Replaces the pending tag with the one from the config. When it is absent the
                  // tag is empty, and lookupNfcTag() then sends nothing.
                  nfcTagId = getStringOrEmpty(proceeds, "tag");
                  if (lookupNfcTag()) {
                    return null; // Host moved into Lookup NFC state
                  }
                }
              }
            }
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
      else if (cmd.compareToIgnoreCase("scan") == 0) {
        // The scan was accepted, so this waits for its "start", "stop" or "finish" events.
        if (rc == ResultCode.RC_SUCCESS.ordinal()) {
          return null;
        }
        else {
          showToast("Error awaiting your purchase!");
        }
      }
      else {
        // A detach response skips this and closes the API below. Success and RC_MUST_LOGOUT_FIRST
        // both count as attached.
        if (cmd.compareToIgnoreCase("detach") != 0) {
          if (rc == ResultCode.RC_SUCCESS.ordinal() || rc == ResultCode.RC_MUST_LOGOUT_FIRST.ordinal()) {
            if (cmd.compareToIgnoreCase("attach") == 0) {
              // The tag config is tried before the URL, and getcfg carries the URL as well.
              // interpretUrl() runs only if the getcfg was not accepted.
              if (requestConfigForTag()) {
                // The getcfg response brings the tag back in its proceeds, so clearing the inputs
                // here loses nothing.
                clearPending();
                return null; // Host moved into Tag config state
              }
              else if (interpretUrl()) {
                clearPending();
                return null; // Host moved into interpret state for our URL
              }
            }
            blockingRespond = true;
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Any failure cancels the detach, so the API is closed below.
      blockingRespond = false;
    }
    // Responses without an "event" key throw and are ignored. A scan "finish" asks for a detach,
    // even after an earlier branch.
    try {
      String event;
      event = response.getString("event");
      if (event.compareToIgnoreCase("scan") == 0) {
        String reason = response.getString("reason");
        if (reason.compareToIgnoreCase("finish") == 0) {
          blockingRespond = true; // Scan no longer running
        }
        else if (reason.compareToIgnoreCase("start") == 0) {
          showToast("Purchase items now...");
          return null;
        }
        else {
          if (reason.compareToIgnoreCase("stop") == 0) {
            showToast("No longer awaiting your purchase");
          }
          return null;
        }
      }
    }
    catch (Exception ex) {
      //Not an event
    }
    // Once the detach is sent, the API is kept. The detach response comes back here and closes it.
    if (blockingRespond) {
      try {
        JSONObject commandSet;
        commandSet = new JSONObject();
        commandSet.put("echo", "");
        commandSet.put("command", "detach");
        dispatcher.execute(commandSet);
        keepBteApi = true;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Nothing detached, so release the API
    if (!keepBteApi) {
      dispatcher.close();
      dispatcher = null;
    }
    // Pending inputs and the activity intent are reset both on detach and on close.
    clearPending();
    Log.d("Interceptor", "Clearing any intent");
    Intent intent = new Intent();
    activity.setIntent(intent);
    return null;
  }

  /**
   * An empty field makes the matching send method return false without sending.
   */
  final void clearPending() {
    nfcTagId = "";
    url = "";
  }
  /**
   * Sends a 'lookup' command for the recorded NFC tag ID.
   * @return true if the lookup was accepted, else false
   */
  private boolean lookupNfcTag() {
    JSONObject commandSet, details;
    int rc;
    if (!nfcTagId.isEmpty()) {
      try {
        commandSet = new JSONObject();
        commandSet.put("echo", "");
        commandSet.put("command", "lookup");
        details = new JSONObject();
        details.put("type", "NFC");
        details.put("tag",  nfcTagId);
        commandSet.put("details", details);
        // Cleared before sending, so a failed lookup or an exception never resends the same tag.
        nfcTagId = ""; // use this one time
        rc = dispatcher.execute(commandSet).getInt("result");
        if (rc == ResultCode.RC_SUCCESS.ordinal()) {
          return true;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      nfcTagId = ""; // No retry
    }
    return false;
  }
  /**
   * Sends a 'getcfg' command for the recorded NFC tag ID and URL.
   * @return true if the request was accepted, else false
   */
  private boolean requestConfigForTag() {
    JSONObject commandSet, details;
    int rc;

    // Unlike lookup, the tag is kept when the request is accepted and cleared only on failure. The
    // URL is sent even when empty.
    if (!nfcTagId.isEmpty()) {
      try {
        commandSet = new JSONObject();
        commandSet.put("echo", "");
        commandSet.put("command", "getcfg");
        details = new JSONObject();
        details.put("readType", "NFC");
        details.put("tag",  nfcTagId);
        details.put("url",  url);
        commandSet.put("details", details);
        rc = dispatcher.execute(commandSet).getInt("result");
        if (rc == ResultCode.RC_SUCCESS.ordinal()) {
          return true;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      nfcTagId = ""; // No retry
    }
    return false;
  }
  /**
   * Sends an 'interpret' command for the recorded URL.
   * @return true if the request was accepted, else false
   */
  private boolean interpretUrl() {
    JSONObject commandSet, details;
    int rc;
    if (!url.isEmpty()) {
      try {
        commandSet = new JSONObject();
        commandSet.put("echo", "");
        commandSet.put("command", "interpret");
        details = new JSONObject();
        details.put("type", "URL");
        details.put("url", url);
        commandSet.put("details", details);
        // Cleared before sending, so the URL is never retried.
        url = ""; // use this one time
        rc = dispatcher.execute(commandSet).getInt("result");
        if (rc ==  ResultCode.RC_SUCCESS.ordinal()) {
          return true;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return false;
  }
  // Pulls the beacon position out of the hostResponse JSON:
  //   "beacon":{ "latitude": number, "longitude": number, ... }
  // Falls back to 0, 0 when it cannot be parsed.
  private static Location parseBeaconLocation(String result) {
    final Location beacon_location = new Location("");
      try {
        JSONObject bresult = new JSONObject(result);
        JSONObject beacon = bresult.getJSONObject("beacon");
          beacon_location.setLatitude(beacon.getDouble("latitude"));
          beacon_location.setLongitude(beacon.getDouble("longitude"));
      } catch (JSONException e) {
          e.printStackTrace();
          beacon_location.setLatitude(0);
          beacon_location.setLongitude(0);
      }
        return beacon_location;
  }
  private void openUrl(String url) {
    Intent viewIntent;
    Uri uri;
    try {
      if (url != null && !url.isEmpty()) {
        if (!url.contains("//")) {
          url = "http://" + url;
        }
        uri = Uri.parse(url);
        viewIntent =
            new Intent("android.intent.action.VIEW", uri)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .addCategory(Intent.CATEGORY_BROWSABLE)
              .addCategory(Intent.CATEGORY_DEFAULT)
              ;
        // When no activity can show the URI, the thrown exception is caught and only logged.
        activity.startActivity(viewIntent);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * A missing key or unreadable value gives "" instead of throwing.
   */
  private static String getStringOrEmpty(JSONObject json, String name) {
    String value;
    try {
      value = json.getString(name);
    } catch (Exception ex) {
      value = "";
    }
    return value;
  }
  /**
   * A missing key or non-integer value gives 0.
   */
  private static int getIntOrZero(JSONObject json, String name) {
    int value;
    try {
      value = json.getInt(name);
    } catch (Exception ex) {
      value = 0;
    }
    return value;
  }
  private boolean startBeaconScan(String mac) {
    JSONObject commandSet, details;
    // Returns true only when the scan command is answered with RC_SUCCESS.
    boolean result = true;
    try {
      // Start a single location scan (only one report)
      commandSet = new JSONObject();
      // deliver() treats any response whose echo contains "scan" as part of this scan.
      commandSet.put("echo", "scan");
      commandSet.put("command", "scan");
      details = new JSONObject();
      details.put("start", true);
      details.put("ibeacon", false);
      details.put("dongle", false);
      details.put("trans", true);
      details.put("macAddress", mac);
      details.put("scanDuration", 30000L);
      details.put("idleDuration", 1000);
      details.put("count", 1);
      details.put("oldAge", 30000);
      commandSet.put("details", details);
      if (dispatcher.execute(commandSet).getInt("result") != ResultCode.RC_SUCCESS.ordinal()) {
        result = false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  private void showToast(String toastMessage) {
    Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
  }
}
