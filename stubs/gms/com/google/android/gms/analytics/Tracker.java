/*
 * A plain stand-in for Google Play services, written so that the app's code runs: Play services
 * are not served by any registry. Analytics here sends nothing. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String mScreenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        // Kept only; the library adds it to later hits.
        mScreenName = screenName;
    }

    /** Sends nothing. */
    public void send(Map<String, String> params) {
    }
}
