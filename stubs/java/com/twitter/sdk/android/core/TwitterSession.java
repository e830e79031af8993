/*
 * Stand-in for Twitter Kit's TwitterSession: a signed-in Twitter user, which never exists here.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private long userId;

    public long getUserId() {
        return userId;
    }
}
