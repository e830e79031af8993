/*
 * Stand-in for Twitter Kit's AccountService: nobody is signed in to Twitter here, so checking the
 * credentials fails.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class AccountService {
    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback) {
        callback.failure(new TwitterException("Not signed in to Twitter"));
    }
}
