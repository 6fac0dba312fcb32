package com.evrovia.ble;

final class ScanTimeoutTask implements Runnable {

    final BleScanner scanner;

    ScanTimeoutTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * Runs scanDurationMs after a scan starts. It stops the scan and then either schedules the
     * next cycle after pauseDelayMs or ends the run.
     */
    @Override
    public final void run() {
        // Flag that the scanner has stopped and kill the scanner
        scanner.stopScan();
        if (scanner.listener != null)
            scanner.listener.onScanStopped();

        // Remove expired items in the set of uuids
        scanner.removeExpired();

        // Should we keep scanning?
        if (scanner.remainingCycles == 0) {
            // Tell the handler to start scanning again
            scanner.handler.postDelayed(scanner.cycleTask, scanner.pauseDelayMs);

        } else if (scanner.remainingCycles > 0) {
            // Reduce remaining cycles
            scanner.remainingCycles--;
            if (scanner.remainingCycles == 0) {
                // If that was the last cycle, kill the scan as a whole
                scanner.remainingCycles = -1;
                // onScanFinished and reset happen only with a listener present. Without one,
                // remainingCycles stays -1 and nothing is rescheduled.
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
