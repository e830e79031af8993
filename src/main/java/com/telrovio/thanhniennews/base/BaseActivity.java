/*
 * Base activity that prepares shared app state on creation and routes Facebook login results to an
 * optional listener. onCreate loads the font size preference, stores portrait screen dimensions,
 * tablet and night flags in static fields, reads the GPS location, stores a device identifier and
 * logs signing key hashes. It then calls the subclass hooks injectDependencies and initViews, and
 * only after that creates the CallbackManager and registers the login callback. onActivityResult
 * forwards results to that CallbackManager, and a successful login reaches the listener set
 * through setmEventFaceBookListener.
 */
package com.telrovio.thanhniennews.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.DeviceIdentifier;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.GPSTracker;
import com.telrovio.thanhniennews.ultis.UIUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseActivity extends FragmentActivity {
    public CallbackManager callbackManager;


    /**
     * Uses the runtime class, so log lines carry the subclass name, such as a subclass named
     * MainActivity logging "MainActivity=>onCreate".
     */
    protected String TAG = getClass().getSimpleName();

    public EventFaceBookListener getmEventFaceBookListener() {
        return mEventFaceBookListener;
    }

    public void setmEventFaceBookListener(EventFaceBookListener mEventFaceBookListener) {
        this.mEventFaceBookListener = mEventFaceBookListener;
    }

    /**
     * Receives successful Facebook logins; while it is null, a success is only logged.
     */
    private EventFaceBookListener mEventFaceBookListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getApplicationContext(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);

        AppPreferenceManager.setContext(getApplicationContext());

        // With no stored "FontChu" value, both the fixed and the current WebView font size default
        // to the 10pt dimension in pixels; the fixed size uses that dimension in both branches.
        if (AppPreferenceManager.getjsonByKey("FontChu").equals("")) {
            AppPreferenceManager.fontsizeWebviewCoDinh = getResources().getDimensionPixelOffset(R.dimen.textsize_10pt);
            AppPreferenceManager.fontsizeWebview = getResources().getDimensionPixelOffset(R.dimen.textsize_10pt);
        } else {
            AppPreferenceManager.fontsizeWebviewCoDinh = getResources().getDimensionPixelOffset(R.dimen.textsize_10pt);
            // A stored value that is not an integer string makes parseInt throw
            // NumberFormatException here, which aborts onCreate.
            AppPreferenceManager.fontsizeWebview = Integer
                    .parseInt(AppPreferenceManager.getjsonByKey("FontChu"));
        }


        GKIMLog.l(4, "getmPNS : " + AppPreferenceManager.getmPNS());

        // The static size is measured only while a side is still zero, so later activities reuse
        // the first measurement.
        if (UIUtils.screenwidth == 0 || UIUtils.screenheight == 0) {
            int height = 0;
            int width = 0;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            height = dm.heightPixels;
            width = dm.widthPixels;

            GKIMLog.l(4, "height : " + height);
            GKIMLog.l(4, "width : " + width);

            // Keeps the shorter side as width and the longer as height whatever the orientation,
            // so a 1920x1080 landscape display gives width 1080 and height 1920.
            if (height > width) {
                UIUtils.screenwidth = width;
                UIUtils.screenheight = height;
            } else {
                UIUtils.screenwidth = height;
                UIUtils.screenheight = width;
            }
            GKIMLog.l(4, "screenwidth : " + UIUtils.screenwidth);
            GKIMLog.l(4, "screenheight : " + UIUtils.screenheight);

        }

        GKIMLog.l(4, "IS Table: " + String.valueOf(getResources().getBoolean(R.bool.istablet)));
        // Both flags are refreshed on every onCreate, unlike the screen size above.
        AppPreferenceManager.modeTable = getResources().getBoolean(R.bool.istablet);
        AppPreferenceManager.modeNight = AppPreferenceManager.getmMode();

        // Coordinates are copied only when a location can be obtained; otherwise the previous
        // static values stay.
        GPSTracker mGPSTracker = new GPSTracker(this);
        // check if GPS enabled
        if (mGPSTracker.canGetLocation()) {
            UIUtils.latitude = mGPSTracker.getLatitude();
            UIUtils.longitude = mGPSTracker.getLongitude();
            String urlString = String.format(
                    "http://maps.googleapis.com/maps/api/geocode/json?latlng=%1s,%2s&sensor=false&output=json",
                    String.valueOf(UIUtils.latitude), String.valueOf(UIUtils.longitude));
        }


        // Cleared before the lookup, so if the lookup throws, the last value passed to the
        // preference is null.
        AppPreferenceManager.setDeviceIMEI(null);
        try {
            // String concatenation turns a null identifier into the text "null".
            AppPreferenceManager.setDeviceIMEI("" + DeviceIdentifier.getDeviceIdentifier(getApplicationContext(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add code to print out the key hash
        try {
            // For each signing certificate of the named package, logs the Base64 of its SHA
            // digest; a missing package or algorithm skips the logging silently.
            PackageInfo info = getPackageManager().getPackageInfo("com.gkxim.smrc", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                GKIMLog.l(4, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // The hooks run before callbackManager is assigned, so code in initViews sees it as null.
        injectDependencies();
        initViews();

        // Created on every onCreate and registered with the shared LoginManager, so the most
        // recent registration receives login results.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {


                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GKIMLog.l(4, "loginResult: " + loginResult);

                        if (mEventFaceBookListener != null) {
                            mEventFaceBookListener.onSuccess(loginResult);
                        }
                    }

                    @Override
                    public void onCancel() {
                        GKIMLog.l(4, "onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        GKIMLog.l(4, "exception: " + exception);

                        // On a login error an alert with only an OK button is shown; clicking it
                        // just dismisses.
                        AlertDialog mAlertDialog = new AlertDialog.Builder(BaseActivity.this).create();
                        mAlertDialog.setButton2(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        if ((mAlertDialog != null) && (!mAlertDialog.isShowing())) {
                            mAlertDialog.show();
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        GKIMLog.lf(getApplicationContext(), 1, TAG + "=>onDestroy");
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        GKIMLog.lf(getApplicationContext(), 1, TAG + "=>onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        GKIMLog.lf(getApplicationContext(), 1, TAG + "=>onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        GKIMLog.lf(getApplicationContext(), 1, TAG + "=>onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        GKIMLog.lf(getApplicationContext(), 1, TAG + "=>onStop");
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no menu is inflated here.
        return true;
    }

    public void signInGoogle() {

    }

    /**
     * Inject any dependency here, like binder,...
     */
    protected void injectDependencies() {}

    /**
     * Initialize views, binding data
     */
    protected void initViews() {};

    /**
     * Disables each given view and re-enables it after the platform's long animation time.
     */
    public void delayView(final View... view) {
        try {
            // A null or empty argument list does nothing, and null entries in the list are
            // skipped.
            if (view == null || view.length <= 0) {
                return;
            }

            for (final View v : view) {
                if (v == null)
                    continue;
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, getResources().getInteger(android.R.integer.config_longAnimTime));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(4, "onActivityResultonActivityResult");
        // Login results only reach the registered callback through this forwarding; before
        // onCreate assigns it, nothing is forwarded.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void calbackofDialog() {

    }
}
