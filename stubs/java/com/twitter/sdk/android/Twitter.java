/*
 * Stand-in for Twitter Kit's Twitter kit: nobody signs in to Twitter here; the API client answers
 * every call with a failure and logging out has no session to end.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {
    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }

    public static SessionManager getSessionManager() {
        return new SessionManager();
    }

    public static void logOut() {
    }
}
