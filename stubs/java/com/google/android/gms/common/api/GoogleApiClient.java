/*
 * Stand-in for Google Play services' GoogleApiClient: Google Play services are not present here, so
 * the client never connects.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private GoogleApiClient() {
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Here connect() does nothing and no listener is ever called, so isConnected() stays false,
     * whereas Play services' client connects and reports through its callbacks.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public void clearDefaultAccountAndReconnect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
