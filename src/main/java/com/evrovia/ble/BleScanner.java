package com.evrovia.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One shared instance drives repeated scan cycles through ScanCycleTask and ScanTimeoutTask posted
 * on handler.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class BleScanner extends ScanCallback {

    // region Fields

    // Unique instance of this class - singleton
    private static BleScanner instance;

    // Shift amounts used to assemble bytes into longs
    private static int shift56 = 56;
    private static int shift48 = 48;
    private static int shift40 = 40;
    private static int shift32 = 32;
    private static int shift24 = 24;
    private static int shift16 = 16;
    private static int shift8 = 8;
    private static int shift0 = 0;

    // Android's stuff
    BluetoothManager bluetoothManager;
    BluetoothLeScanner leScanner;
    Context context;
    Handler handler;
    ScanListener listener;

    // Address filter device, iBeacon UUID parameters
    String addressFilter;
    boolean specialUuidEnabled;
    boolean iBeaconEnabled;
    boolean dongleEnabled;

    // Scanning lifecycle
    boolean scanning;
    /**
     * The key is uuid+major+minor and the value is the elapsedRealtime of the first sighting.
     * Repeats do not refresh it, so the window counts from first sight.
     */
    HashMap<String, Long> seenTimestamps = new HashMap<>();

    // Scan settings
    long scanDurationMs;
    long pauseDelayMs;
    /**
     * 0 repeats cycles without end, and a positive value counts scans down (3 gives three scans).
     * -1 stops rescheduling.
     */
    int remainingCycles;
    /**
     * Age in milliseconds after which removeExpired forgets a beacon, so it can be reported again.
     */
    int dedupWindowMs;

    // Stores data from dongles
    HashMap<String, BucketRegistry> deviceStates = new HashMap<>();

    // Runnables to execute on the handler
    Runnable cycleTask = new ScanCycleTask(this);
    Runnable stopTask = new ScanTimeoutTask(this);

    // endregion

    // region Constructors

    private BleScanner() {
    }

    // Retrieves a static instance of the bluetooth scanner
    public static synchronized BleScanner getInstance() {
        // synchronized so concurrent first calls create only one instance.
        if (instance == null)
            instance = new BleScanner();
        return instance;
    }

    // endregion

    // region Public Interface

    // returns true when BLE on the device has been initialized
    public final boolean isInitialized() {
        // handler doubles as the initialized flag, and reset clears it.
        return handler != null;
    }

    // Returns true when the device's bluetooth is turned on
    public final boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = null;
        // Falls back to the system service when no manager is cached, so this works before
        // initialization.
        BluetoothManager manager = bluetoothManager != null ? bluetoothManager : (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null)
            adapter = manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // Stops scanning immediately and removes all handler callbacks
    public final void reset() {
        // The listener is cleared first so nothing is reported during teardown, and -1 marks the
        // cycle count as finished.
        listener = null;
        remainingCycles = -1;
        stopScan();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        bluetoothManager = null;
        // deviceStates is left as is, so dongle history survives a reset.
        seenTimestamps.clear();
    }

    // endregion

    // region Class Methods

    // Stops scanning
    final void stopScan() {
        // The platform stopScan is only called after a scan was started, so repeated calls do
        // nothing.
        if (scanning) {
            if (leScanner != null)
                leScanner.stopScan(this);
            scanning = false;
        }
    }

    // endregion

    // region Event Handlers

    // Event is raised when batch scan results are found
    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        // Loop through each result in the scan and process them
        for (ScanResult result : results)
            onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    // Event is raised when the BLE scanner fails
    @Override
    public final void onScanFailed(int errorCode) {
        // A failed scan leaves nothing running, so the flag is cleared and the next ScanCycleTask
        // run can start a new scan.
        scanning = false;
        if (listener != null)
            listener.onScanStopped();
    }

    // Event is raised when a single BLE device is located
    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        // Any exception while parsing one result is swallowed, so a short or malformed record only
        // drops that result. The address loses its colons, so a filter is matched as twelve hex
        // digits, ignoring case. An empty filter accepts every device.
        try {
            // If we have a listener, proceed
            if (listener != null) {
                // Extract the RSSI value
                int rssi = result.getRssi();

                // Grab the advertisement record
                ScanRecord record = result.getScanRecord();

                // Grab the device address
                String deviceAddress = result.getDevice().getAddress().replace(":", "");

                // If we're filtering on device address and this is not a match, stop processing
                if (!(addressFilter.isEmpty() || addressFilter.compareToIgnoreCase(deviceAddress) == 0))
                    return;

                // If we want beacons, proceed, otherwise move on to dongles
                if (iBeaconEnabled || specialUuidEnabled) {
                    // Get the manufacturer-specific data (fingeprint)
                    byte[] data = record.getManufacturerSpecificData(0x004c);

                    // If the fingerprint matches, proceed
                    int length = data != null ? data.length : 0;
                    // Only 23- or 46-byte payloads starting 0x02 0x15 are parsed. Bytes 2 to 21
                    // are read, and both lengths cover them.
                    if ((length == 23 || length == 46) && data[0] == 0x2 && data[1] == 0x15) {
                        // Use bitwise logic to grab each UUID value
                        long uuidMsb = ((long)data[ 2] << shift56) & 0xff00000000000000L | ((long)data[ 3] << shift48) & 0x00ff000000000000L |
                                       ((long)data[ 4] << shift40) & 0x0000ff0000000000L | ((long)data[ 5] << shift32) & 0x000000ff00000000L |
                                       ((long)data[ 6] << shift24) & 0x00000000ff000000L | ((long)data[ 7] << shift16) & 0x0000000000ff0000L |
                                       ((long)data[ 8] << shift8 ) & 0x000000000000ff00L | ((long)data[ 9] << shift0 ) & 0x00000000000000ffL;
                        // Bytes 2-9 form the high half and 10-17 the low half, big-endian. Each
                        // byte is sign-extended when widened, so the mask keeps only its own eight
                        // bits; 0x80 would otherwise fill the upper bits with ones.
                        long uuidLsb = ((long)data[10] << shift56) & 0xff00000000000000L | ((long)data[11] << shift48) & 0x00ff000000000000L |
                                       ((long)data[12] << shift40) & 0x0000ff0000000000L | ((long)data[13] << shift32) & 0x000000ff00000000L |
                                       ((long)data[14] << shift24) & 0x00000000ff000000L | ((long)data[15] << shift16) & 0x0000000000ff0000L |
                                       ((long)data[16] << shift8 ) & 0x000000000000ff00L | ((long)data[17] << shift0 ) & 0x00000000000000ffL;

                        // Build the UUID
                        UUID uuid = new UUID(uuidMsb, uuidLsb);

                        // Grab the major and minor bytes
                        int major = ((data[18] << 8 ) & 0x0000ff00) | (data[19] & 0x000000ff);
                        // These are big-endian 16-bit values, so bytes 0x12 0x34 give 4660. The
                        // masks stop a byte like 0xFF from making the result negative.
                        int minor = ((data[20] << 8 ) & 0x0000ff00) | (data[21] & 0x000000ff);

                        // Convert items into string values
                        String uuidString = uuid.toString();
                        String mjStr = Integer.toString(major);
                        String mnStr = Integer.toString(minor);

                        // Use the string values as a keys
                        String finalKey = uuidString + "+" + mjStr + "+" + mnStr;

                        // Have we seen this beacon before within the deduplication window?
                        boolean isNew;
                        // A key already present means it was reported within the window. Repeats
                        // are dropped until removeExpired deletes the key.
                        if (!seenTimestamps.containsKey(finalKey)) {
                            isNew = true;
                            seenTimestamps.put(finalKey, SystemClock.elapsedRealtime());
                        } else {
                            isNew = false;
                        }

                        // If the beacon has never been seen before (in the timeframe) raise the appropriate events
                        if (isNew) {
                            // Do we want special beacons?
                            if (specialUuidEnabled && uuidString.compareToIgnoreCase("F3418D9B-0645-4BB9-A452-6F950D33C5C2") == 0) {
                                // Extract the location value from the major
                                int location = (major >> 11) & 0x1f;
                                // location takes the top five bits of the 16-bit major, e.g. major
                                // 0x1800 gives 3. The filter string is reported as the address,
                                // which is empty when unfiltered.
                                listener.onBeaconFound(rssi, this.addressFilter, location);

                            } else {
                                // Other UUIDs land here, and so does the special UUID when special
                                // beacons are off. Both need iBeaconEnabled.
                                if (iBeaconEnabled)
                                    listener.onIBeaconFound(rssi, uuidString, major, minor);
                            }
                        }

                    }
                }

                // Do we want dongles? If so, continue on
                if (dongleEnabled) {
                    // Grab the raw advertisement data
                    byte[] dat = record.getBytes();

                    // If the data matches the pattern, proceed
                    if (dat.length >= 30 && dat[3] == 0x04 && dat[4] == 0x09 && dat[8] == 0x15 && dat[9] == (byte) 0xFF && dat[10] == 0x01) {
                        //Extract occupancy status
                        byte occupied = dat[11];

                        // Append names
                        String type = "";
                        // Bytes 5-7 form a three-letter type, and "APD" is renamed so callers see
                        // "DONGLE". The pattern needs at least 30 bytes because indexes up to 29
                        // are read.
                        type += (char) dat[5];
                        type += (char) dat[6];
                        type += (char) dat[7];
                        if (type.compareToIgnoreCase("APD") == 0)
                            type = "DONGLE";

                        // If dongle type, and the dongle odcId exists, proceed
                        if ((type.compareToIgnoreCase("SSI") == 0 || type.compareToIgnoreCase("USI") == 0 || type.compareToIgnoreCase("M3S") == 0 || type.compareToIgnoreCase("M3U") == 0 || type.compareToIgnoreCase("DONGLE") == 0) && dat[12] == 0x01) {
                            // Extract sequence and first pay load byte
                            Byte seqNum = dat[13];
                            // Byte 13 is the sequence number shared by both entries. Byte 14 goes
                            // with the first code and byte 22 with the second.
                            byte firstAgeOffset = dat[14];
                            byte secondAgeOffset = dat[22];

                            // Create the first odc string
                            String odcCode = "";
                            // Bytes 15-21 hold two decimal digits each, high nibble first. A 0xF
                            // nibble is skipped as filler, so 0x12 0x3F yields "123".
                            for (int i = 15; i <= 21; i++) {
                                byte b = dat[i];
                                byte n1 = (byte) (b >> 4 & 0xf);
                                byte n2 = (byte) (b & 0xf);
                                if (n1 != 0xf) odcCode += ((char) (n1 + 0x30));
                                if (n2 != 0xf) odcCode += ((char) (n2 + 0x30));
                            }

                            // Create the second odc string
                            String odcCode2 = "";
                            // Same nibble decoding over bytes 23-29.
                            for (int i = 23; i <= 29; i++) {
                                byte b = dat[i];
                                byte n1 = (byte) (b >> 4 & 0xf);
                                byte n2 = (byte) (b & 0xf);
                                if (n1 != 0xf) odcCode2 += ((char) (n1 + 0x30));
                                if (n2 != 0xf) odcCode2 += ((char) (n2 + 0x30));
                            }

                            // Do we have an item for the current device
                            BucketRegistry state;
                            // There is one registry per colon-less address, created on first
                            // sighting and kept across scans.
                            if (deviceStates.containsKey(deviceAddress)) {
                                state = deviceStates.get(deviceAddress);
                            } else {
                                state = new BucketRegistry();
                                deviceStates.put(deviceAddress, state);
                            }

                            // If we have state
                            if (state != null) {
                                // Go through the current items and remove any high bucket items we don't need
                                state.prune();

                                // Add both items here to see if the should be reported
                                if (state.add(seqNum, (byte) 0x01, firstAgeOffset, odcCode) && listener != null)
                                    listener.onDeviceDataFound(rssi, type, deviceAddress, occupied, odcCode);
                                // Each entry is reported on its own, only when add returns
                                // true, so one packet yields zero, one or two callbacks.
                                if (state.add(seqNum, (byte) 0x02, secondAgeOffset, odcCode2) && listener != null)
                                    listener.onDeviceDataFound(rssi, type, deviceAddress, occupied, odcCode2);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) { } // Don't do anything on error
    }

    // endregion

    // region Removes dead uuids from deduplication history
    final void removeExpired() {
        // Iteration restarts after every removal, because removing through the map mid-iteration
        // throws ConcurrentModificationException. The loop ends once a full pass removes nothing.
        // An entry expires once its age reaches dedupWindowMs, so with 5000 an age of 5000 ms
        // already expires.
        boolean removed = true;
        Iterator<Map.Entry<String, Long>> it;
        while (removed) {
            removed = false;
            it = seenTimestamps.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, Long> entry = it.next();
                long stamp = entry.getValue();
                if ((SystemClock.elapsedRealtime() - stamp) >= dedupWindowMs) {
                    seenTimestamps.remove(entry.getKey());
                    removed = true;
                    break;
                }
            }
        }
    }

    // endregion

}
