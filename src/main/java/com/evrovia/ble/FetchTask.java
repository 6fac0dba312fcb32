package com.evrovia.ble;

//
// Implements our fetch task on a background thread, so we can make synchronous HTTP requests.
//
final class FetchTask implements Runnable {
    //
    // Fetcher passed to our constructor.
    //
    final NfcUrlFetcher fetcher;

    //
    // Constructor.
    //
    FetchTask(NfcUrlFetcher fetcher) {
        this.fetcher = fetcher;
    }

    //
    // Fetch the result and signal completion.
    //
    @Override
    public final void run() {
        // result is assigned before running is cleared, so the waiting fetch() returns only after
        // this assignment.
        fetcher.result = fetcher.fetchFromServer();
        fetcher.running = false;
    }
}
