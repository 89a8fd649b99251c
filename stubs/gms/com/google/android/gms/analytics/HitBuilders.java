/*
 * A plain stand-in for Google Play services, written so that the app's code runs: Play services
 * are not served by any registry. Analytics here sends nothing. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Builds the parameters of a screen view hit. */
    public static class AppViewBuilder {

        public Map<String, String> build() {
            // Empty; the real builder includes the hit type.
            return new HashMap<String, String>();
        }
    }
}
