/*
 * Starts or stops the BleScanner instance and turns its callbacks into JSON passed to
 * host.execute. onExecute checks BLE support, API level 21 or higher and a logged-in session, then
 * either stops a running scan, or validates the scan settings, copies them onto the scanner,
 * registers this object as its listener and posts the scanner's cycleTask. Later callbacks produce
 * either "scan" events with reasons START, DETECT, UPC, STOP and FINISH, or "lookup" commands that
 * reuse this command's echo; lookupMode decides which form device data takes.
 */
package com.evrovia.ble;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

final class ScanProcessor extends BaseCommand implements ScanListener {

    /**
     * True by default and cleared when the request has no macAddress; only onDeviceDataFound reads
     * it.
     */
    private boolean lookupMode = true;

    public ScanProcessor(BteApi host, EnvConfig config, Context context, JSONObject command) {
        super(host, config, context, command);
    }

    @Override
    public void onExecute() {
        Log.d("BTEAPI", "ScanProcessor!");

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            // Check if BLE is supported before moving forward
            setResult(ResultCode.RC_BLE_IS_NOT_SUPPORTED);
            return;
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            // BLE scanning is only supported for Android API Level 21 or above
            setResult(ResultCode.RC_BLE_IS_NOT_SUPPORTED);
            return;
        }


        if (!getPreferences().isLoggedIn()) {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        BleScanner scanner = BleScanner.getInstance();

        // getBoolean yields false for a missing "start", so a request without it is treated as a
        // stop.
        boolean isStarting = detailsReader.getBoolean("start");
        if (isStarting)
        {
            if (scanner.isInitialized()) {
                // Scanning is already in progress
                setResult(ResultCode.RC_SCAN_ALREADY_IN_PROGRESS);
                return;
            }
        }
        else if (scanner.isInitialized())
        {
            // Stop the running scan
            scanner.reset();
            // Stopping a running scan calls reset and returns without calling setResult.
            return;
        }
        else {
            // Stop Scan but no operation was in progress
            setResult(ResultCode.RC_NO_SCAN_IN_PROGRESS);
            return;
        }

        // Check if Bluetooth is enabled
        if (!scanner.isBluetoothEnabled(context)) {
            setResult(ResultCode.RC_BLUETOOTH_IS_DISABLED);
            return;
        }

        boolean scanIBeacon = detailsReader.getBoolean("ibeacon");
        // Keys map as they stand: "trans" sets dongleEnabled and "dongle" sets specialUuidEnabled.
        boolean scanDongle = detailsReader.getBoolean("trans");
        boolean scanSpecialUuid = detailsReader.getBoolean("dongle");

        String strAddress = detailsReader.getString("macAddress");
        // With no macAddress, device data is reported as scan events, and addressFilter below is
        // then empty.
        if (strAddress.isEmpty()) lookupMode = false;

        int scanTime = detailsReader.getInt("scanDuration");
        int pauseTime = detailsReader.getInt("idleDuration");
        int maxCycles = detailsReader.getInt("count");
        int dedupWindow = detailsReader.getInt("oldAge");   // Age after which a duplicate is reported again

        // At least one of "ibeacon" or "trans" must be true; "dongle" alone is rejected.
        if (!scanIBeacon && !scanDongle)
        {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Missing numbers read as 0 and fail; scanDuration and idleDuration only need to be
        // non-zero, while count and oldAge must be positive.
        if (scanTime == 0 || pauseTime == 0 || maxCycles <= 0 || dedupWindow <= 0)
        {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Initialize, start and await the scan
        scanner.context = context;
        // Every scanner field, and the cleared seenTimestamps, is set before cycleTask is posted,
        // so the queued task finds this request's settings rather than an earlier one's.
        scanner.listener = this;

        scanner.bluetoothManager = (BluetoothManager) scanner.context.getSystemService(Context.BLUETOOTH_SERVICE);
        scanner.handler = new Handler(scanner.context.getApplicationContext().getMainLooper());

        scanner.iBeaconEnabled = scanIBeacon ? true : false;
        scanner.dongleEnabled = scanDongle ? true : false;
        scanner.specialUuidEnabled = scanSpecialUuid ? true : false;
        scanner.addressFilter = strAddress.replace(":","");
        scanner.scanDurationMs = scanTime;
        scanner.pauseDelayMs = pauseTime;
        scanner.remainingCycles = maxCycles;
        scanner.dedupWindowMs = dedupWindow;
        scanner.seenTimestamps.clear();

        // Posting queues the first cycle on the main looper instead of running it inside
        // onExecute.
        scanner.handler.post(scanner.cycleTask);
    }

    @Override
    public void onScanStarted() {
        try {
            JSONObject reply = new JSONObject();
            reply.put("event", "scan");
            reply.put("reason", "START");
            host.execute(reply);
        } catch (Exception e) {
            // Failures from put or host.execute are only printed, so a failed event is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onIBeaconFound(int rssi, String uuid, int major, int minor) {
        try {
            JSONObject reply = new JSONObject();

            // The reply echo is this command's echo plus "/lookup", so "req7" becomes
            // "req7/lookup" and a missing echo gives "/lookup".
            reply.put("echo", new JsonObjectReader(params).getString("echo") + "/lookup");
            reply.put("command", "lookup");
            JSONObject details = new JSONObject();
            details.put("type", "IBEACON");
            details.put("rssi", rssi);
            details.put("uuid", uuid);
            details.put("major", major);
            details.put("minor", minor);

            reply.put("details", details);
            host.execute(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeaconFound(int rssi, String address, int location) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("event", "scan");
            reply.put("reason", "DETECT");

            JSONObject details = new JSONObject();
            details.put("type", "DONGLE");
            details.put("rssi", rssi);
            details.put("macAddress", address);
            details.put("posNbr", location);
            // Dongle detections carry their data under "proceeds" as a scan event, unlike
            // iBeacons, which become lookup commands with "details".
            reply.put("proceeds", details);

            host.execute(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDeviceDataFound(int rssi, String type, String address, int occupied, String upca) {
        // With a macAddress filter each device reading becomes an EAN13 lookup command without
        // rssi; otherwise it is a flat UPC scan event where occupied is sent as "instance".
        if (lookupMode) {
            try {
                JSONObject reply = new JSONObject();
                reply.put("echo", new JsonObjectReader(params).getString("echo") + "/lookup");
                reply.put("command", "lookup");
                JSONObject details = new JSONObject();
                details.put("type", "UPC");
                details.put("subtype", "EAN13");
                details.put("barcode", upca);
                details.put("macAddress", address);
                reply.put("details", details);

                host.execute(reply);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                JSONObject reply = new JSONObject();
                reply.put("event", "scan");
                reply.put("reason", "UPC");
                reply.put("rssi", rssi);
                reply.put("posMacAddress", address);
                reply.put("posType", type);
                reply.put("instance", occupied);
                reply.put("barcode", upca);
                host.execute(reply);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScanStopped() {
        try {
            JSONObject reply = new JSONObject();
            reply.put("event", "scan");
            reply.put("reason", "STOP");
            host.execute(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanFinished() {
        try {
            JSONObject reply = new JSONObject();
            reply.put("event", "scan");
            reply.put("reason", "FINISH");
            host.execute(reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
