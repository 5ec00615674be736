/*
 * Reports whether the device has a connected network through one lazily created shared instance,
 * which holds the Context used to reach the system connectivity service. Callers must set the
 * Context on the instance before asking. The check tries Wi-Fi first, then mobile, then whatever
 * network is active.
 */
package com.fi8.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionCheck {
    /**
     * Created on the first getInstance call and public, so other code can also read or replace it
     * directly.
     */
    public static ConnectionCheck mConnectionCheckInstance;
    Context context;

    public ConnectionCheck() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized ConnectionCheck getInstance() {
        if (mConnectionCheckInstance == null) {
            mConnectionCheckInstance = new ConnectionCheck();
        }
        return mConnectionCheckInstance;
    }

    /**
     * Requires setContext to have been called first, because context is used with no null check.
     * Returns true at the first of the three checks that finds a connected network, and false only
     * when none does.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //First check for WiFi
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
        //Then for Mobile
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
        //Then for any other possible
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
