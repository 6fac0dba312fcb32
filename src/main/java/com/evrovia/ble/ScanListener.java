/*
 * Receives BleScanner results: beacon, iBeacon and dongle sightings, plus scan started, stopped
 * and finished events.
 */
package com.evrovia.ble;

interface ScanListener {
    void onBeaconFound(int rssi, String address, int location);
    void onIBeaconFound(int rssi, String uuid, int major, int minor);
    void onDeviceDataFound(int rssi, String type, String deviceId, int occupied, String odc);
    void onScanStarted();
    void onScanStopped();
    void onScanFinished();
}
