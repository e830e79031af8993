/*
 * Stand-in for the Amazon SNS push endpoint client: nothing leaves the device. Endpoints (one per
 * push token) and topic subscriptions are kept in the app's private preferences, so subscribing
 * the same endpoint to the same topic again gives the same subscription.
 */
package com.amazonaws.services.sns;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

public class AmazonSNSClient {
    private static final String ENDPOINT = "endpoint|";
    private static final String SUBSCRIPTION = "subscription|";
    private final SharedPreferences store;

    public AmazonSNSClient(Context context) {
        store = context.getSharedPreferences("amazon_sns_standin", Context.MODE_PRIVATE);
    }

    /** The endpoint for this push token; made on first use. */
    public synchronized String createPlatformEndpoint(String token) {
        String endpointArn = store.getString(ENDPOINT + token, null);
        if (endpointArn == null) {
            endpointArn = "endpoint:" + UUID.randomUUID();
            store.edit().putString(ENDPOINT + token, endpointArn).commit();
        }
        return endpointArn;
    }

    /** Subscribes the endpoint to the topic and gives the subscription's id. */
    public synchronized String subscribe(String topicArn, String endpointArn) {
        String key = SUBSCRIPTION + topicArn + "|" + endpointArn;
        String subscriptionArn = store.getString(key, null);
        if (subscriptionArn == null) {
            subscriptionArn = topicArn + ":" + UUID.randomUUID();
            store.edit().putString(key, subscriptionArn).commit();
        }
        return subscriptionArn;
    }

    public synchronized void unsubscribe(String subscriptionArn) {
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith(SUBSCRIPTION) && subscriptionArn.equals(entry.getValue())) {
                store.edit().remove(entry.getKey()).commit();
            }
        }
    }
}
