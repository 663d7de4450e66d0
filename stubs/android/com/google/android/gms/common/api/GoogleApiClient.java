/*
 * Stand-in for Google sign-in (Play services), which is not rebuilt here: only what Account calls.
 * The sign-in result Intent carries the account's display name and email as extras; no email means failure.
 * As in Play services, a screen auto-manages one client: building a second one for it throws.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.WeakHashMap;

public class GoogleApiClient {
    private static final Map<FragmentActivity, Boolean> MANAGED = new WeakHashMap<>();

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private FragmentActivity managedBy;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managedBy = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            if (managedBy != null && MANAGED.put(managedBy, Boolean.TRUE) != null) {
                throw new IllegalStateException("Already managing a GoogleApiClient with id 0");
            }
            return new GoogleApiClient();
        }
    }
}
