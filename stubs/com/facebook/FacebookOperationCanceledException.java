// Stand-in for com.facebook.FacebookOperationCanceledException (Facebook Android SDK): the user
// cancelled.
package com.facebook;

/**
 * Only the empty constructor exists here; the SDK's also takes a message.
 */
public class FacebookOperationCanceledException extends FacebookException {
    static final long serialVersionUID = 1;

    public FacebookOperationCanceledException() {
        super();
    }
}
