/*
 * Background thread that posts a JSON event to "/events" using api.config. The constructor
 * deep-copies the JSON through its string form, so later changes by the caller are not sent.
 */
package com.evrovia.ble;

import org.json.JSONObject;

final class EventPoster extends Thread {
  final BteApi api;
  private final JSONObject payload;

  public EventPoster(final BteApi api, final JSONObject json) {
    super();
    this.api = api;
    JSONObject event = null;
    try {
      event = new JSONObject(json.toString());
    } catch (Exception e) {
    }
    payload = event;
  }

  @Override
  public final void run() {
    try {
      final HttpPoster post = new HttpPoster(api.config, "/events");
      post.setEncodedBody(payload.toString());
      post.send();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
