package com.evrovia.allpointsrewards.core.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Custom usage of java class @see com.android.volley.Request for parse server response to corresponding model using gson.
 * 
 * @param <T>
 *            model returned by the API
 */
public final class GsonRequest<T> extends Request<T> {

	/**
	 * Resolves to "application/json; charset=utf-8".
	 */
	private static final String contentType = String.format("application/json; charset=%s", "utf-8");
	private Map<String, String> headers;
	private final Response.Listener<T> listener;
	private final String requestBody;
	private Class<T> responseClass;

	/**
	 * Constructor for a POST or HTTP request for a JSON object as a response body.
	 * 
	 * @param method
	 *            going to use for request
	 * @param url
	 *            URL of the request to make
	 * @param requestBody
	 *            request body
	 * @param responseClass
	 *            response
	 * @param listener
	 *            Listener to receive the Gson response
	 * @param errorListener
	 *            Error listener
	 */
	public GsonRequest(final int method, final String url, final String requestBody, final Class<T> responseClass,
			final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// Responses are never stored in Volley's cache, so each request goes to the network.
		setShouldCache(false);
		// Initial timeout 10000 ms, one retry, backoff 1.5. The retry waits 10000 + 10000 × 1.5 =
		// 25000 ms.
		setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.5f));
		this.responseClass = responseClass;
		this.listener = listener;
		this.requestBody = requestBody;
	}

	/**
	 * Constructor for a POST request.
	 * 
	 * @param url
	 *            URL where request is to be made.
	 * @param requestBody
	 *            request body
	 * @param headers
	 *            additional information sent with request
	 * @param responseClass
	 *            response class
	 * @param listener
	 *            Listener to receive the Gson response
	 * @param errorListener
	 *            Error listener
	 */
	public GsonRequest(final String url, final String requestBody, final Map<String, String> headers,
			final Class<T> responseClass, final Response.Listener<T> listener,
			final Response.ErrorListener errorListener) {
		// This constructor keeps Volley's default retry policy, unlike the one above.
		super(Method.POST, url, errorListener);
		Log.d("WS Url", url);
		Log.d("WS RequestBody", requestBody);
		setShouldCache(false);
		this.responseClass = responseClass;
		this.headers = headers;
		this.listener = listener;
		this.requestBody = requestBody;
	}

	@Override
	public void addMarker(final String tag) {
		// Echoes every Volley marker to logcat under "APIHandler".
		super.addMarker(tag);
		Log.d("APIHandler", tag);
	}

	@Override
	public void deliverError(final VolleyError error) {
		super.deliverError(error);
	}

	@Override
	protected void deliverResponse(final T response) {
		// Volley calls this on the main thread by default. listener must be non-null.
		listener.onResponse(response);
	}

	@Override
	public String getBodyContentType() {
		return GsonRequest.contentType;
	}

	@Override
	public byte[] getBody() {
		byte[] body = null;
		try {
			// A null body means no request body is sent.
			body = requestBody == null ? null : requestBody.getBytes("utf-8");
		} catch (final UnsupportedEncodingException uee) {
			VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
		}
		return body;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Supplied headers replace the defaults entirely. The first constructor leaves headers
		// null, so Volley's defaults apply.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected Response<T> parseNetworkResponse(final NetworkResponse response) {
		try {
			// The charset comes from Content-Type. When it is missing, Volley falls back to
			// ISO-8859-1.
			final String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			final Gson parser = new GsonBuilder().create();

			// Cache headers are parsed even though shouldCache is false.
			return Response.success(parser.fromJson(json, responseClass),
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (final Exception e) {
			return Response.error(new ParseError(e));
		}
	}

}
