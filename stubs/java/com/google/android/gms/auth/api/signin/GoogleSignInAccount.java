/*
 * Stand-in for Google Play services' GoogleSignInAccount: a signed-in Google account, which never
 * exists here.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private String id;
    private String email;
    private String displayName;
    private Uri photoUrl;

    private GoogleSignInAccount() {
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
