package com.evrovia.ble;

import android.bluetooth.le.ScanSettings;

final class ScanCycleTask implements Runnable {

    final BleScanner scanner;

    ScanCycleTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        // Remove expired items
        scanner.removeExpired();

        // Can we start a scan?
        boolean canScan = true;
        // canScan is false only when idle and the adapter is missing or off. An already running
        // scan falls to the else branch.
        if (!scanner.scanning && !(scanner.bluetoothManager != null && scanner.bluetoothManager.getAdapter() != null && scanner.bluetoothManager.getAdapter().isEnabled()))
            canScan = false;

        // If we can scan and we're not currently scanning, start a scan
        if (canScan && !(scanner.scanning)) {
            // Start the scan
            scanner.scanning = true;
            // scanning is set before startScan, so a rerun while scanning never starts a second
            // scan. A report delay of 0 delivers each result through onScanResult.
            scanner.leScanner = scanner.bluetoothManager.getAdapter().getBluetoothLeScanner();
            scanner.leScanner.flushPendingScanResults(scanner);
            ScanSettings settings = new ScanSettings.Builder().setReportDelay(0).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.leScanner.startScan(null, settings, scanner);
            scanner.listener.onScanStarted();

            // Schedule the stop task after the scan duration
            scanner.handler.postDelayed(scanner.stopTask, scanner.scanDurationMs);

        } else {

            // Remove expired items
            scanner.removeExpired();

            // Should we keep scanning?
            if (scanner.remainingCycles == 0) {
                // Tell the handler to start scanning again
                scanner.handler.postDelayed(scanner.cycleTask, scanner.pauseDelayMs);

            } else if (scanner.remainingCycles > 0) {
                // Reduce remaining cycles
                scanner.remainingCycles--;
                // With the adapter off or a scan running, the cycle count still advances as if a
                // scan ended.
                if (scanner.remainingCycles == 0) {
                    // If that was the last cycle, kill the scan as a whole
                    scanner.remainingCycles = -1;
                    if (scanner.listener != null) {
                        scanner.listener.onScanFinished();
                        scanner.reset();
                    }
                } else
                    // Tell the handler to start scanning again
                    scanner.handler.postDelayed(scanner.cycleTask, scanner.pauseDelayMs);
            }
        }
    }

}
