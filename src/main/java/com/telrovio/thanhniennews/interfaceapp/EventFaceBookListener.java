package com.telrovio.thanhniennews.interfaceapp;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

/**
 * Receives a social sign-in result. obj carries what the caller meant to do after it (for
 * example a Boolean: share after login).
 */
public abstract class EventFaceBookListener {
    private Object obj;

    public abstract void onSuccess(LoginResult loginResult);

    public abstract void onSuccessGoogle(GoogleSignInResult result);

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
