/*
 * Stand-in for Twitter Kit's TweetComposer: tweeting is not available here, so show() shows
 * nothing.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;

public class TweetComposer {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder text(String text) {
            return this;
        }

        public void show() {
        }
    }
}
