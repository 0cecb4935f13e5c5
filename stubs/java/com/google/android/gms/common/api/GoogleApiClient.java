// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api). There is no Play
// services process: the client connects at once (auto-managed clients when built) and keeps the options of the
// APIs added to it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
        this.context = context;
        this.apis = apis;
    }

    public Context getContext() {
        return context;
    }

    /** The options the API was added with (null when it was not added). */
    public Object getApiOptions(Api<?> api) {
        return apis.get(api);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        if (connected) return;
        // onConnected runs within this call, with a null hint; the real connect returns first and
        // reports the connection later.
        connected = true;
        for (ConnectionCallbacks c : new ArrayList<>(callbacks)) c.onConnected(null);
    }

    /** As the real one: a callback registered on a connected client hears onConnected at once. */
    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
        if (connected) callback.onConnected(null);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Activity and listener are ignored: the client connects at build, not on the activity's
         * start as in Play services.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, apis);
            if (autoManage) client.connect();
            return client;
        }
    }
}
