package com.evrovia.ble;

//
// Implements our post task on a background thread, so we can make synchronous HTTP requests.
//
final class PostTask implements Runnable {
    //
    // Poster passed to our constructor.
    //
    final HttpPoster poster;

    //
    // Constructor.
    //
    PostTask(HttpPoster poster) {
        this.poster = poster;
    }

    //
    // Post the request and signal completion.
    //
    @Override
    public final void run() {
        // result is assigned before running is cleared, so send() returns only after this
        // assignment.
        poster.result = poster.postRequest();
        poster.running = false;
    }
}
