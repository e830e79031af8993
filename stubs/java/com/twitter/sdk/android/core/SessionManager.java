/*
 * Stand-in for Twitter Kit's SessionManager: there is never an active session to clear.
 */
package com.twitter.sdk.android.core;

public class SessionManager {
    public void clearActiveSession() {
    }
}
