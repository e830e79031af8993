/*
 * Fragment base that starts a Facebook login with native-only behavior, requesting public_profile
 * and user_friends; BaseActivity forwards the result to its CallbackManager.
 */
package com.telrovio.thanhniennews.base;

import android.os.Bundle;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public abstract class FaceBookFragment extends BaseFragment {


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void fetchUserInfo() {
    }

    public void login() {
        // NATIVE_ONLY limits the login to the native login flow.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends"));
    }

}
