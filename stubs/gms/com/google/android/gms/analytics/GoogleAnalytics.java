/*
 * A plain stand-in for Google Play services, written so that the app's code runs: Play services
 * are not served by any registry. Analytics here sends nothing. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        // A new object each call, unlike the real singleton.
        return new GoogleAnalytics();
    }

    /** The tracker configuration resource is not read; the tracker sends nothing. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
