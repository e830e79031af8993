/*
 * Stand-in for Google Play services' Scope: one permission a sign-in asks for.
 */
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
