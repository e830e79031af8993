package com.telrovio.thanhniennews;

import android.app.Application;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telrovio.thanhniennews.object.ObjGiaiDau;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;

import java.util.ArrayList;

/**
 * The app's process state: preferences and the image loader are set up before any screen or
 * receiver runs; one analytics tracker; one ad request shared by the article screens; the
 * leagues and the last sports reply (textJson) for the sports boxes.
 */
public class ThanhNienApplication extends Application {
    public String textJson;
    public PublisherAdRequest mPublisherAdRequest;

    private Tracker mTracker;
    private final ArrayList<ObjGiaiDau> mListGiaiDau = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferenceManager.setContext(this);
        mPublisherAdRequest = new PublisherAdRequest.Builder().build();
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }

    /**
     * The leagues, one list for the whole process; empty until a leagues reply is added to it.
     */
    public ArrayList<ObjGiaiDau> getListGiaiDau() {
        return mListGiaiDau;
    }
}
