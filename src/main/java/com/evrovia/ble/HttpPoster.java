package com.evrovia.ble;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//
// HTTP poster that sends form data to our server.
//
final class HttpPoster {
    //
    // Credentials for basic auth, default empty.
    //
    private String credentials;

    //
    // Request body to send to server.
    //
    private String body;

    //
    // Input URL of our post request, specified to constructor.
    //
    private String url;

    //
    // Output result of our post request.
    //
    String result;

    //
    // Output response message of our post request.
    //
    String responseMessage;

    //
    // Set to false when the background post has completed.
    //
    boolean running;

    //
    // Constructor.
    //
    public HttpPoster(EnvConfig config, String _url) {
        credentials = "";
        body = "";
        result = "";
        responseMessage = "";
        running = true;
        // The path is appended to config.dbName() with no separator added.
        url = config.dbName() + _url;
    }

    //
    // Set the credentials for the basic authentication header.
    //
    public final void setBasicAuth(String username, String password) {
        // Even empty username and password give ":", which is non-empty, so an Authorization
        // header is still sent.
        credentials = username + ":" + password;
    }

    //
    // Add a new field to the form.
    //
    public final boolean addFormField(String name, String value) {
        boolean result = true;
        try {
            // "&" goes only between fields. For example, a=1 then b="x y" gives "a=1&b=x+y".
            if (!body.isEmpty()) {
                body += "&";
            }

            body += URLEncoder.encode(name, "UTF-8");
            body += "=";
            // On failure, the body keeps whatever was appended before the exception, such as a
            // trailing "name=".
            body += URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //
    // Set the body of the request from any string block, URL encoded.
    //
    public final boolean setEncodedBody(String body) {
        boolean result = true;
        try {
            // This replaces the whole body, discarding earlier form fields. Any "&" and "=" in it
            // are encoded as %26 and %3D, so they are not separators.
            this.body = URLEncoder.encode(body, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //
    // Make a synchronous HTTP request to post to the given URL.
    //
    public final String send() {
        //
        // Launch our thread to post the data and then return the result.
        //
        Thread t = new Thread(new PostTask(this));
        t.start();
        // Blocks the caller, polling every 50 ms until PostTask clears running. running is never
        // reset, so the instance waits only on its first send.
        while (running) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    final String postRequest() {
        try {
            URL uri = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Basic authentication is added only after setBasicAuth has been called.
            if (!this.credentials.isEmpty()) {
                // NO_WRAP keeps the Base64 on one line, since a header value cannot contain line
                // breaks. getBytes() uses the platform default charset.
                conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(this.credentials.getBytes(), Base64.NO_WRAP));
            }

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(this.body);
            writer.flush();
            writer.close();
            os.close();

            //
            // Read response status code / message.
            //
            int responseCode = conn.getResponseCode();
            this.responseMessage = conn.getResponseMessage();

            //
            // 2xx means data was processed correctly.
            //
            String response = "";
            if (responseCode >= HttpURLConnection.HTTP_OK &&
                responseCode <= HttpURLConnection.HTTP_OK + 99) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
            }
            // A non-2xx status returns "". On exception the text comes from
            // ResultCode.exceptionToString instead.
            return response;
        }
        catch (Exception e) {
            e.printStackTrace();
            return ResultCode.exceptionToString(e);
        }
    }
}
