/*
 * Stand-in for Parse's ParsePush: there is no Parse push service here, so there is no channel
 * subscription to end.
 */
package com.parse;

public class ParsePush {
    public static void unsubscribeInBackground(String channel) {
    }
}
