/*
 * Opens a blocking HttpURLConnection in two calls: openConnection makes the connection, then
 * getInputStream hands out the response body.
 */
package com.evrovia.allpointsrewards.core.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a file, such as a share image, outside the Volley queue. The caller must not
 * be on the main thread.
 */
public final class HttpStreamOpener {

    /**
     * The url must already be escaped (spaces as "%20").
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // connect() makes the network round trip here, so an unreachable host throws IOException
        // from openConnection.
        connection.connect();
        return connection;
    }

    /**
     * The body of the answer; the caller reads it to the end.
     */
    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        // For an error status HttpURLConnection throws IOException here instead of returning the
        // error body.
        return connection.getInputStream();
    }
}
