// Stand-in for com.facebook.FacebookException (Facebook Android SDK).
package com.facebook;

/**
 * Only the empty and message constructors exist here; the SDK's also take format arguments or a
 * cause.
 */
public class FacebookException extends RuntimeException {
    static final long serialVersionUID = 1;

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
