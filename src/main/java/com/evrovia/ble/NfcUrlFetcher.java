/*
 * Fetches the NFC URL list for a tag from the configured server and blocks the caller until the
 * answer is in. fetch starts a FetchTask thread that runs fetchFromServer; that thread stores
 * result and then clears running, and fetch polls running every 50 ms. When the server returns
 * nothing, fails, or returns a body containing "[]", a built-in table keyed by the full request
 * URL supplies the reply.
 */
package com.evrovia.ble;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

//
// HTTP fetcher that retrieves the NFC URLs for a tag.
//
final class NfcUrlFetcher {
    //
    // API key sent with the request.
    //
    String apiKey = "";

    //
    // Input URL of our fetch request, specified to constructor.
    //
    private String requestUrl;

    //
    // Output result of our fetch request.
    //
    volatile String result = "";

    //
    // Output response message of our fetch request.
    //
    String responseMessage = "";

    //
    // Set to false when the background fetch has completed.
    //
    volatile boolean running = true;

    //
    // Constructor.
    //
    public NfcUrlFetcher(EnvConfig config, String url) {
        // The base from dbName() and the path are joined as given, with no separator added.
        this.requestUrl = config.dbName() + url;
    }

    //
    // Make a synchronous HTTP request to fetch from the given URL.
    //
    public final String fetch() {
        //
        // Launch our thread to fetch the data and then return the result.
        //
        Thread t = new Thread(new FetchTask(this));
        // The calling thread is held until the worker finishes, which with both 15 s timeouts can
        // take more than 30 s.
        t.start();
        // running starts true and is only ever cleared, so each instance waits on one fetch.
        while (running) {
            try {
                // An interrupt is logged and waiting continues, so interrupting the caller does
                // not end fetch early.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Both fields are volatile, and the worker writes result before clearing running, so once
        // the loop ends this read sees the stored result.
        return result;
    }

    final String fetchFromServer() {
        String response = "";
        try {
            URL url = new URL(requestUrl);
            // UserID is sent as 0 when no session is returned.
            int userId = 0;
            Session session = Session.getInstance(null);
            if (session != null) {
                userId = session.userId;
            }
            // No request method is set, so HttpURLConnection sends its default GET.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            // The API key header is sent even while apiKey is still empty.
            conn.setRequestProperty("ONI-ApiKey", apiKey);
            conn.setRequestProperty("UserID", Integer.toString(userId));

            //
            // Read response status code / message.
            //
            int responseCode = conn.getResponseCode();
            // A status outside 200 to 299 leaves response empty, which leads to the fallback
            // below.
            responseMessage = conn.getResponseMessage();

            //
            // 2xx means data was processed correctly.
            //
            if (responseCode >= HttpURLConnection.HTTP_OK &&
                    responseCode <= HttpURLConnection.HTTP_OK + 99) {
                // Lines are joined without newlines.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure resets response to empty, so the fallback lookup applies.
            response = "";
        }

        //
        // If the server is returning blank values, use a canned response.
        //
        if (response.isEmpty() || response.contains("[]")){
            // Any body containing "[]", e.g. {"list":[]}, is also replaced; if no entry matches,
            // the result is empty and the server's body is dropped.
            response = getCannedResponse();
        }

        return response;
    }

    //
    // Look up the canned response for the request URL; empty if there is none.
    //
    private String getCannedResponse() {
        String cannedResponse = "";

        // The request URL is logged to trace the lookup.
        Log.d("Response:",requestUrl);

        // The table holds pairs: each even index is a request URL and the next index is its reply.
        for(int i = 0; i < cannedResponses.length; i += 2) {
            // Comparison is whole-string and ignores case; a requestUrl equal to the entry at
            // index 4 returns the entry at index 5.
            if(0 == cannedResponses[i].compareToIgnoreCase(requestUrl)){
                cannedResponse = cannedResponses[i + 1];
                Log.d("Response:",cannedResponse);
                // The first match wins.
                break;
            }
        }

        // Empty when no entry matches.
        return cannedResponse;
    }

    /**
     * Entries must stay in URL and reply pairs with an even count, or the lookup at i + 1 runs
     * past the end. Keys are full URLs, so they match only when dbName() plus the path produce
     * exactly that text.
     */
    private static final String[] cannedResponses = new String[] {
          "http://beacon-api.example/beacons/04be5561e70280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/welcome\" } ] }",
          "http://beacon-api.example/beacons/04e5fe59e70280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/wallet\" } ] }",
          "http://beacon-api.example/beacons/04d8c4f91f0000/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"DEAL\", \"url\": \"brandone://show/deal/1\" } ] }",
          "http://beacon-api.example/beacons/04136299e70281/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandone://personate/mac/00078078BA58\" } ] }",
          "http://beacon-api.example/beacons/04daddc9f10180/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandone://capture/mac/00078078BA58\" } ] }",
          "http://beacon-api.example/beacons/046582d1f10180/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandone://personate/mac/00078078BA58\" }, { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandone://capture/mac/00078078BA58\" } ] }",
          "http://beacon-api.example/beacons/04d44251ca0280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/welcome\" } ] }",
          "http://beacon-api.example/beacons/04667631cb0280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/wallet\" } ] }",
          "http://beacon-api.example/beacons/04629161e70280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"DEAL\", \"url\": \"brandtwo://show/deal/1\" } ] }",
          "http://beacon-api.example/beacons/045fba41cb0280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandtwo://capture/mac/00078078BA58\" } ] }",
          "http://beacon-api.example/beacons/0406d2c11d0040/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/welcome\" } ] }",
          "http://beacon-api.example/beacons/04fbe971e70280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/wallet\" } ] }",
          "http://beacon-api.example/beacons/049ebe51ca0280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"DEAL\", \"url\": \"brandthree://show/deal/1\" } ] }",
          "http://beacon-api.example/beacons/04570b69ca0284/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandthree://capture/mac/00078078BA58\" } ] }",
          "http://beacon-api.example/beacons/04b5a6e9c90280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/welcome\" } ] }",
          "http://beacon-api.example/beacons/04874d71e70280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/wallet\" } ] }",
          "http://beacon-api.example/beacons/04ecdd51ca0280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"DEAL\", \"url\": \"brandfour://show/deal/1\" } ] }",
          "http://beacon-api.example/beacons/04e402111e0010/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"brandfour://capture/mac/00078078BA58\" } ] }",
          "http://beacon-api.example/beacons/04d85199e70280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/welcome\" } ] }",
          "http://beacon-api.example/beacons/044a3069ca0280/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"http://dictionary.reference.com/browse/wallet\" } ] }",
          "http://beacon-api.example/beacons/0423c4d1f10180/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"DEAL\", \"url\": \"cpg://{brandfive}show/deal/1\" } ] }",
          "http://beacon-api.example/beacons/042fe1d1f10180/nfc/urls",
          "{ \"list\": [ { \"entityId\": 0, \"typeCode\": \"X\", \"url\": \"cpg://{brandfive}capture/mac/00078078BA58\" } ] }",
    };
}
