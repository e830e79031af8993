package com.telrovio.thanhniennews.gcmgoogle;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;

/**
 * Subscribes (issub true) or unsubscribes (false) this device's push token to or from one topic
 * of the push endpoint, off the UI thread. The subscription id is kept under the topic as key
 * (AppPreferenceManager.setjsonByKey), "" once unsubscribed, which is how the settings screen tells
 * a subscribed topic.
 */
public class AWSCreateEndpointTask extends AsyncTask<String, Void, Void> {
    private final Context mContext;
    private final String mTopic;
    private boolean issub;

    public AWSCreateEndpointTask(Context context, String topic) {
        this.mContext = context.getApplicationContext();
        this.mTopic = topic;
    }

    public void setIssub(boolean issub) {
        this.issub = issub;
    }

    @Override
    protected Void doInBackground(String... tokens) {
        AmazonSNSClient client = new AmazonSNSClient(mContext);
        if (issub) {
            String endpointArn = client.createPlatformEndpoint(tokens[0]);
            AppPreferenceManager.setjsonByKey(mTopic, client.subscribe(mTopic, endpointArn));
        } else {
            String subscriptionArn = AppPreferenceManager.getjsonByKey(mTopic);
            if (!subscriptionArn.equals("")) {
                client.unsubscribe(subscriptionArn);
            }
            AppPreferenceManager.setjsonByKey(mTopic, "");
        }
        GKIMLog.l(4, "AWSCreateEndpointTask " + mTopic + " issub " + issub + ": " + AppPreferenceManager.getjsonByKey(mTopic));
        return null;
    }
}
