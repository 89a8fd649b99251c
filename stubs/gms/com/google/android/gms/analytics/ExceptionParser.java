/*
 * A plain stand-in for Google Play services, written so that the app's code runs: Play services
 * are not served by any registry. Analytics here sends nothing. Only the members the app calls.
 */
package com.google.android.gms.analytics;

/** Describes an uncaught exception for an exception report. */
public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
