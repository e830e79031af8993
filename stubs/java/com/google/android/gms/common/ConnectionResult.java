/*
 * Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient could not connect.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private String errorMessage;

    private ConnectionResult() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
