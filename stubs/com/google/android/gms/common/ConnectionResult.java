// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services): the outcome
// of a connection attempt, by its error code.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // The code shows as a number; the library shows its name.
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
