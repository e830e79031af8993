/*
 * Stand-in for Twitter Kit's User model: a Twitter user's profile, never filled here.
 */
package com.twitter.sdk.android.core.models;

public class User {
    public long id;
    public String name;
    public String screenName;
    public String email;
    public String profileImageUrl;

    public long getId() {
        return id;
    }
}
