/*
 * Stand-in for the Facebook SDK's LoginBehavior: how a login would be shown.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY,
    WEB_ONLY
}
